/*
 * Builds the Mobile_iPac search request sent to QUERY_URL. Type, keyword, page size and start row
 * are set as strings, then toString wraps them, escaped, in an shl-prefixed element and logs the
 * result at verbose level before returning it.
 */
package library.sh.cn.web.query;

import android.text.TextUtils;
import android.util.Log;

public class QueryCommand extends QueryBaseCommand {
	private String mType = null;
	private String mKeyWord = null;
	private String mPageSize = null;
	private String mStartRow = null;

	public QueryCommand(String addr) {
		super("Mobile_iPac", addr);
		setUrl(QueryWebContanst.QUERY_URL);
	}
	
	public void setAuthCode(String authCode){
		mAuthCode = authCode;
	}
	
	public void setType(String type) {
		mType = type;
	}

	public void setKeyWord(String keyWord) {
		mKeyWord = keyWord;
	}

	public void setPageSize(String pageSize) {
		mPageSize = pageSize;
	}

	public void setStartRow(String startRow) {
		mStartRow = startRow;
	}

	public String toString() {
		// Uses the shl prefix, unlike the lib prefix of the base class, and writes none of the
		// inherited credentials.
		String soapqueryStr = "<shl:" + mName + ">";
		soapqueryStr += "<Type>" + escapeXml(mType) + "</Type>";
		soapqueryStr += "<KeyWord>" + escapeXml(mKeyWord) + "</KeyWord>";
		soapqueryStr += "<PageSize>" + escapeXml(mPageSize) + "</PageSize>";
		soapqueryStr += "<StartRow>" + escapeXml(mStartRow) + "</StartRow>";
		soapqueryStr += "</shl:" + mName + ">";
		Log.v("query_str", soapqueryStr);
		return soapqueryStr;
	}

	private static String escapeXml(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
