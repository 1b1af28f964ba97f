/*
 * Builds a public-services query body from a library ID and a date range, each supplied through
 * its setter before serialising, and emits them in that fixed order.
 */
package library.sh.cn.web.query;

public class GetLectureInfoCommand extends QueryBaseCommand {
	protected String mLibraryID=null;
	protected String mStartDate=null;
	protected String mEndDate=null;

	public GetLectureInfoCommand(String soapAddr) {
		super("GetLectureInfo", soapAddr);
		setUrl(QueryWebContanst.QUERY_URL_PUBLICSERVICES);
	}

	public void setLibraryID(String libraryID){
		mLibraryID=libraryID;
	}
	
	public void setStartDate(String startdate){
		mStartDate=startdate;
	}
	
	public void setEndDate(String enddate){
		mEndDate=enddate;
	}
	

	@Override
	public String toString() {

		String str = "<lib:" + mName + ">";
		// No element is optional here: an unset library ID or date is still emitted, carrying the
		// text null.
		str += "<LibraryID>" + mLibraryID + "</LibraryID>";
		
		str += "<StartDate>" + mStartDate + "</StartDate>";
		
		str += "<EndDate>" + mEndDate + "</EndDate>";
		
		str += "</lib:" + mName + ">";
		return str;
	}
}
