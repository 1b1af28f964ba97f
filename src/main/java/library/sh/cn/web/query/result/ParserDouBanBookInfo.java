/*
 * Fills a single DouBanBookInfo from an XML stream that describes one book. The object is created
 * at the document start. Each recognised start tag then copies its element text into the matching
 * field, whatever its nesting depth.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserDouBanBookInfo {
	private DouBanBookInfo doubanbookinfo;
	InputStream is = null;

	public ParserDouBanBookInfo() {

	}

	/**
	 * Tag names are matched case-sensitively, including the lowercase binding, and a repeated tag
	 * overwrites the earlier text. If a recognised element holds child elements, nextText throws;
	 * the exception is printed and the object comes back filled only up to that point.
	 */
	public DouBanBookInfo getDouBanBookInfo(InputStream is) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, null);
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						doubanbookinfo = new DouBanBookInfo ();
						break;
					case XmlPullParser.START_TAG:

						if ("ISBN".equals(xpp.getName())) {
							doubanbookinfo.mISBN = xpp.nextText();
						}
						if ("BookName".equals(xpp.getName())) {
							doubanbookinfo.mBookName = xpp.nextText();
						}
						if ("Author".equals(xpp.getName())) {
							doubanbookinfo.mAuthor = xpp.nextText();
						}
						if ("BookPic".equals(xpp.getName())) {
							doubanbookinfo.mBookPic = xpp.nextText();
						}
						if ("BookUri".equals(xpp.getName())) {
							doubanbookinfo.mBookUri = xpp.nextText();
						}
						if ("Summary".equals(xpp.getName())) {
							doubanbookinfo.mSummary = xpp.nextText();
						}
						if ("TotalPage".equals(xpp.getName())) {
							doubanbookinfo.mTotalPage = xpp.nextText();
						}
						if ("Publisher".equals(xpp.getName())) {
							doubanbookinfo.mPublisher = xpp.nextText();
						}
						if ("PubDate".equals(xpp.getName())) {
							doubanbookinfo.mPubDate = xpp.nextText();
						}
						if ("binding".equals(xpp.getName())) {
							doubanbookinfo.mBinding = xpp.nextText();
						}
						break;

				}

				eventType = xpp.next();
			} //end while
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On a fresh instance this is null if parsing failed before the document start event was
		// handled.
		return doubanbookinfo;

	}

}
