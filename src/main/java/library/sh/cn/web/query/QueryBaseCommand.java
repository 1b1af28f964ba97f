/*
 * Base for the query commands. It keeps a user name, password and auth code beside the command
 * name and SOAP address handed to SoapCommand. By default toString renders the credentials inside
 * a lib-prefixed element, and subclasses override toString with their own fields.
 */
package library.sh.cn.web.query;

import android.text.TextUtils;
import library.sh.cn.web.SoapCommand;

public class QueryBaseCommand extends SoapCommand{
	protected String mUserName = null;
	protected String mPassword = null;
	protected String mAuthCode = null;
	public QueryBaseCommand(String name, String soapAddr) {
		super(name, soapAddr);
	}
	
	public void setUserName(String username){
		mUserName = username;
	}
	
	public void setPassword(String password){
		mPassword = password;
	}

	public String toString() {
		String soapqueryStr = "<lib:" + mName + ">";
		soapqueryStr += "<UserName>" + escapeXml(mUserName) + "</UserName>";
		soapqueryStr += "<Password>" + escapeXml(mPassword) + "</Password>";
		soapqueryStr += "</lib:" + mName + ">";
		return soapqueryStr;
	}

	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
