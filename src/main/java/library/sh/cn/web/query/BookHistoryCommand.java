/*
 * Builds a paged history query body for the reader-services URL. It holds the auth code, an
 * optional date range, a start position and a page size, and each value must be set through its
 * setter before toString() is called.
 */
package library.sh.cn.web.query;

public class BookHistoryCommand extends QueryBaseCommand {
	private String mStartDate=null;
	private String mEndDate=null;
	private String mStartPosition=null;
	private String mPageSize=null;

	public BookHistoryCommand(String addr) {
		
		super("BookHistory", addr);
		setUrl(QueryWebContanst.QUERY_URL_READERSERVICES);
	}

	public void setAuthCode(String authcode){
		mAuthCode=authcode;
	}
	
	public void setStartDate(String startdate){
		mStartDate=startdate;
	}
	
	public void setEndDate(String enddate){
		mEndDate=enddate;
	}
	
	public void setStartPosition(String startposition){
		mStartPosition=startposition;
	}
	
	public void setPageSize(String pagesize){
		mPageSize=pagesize;
	}
	@Override
	public String toString() {

		String str = "<lib:" + mName + ">";
		str += "<AuthCode>" + mAuthCode + "</AuthCode>";
		// The date elements are left out entirely when their setters were not called, whereas
		// StartPosition and PageSize are always written and hold the text null if unset.
		if (mStartDate != null) {
			str += "<StartDate>" + mStartDate+ "</StartDate>";
		}
		if (mEndDate != null) {
			str += "<EndDate>" + mEndDate + "</EndDate>";
		}
		str += "<StartPosition>" + mStartPosition + "</StartPosition>";
		str += "<PageSize>" + mPageSize + "</PageSize>";
		str += "</lib:" + mName + ">";
		return str;
	}
}
