/*
 * Builds a public-services order body from the inherited mUserName and four values set here: an
 * order code, an optional cell phone, a card number (set through setmCardNO) and a ticket count.
 * They are emitted in that order.
 */
package library.sh.cn.web.query;

public class LectureOrderCommand extends QueryBaseCommand {
	protected String mOrderCode=null;
	protected String mCellPhone=null;
	protected String mCardNO=null;
	protected String mNumberOfTickets=null;
	

	public LectureOrderCommand(String soapAddr) {
		super("LectureOrder", soapAddr);
		setUrl(QueryWebContanst.QUERY_URL_PUBLICSERVICES);
	}

	public void setOrderCode(String orderCode){
		mOrderCode=orderCode;
	}
	
	public void setCellPhone(String cellPhone){
		mCellPhone=cellPhone;
	}
	
	public void setmCardNO(String cardNO){
		mCardNO=cardNO;
	}
	
	public void setNumberOfTickets(String numberOfTickets){
		mNumberOfTickets=numberOfTickets;
	}
	

	@Override
	public String toString() {

		String str = "<lib:" + mName + ">";
		str += "<UserName>" + mUserName + "</UserName>";
		
		str += "<OrderCode>" + mOrderCode + "</OrderCode>";
		
		// CellPhone is the only element dropped when unset; the others, including UserName, are
		// written with the text null if they were never assigned.
		if(mCellPhone!=null){
			str += "<CellPhone>" + mCellPhone + "</CellPhone>";
		}
		
		str += "<Cardno>" + mCardNO + "</Cardno>";
		
		str += "<NumberOfTickets>" + mNumberOfTickets + "</NumberOfTickets>";
		
		str += "</lib:" + mName + ">";
		return str;
	}
}
