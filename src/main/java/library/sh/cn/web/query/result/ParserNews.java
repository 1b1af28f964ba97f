/*
 * Parses an XML stream of NewsItem records into a list of News objects with a single pull-parser
 * loop. A start tag of NewsItem opens a new News, leaf tags fill its fields, and the matching end
 * tag appends it.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserNews {

	InputStream is = null;

	private ArrayList<News> list;
	private News news;
	private NewsPictureUrl newsPictureUrl;

	/**
	 * Returns the picture holder of the last PictureUrlItem seen, not one per news item.
	 */
	public NewsPictureUrl getNewsPictureUrl() {
		return newsPictureUrl;
	}

	public ArrayList<News> getNews(InputStream isin) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// A null encoding lets the parser detect the encoding from the stream.
			xpp.setInput(isin, null);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<News>();
					break;
				case XmlPullParser.START_TAG:
					if ("NewsItem".equals(xpp.getName())) {
						news = new News();
					}
					if ("Title".equals(xpp.getName())) {
						news.mTitle = xpp.nextText();
					}
					if ("Content".equals(xpp.getName())) {
						news.mContent = xpp.nextText();
					}
					if ("PublishTime".equals(xpp.getName())) {
						news.mPublishTime = xpp.nextText();
					}
					if ("Status".equals(xpp.getName())) {
						news.mStatus = xpp.nextText();
					}
					if ("HtmlUrl".equals(xpp.getName())) {
						news.mHtmlUrl = xpp.nextText();
					}
					// The picture holder is attached to the current News before PicUrl fills it,
					// so a PicUrl must sit inside a PictureUrlItem.
					if ("PictureUrlItem".equals(xpp.getName())) {
						newsPictureUrl = new NewsPictureUrl();
						news.setPicUrlItem(newsPictureUrl);
					}
					if ("PicUrl".equals(xpp.getName())) {
						newsPictureUrl.mPicUrl = xpp.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					// A news item is listed only when its end tag arrives; a stream cut off
					// mid-item leaves that item out.
					if ("NewsItem".equals(xpp.getName())) {
						list.add(news);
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
