/*
 * Pulls the four fields of one lecture-order reply out of an XML stream into a LectureOrderInfo,
 * matching tags by local name at any depth. The object is created at the start of the document.
 * Parse and IO errors are printed, and the partly filled object is returned.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserLectureOrder {
	private LectureOrderInfo result;

	public ParserLectureOrder() {

	}

	public LectureOrderInfo getLectureOrderInfo(InputStream is) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, null);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					result = new LectureOrderInfo();
					break;
				case XmlPullParser.START_TAG:
					if ("TotalOrder".equals(xpp.getName())) {
						// If a tag occurs more than once, the text of its last occurrence is kept.
						result.mTotalOrder = xpp.nextText();
					}
					if ("OrderIdentityCode".equals(xpp.getName())) {
						result.mOrderIdentityCode = xpp.nextText();
					}
					if ("Info".equals(xpp.getName())) {
						result.mInfo = xpp.nextText();
					}
					if ("LectureCode".equals(xpp.getName())) {
						result.mLectureCode = xpp.nextText();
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
		return result;
	}
}
