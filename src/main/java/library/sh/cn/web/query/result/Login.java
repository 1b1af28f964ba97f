/*
 * Holder for the parsed login reply, with a single field filled directly by whoever parses the
 * reply.
 */
package library.sh.cn.web.query.result;

/**
 * Reply of Reader_AuthByUserName: "0" when refused, else the token used later as AuthCode.
 */
public class Login {
	public String mAuthResult;
}
