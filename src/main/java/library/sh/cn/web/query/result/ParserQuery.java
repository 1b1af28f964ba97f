/*
 * Parses a book search response: the paging fields go into one QueryDetail, and each BookItem
 * becomes a Query added to the returned list. A single pull-parser loop fills whichever object the
 * current tag belongs to, and getQuerydetail then exposes the paging data from the last parse.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserQuery {

	InputStream is = null;

	private ArrayList<Query> list;
	private Query query;
	private QueryDetail queryDetail;

	/**
	 * Valid only after getQuery has read a PageSize tag; otherwise it returns null or the details
	 * of an earlier parse.
	 */
	public QueryDetail getQuerydetail() {

		return queryDetail;
	}

	public ArrayList<Query> getQuery(InputStream isin) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(isin, null);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<Query>();
					break;
				case XmlPullParser.START_TAG:
					// The QueryDetail is created only here, so MaxRows, CurrentRow and QueryString
					// must follow PageSize; a second PageSize replaces the object and loses
					// earlier values.
					if ("PageSize".equals(xpp.getName())) {
						queryDetail = new QueryDetail();
						queryDetail.mPageSize = xpp.nextText();
						queryDetail.setPageSize(queryDetail.mPageSize);
					}
					if ("MaxRows".equals(xpp.getName())) {
						queryDetail.mMaxRows = xpp.nextText();
						queryDetail.setMaxRows(queryDetail.mMaxRows);
					}
					if ("CurrentRow".equals(xpp.getName())) {
						queryDetail.mCurrentRow = xpp.nextText();
					}
					if ("QueryString".equals(xpp.getName())) {
						queryDetail.mQueryString = xpp.nextText();
					}
					// Book fields below are written into the Query opened by the latest BookItem.
					if ("BookItem".equals(xpp.getName())) {
						query = new Query();
					}
					if ("id".equals(xpp.getName())) {
						query.mId = xpp.nextText();
					}
					if ("title".equals(xpp.getName())) {
						query.mTitle = xpp.nextText();
					}
					if ("callno".equals(xpp.getName())) {
						query.mCallno = xpp.nextText();
					}
					if ("category".equals(xpp.getName())) {
						query.mCategory = xpp.nextText();
					}
					if ("content".equals(xpp.getName())) {
						query.mContent = xpp.nextText();
					}
					if ("isbn".equals(xpp.getName())) {
						query.mISBN = xpp.nextText();
					}
					if ("publisher".equals(xpp.getName())) {
						query.mPublisher = xpp.nextText();
					}
					if ("author".equals(xpp.getName())) {
						query.mAuthor = xpp.nextText();
					}
					if ("place".equals(xpp.getName())) {
						query.mPlace = xpp.nextText();
					}
					if ("date".equals(xpp.getName())) {
						query.mDate = xpp.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					// A book is listed on its end tag; leaf tags never reach this case because
					// nextText already consumed their END_TAG.
					if ("BookItem".equals(xpp.getName())) {
						list.add(query);
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After a parse or read error the stack trace is printed and the list built so far is
		// returned.
		return list;
	}
}
