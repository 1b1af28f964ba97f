/*
 * Builds a card renewal body from three values set beforehand, the auth code, a renewal ID and a
 * due date, in that fixed element order, and posts it to the reader-services URL.
 */
package library.sh.cn.web.query;

public class CardRenewCommand extends QueryBaseCommand {

	private String mCardRenewID=null;
	
	private String mCardDueDate=null; //证件有效期
	
	public CardRenewCommand(String addr) {
		
		super("CardRenew", addr);
		setUrl(QueryWebContanst.QUERY_URL_READERSERVICES);
	}

	public void setAuthCode(String authcode){
		mAuthCode=authcode;
	}
	
	public void setCardRenewID(String cardRenewID){
		mCardRenewID=cardRenewID;
	}
	
	public void setCardDueDate(String cardDueDate){
		mCardDueDate=cardDueDate;
	}
	
	@Override
	public String toString() {
		String str = "<lib:" + mName + ">";
		str += "<AuthCode>" + mAuthCode + "</AuthCode>";
		str += "<CardRenewID>" + mCardRenewID + "</CardRenewID>";
		// All three elements are always written, and any value that was never set appears as the
		// text null.
		str += "<CardDueDate>" + mCardDueDate + "</CardDueDate>";
		str += "</lib:" + mName + ">";
		return str;
	}

	
}
