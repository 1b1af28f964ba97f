/*
 * Parses the reply to a raised question, taking the QuestionID and StatusInfo texts into a
 * RaiseQuestion created at the start of the document. Tags are compared by local name, and each
 * matched tag's text is read with nextText, which leaves the parser on its end tag before next()
 * moves on. Parse and IO errors are printed, and the object built so far is returned.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserRaiseQuestion {
	private RaiseQuestion result;

	public ParserRaiseQuestion() {

	}

	public RaiseQuestion getRaiseQuestion(InputStream is) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, null);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					result = new RaiseQuestion();
					break;
				case XmlPullParser.START_TAG:
					if ("QuestionID".equals(xpp.getName())) {
						result.mQuestionID = xpp.nextText();
					}
					if ("StatusInfo".equals(xpp.getName())) {
						result.mStatusInfo = xpp.nextText();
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
