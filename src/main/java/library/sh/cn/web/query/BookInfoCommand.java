/*
 * Builds a request body containing only the auth code, for the reader-services URL; if setAuthCode
 * is not called first, the element holds the text null.
 */
package library.sh.cn.web.query;

public class BookInfoCommand extends QueryBaseCommand {

	public BookInfoCommand(String addr) {
		
		super("BookInfo", addr);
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
