/*
 * Builds a request body holding only the auth code inside the command's lib-prefixed element, sent
 * to the reader-services URL; call setAuthCode before the body is serialised.
 */
package library.sh.cn.web.query;

public class CardInfoCommand extends QueryBaseCommand {

	public CardInfoCommand(String addr) {

		super("CardInfo", addr);
		setUrl(QueryWebContanst.QUERY_URL_READERSERVICES);
	}

	public void setAuthCode(String authcode){
		mAuthCode=authcode;
	}
	
	@Override
	public String toString() {

		String str = "<lib:" + mName + ">";
		str += "<AuthCode>" + mAuthCode + "</AuthCode>";

		str += "</lib:" + mName + ">";
		return str;
	}
}
