/*
 * Reads an XML answer stream into a list of GetAnswer records with a pull parser. A record is
 * created at each AnswerItem start tag, filled from the Title, Name, Content and AnswerDate tags
 * that follow, and appended at the AnswerItem end tag. Parse and IO errors are printed and
 * swallowed, so the caller gets whatever was collected before the failure.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserGetAnswer {
	private ArrayList<GetAnswer> list = new ArrayList<GetAnswer>();
	private GetAnswer item;

	public ParserGetAnswer() {

	}

	public ArrayList<GetAnswer> getQuestionAnswer(InputStream is) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespace awareness, getName returns the local name, so the tags match whatever
			// prefix the response gives them.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// A null encoding lets the parser work the encoding out from the stream itself.
			xpp.setInput(is, null);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<GetAnswer>();
					break;
				case XmlPullParser.START_TAG:
					if ("AnswerItem".equals(xpp.getName())) {
						item = new GetAnswer();
					}
					if ("Title".equals(xpp.getName())) {
						// nextText leaves the parser on this element's end tag, and the next()
						// below steps over it, so only AnswerItem end tags reach the END_TAG case.
						item.mTitle = xpp.nextText();
					}
					if ("Name".equals(xpp.getName())) {
						item.mName = xpp.nextText();
					}
					if ("Content".equals(xpp.getName())) {
						item.mContent = xpp.nextText();
					}
					if ("AnswerDate".equals(xpp.getName())) {
						item.mAnswerDate = xpp.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("AnswerItem".equals(xpp.getName())) {
						list.add(item);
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
		return list;
	}
}
