/*
 * Builds the login request body for the reader-services URL from the inherited user name and
 * password, plus an auth serial code set through setAuthSerialCode.
 */
package library.sh.cn.web.query;

import android.text.TextUtils;

public class LoginCommand extends QueryBaseCommand {

	protected String mAuthSerialCode=null;

	public LoginCommand(String addr) {

		super("Reader_AuthByUserName", addr);
		setUrl(QueryWebContanst.QUERY_URL_READERSERVICES);
	}
	
	public void setAuthSerialCode(String authserialcode){
		mAuthSerialCode=authserialcode;
	}
	

	@Override
	public String toString() {

		String str = "<lib:" + mName + ">";
		str += "<UserName>" + escapeXml(mUserName) + "</UserName>";
		str += "<Password>" + escapeXml(mPassword) + "</Password>";
		str += "<AuthSerialCode>" + mAuthSerialCode + "</AuthSerialCode>";

		str += "</lib:" + mName + ">";
		return str;
	}

	/**
	 * Uses Android's TextUtils.htmlEncode to entity-encode characters such as < and &, so that
	 * credentials containing them stay valid XML; for example, a&b becomes a&amp;b. A null value
	 * passes through unchanged and then appears as the text null.
	 */
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
