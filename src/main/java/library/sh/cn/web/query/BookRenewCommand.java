/*
 * Builds a renewal request body with the auth code and a barcode, both set beforehand, and posts
 * it to the reader-services URL.
 */
package library.sh.cn.web.query;

public class BookRenewCommand extends QueryBaseCommand {

	private String mBarCode=null;  //条码
	
	public BookRenewCommand(String soapAddr) {
		
		super("BookRenew", soapAddr);
		setUrl(QueryWebContanst.QUERY_URL_READERSERVICES);
	}

	public void setAuthCode(String authcode){
		mAuthCode=authcode;
	}
	
	public String getBarCode() {
		return mBarCode;
	}

	public void setbarCode(String barCode) {
		this.mBarCode = barCode;
	}
	
	@Override
	public String toString() {

		String str = "<lib:" + mName + ">";
		str += "<AuthCode>" + mAuthCode + "</AuthCode>";
		// If setbarCode was never called, the BarCode element holds the text null, since
		// concatenating a null reference yields that text.
		str += "<BarCode>" + mBarCode + "</BarCode>";
		str += "</lib:" + mName + ">";
		return str;
	}
	
}
