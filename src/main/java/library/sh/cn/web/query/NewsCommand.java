/*
 * Builds the GetNews SOAP body sent to QUERY_URL_PUBLICSERVICES. Callers set a library ID and a
 * date range through the setters, then toString renders them as escaped child elements inside a
 * lib-prefixed element named after the command.
 */
package library.sh.cn.web.query;

import android.text.TextUtils;

public class NewsCommand extends QueryBaseCommand{
	private String mLibraryID = null;
	private String mStartDate = null;
	private String mEndDate = null;

	public NewsCommand(String soapAddr) {
		super("GetNews", soapAddr);
		setUrl(QueryWebContanst.QUERY_URL_PUBLICSERVICES);
	}
	
	public void setLibraryID(String libraryID){
		mLibraryID = libraryID;
	}
	
	public void setStartDate(String startDate){
		mStartDate = startDate;
	}
	
	public void setEndDate(String endDate){
		mEndDate = endDate;
	}

	public String toString() {
		String soapqueryStr = "<lib:" + mName + ">";
			soapqueryStr += "<LibraryID>" + escapeXml(mLibraryID) + "</LibraryID>";
			soapqueryStr += "<StartDate>" + escapeXml(mStartDate) + "</StartDate>";
			soapqueryStr += "<EndDate>" + escapeXml(mEndDate) + "</EndDate>";
		soapqueryStr += "</lib:" + mName + ">";
		return soapqueryStr;
	}

	/**
	 * TextUtils.htmlEncode turns &, <, >, and quotes into entities, so values cannot break the
	 * element structure. A null value is passed through and is concatenated as the text null.
	 */
	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
