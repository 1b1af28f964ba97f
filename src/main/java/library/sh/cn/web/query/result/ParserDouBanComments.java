/*
 * Builds a list of DouBanComments from an XML stream, one per connemtItem element. The document
 * start creates the list and a connemtItem start tag opens a new comment. Its child tags fill the
 * title, text, author, date and rating, and the matching end tag appends it. Unlike the other
 * parsers in this package, names are compared ignoring case.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserDouBanComments {
	private ArrayList<DouBanComments> commentlist;
	private DouBanComments doubancomments;
	InputStream is = null;

	public ParserDouBanComments () {

	}

	/**
	 * The child reads use nextText, which leaves the parser on each child's END_TAG, and next()
	 * then moves past it. So the END_TAG case sees only elements that were not read as text, such
	 * as connemtItem. Child tags outside a connemtItem write to whichever comment was opened last.
	 */
	public ArrayList<DouBanComments> getDouBanComments(InputStream is) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(is, null);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						commentlist = new ArrayList<DouBanComments> ();
						break;
					case XmlPullParser.START_TAG:
						if ("connemtItem".equalsIgnoreCase(xpp.getName())) {
							// 如果xmlPullParser是connemtItem节点
							doubancomments = new DouBanComments ();
						}
						if ("CommentTitle".equalsIgnoreCase(xpp.getName())) {
							doubancomments.mCommentTitle = xpp.nextText();
						}
						if ("CommentText".equalsIgnoreCase(xpp.getName())) {
							doubancomments.mCommentText = xpp.nextText();
						}
						if ("CommentAuthor".equalsIgnoreCase(xpp.getName())) {
							doubancomments.mCommentAuthor = xpp.nextText();
						}
						if ("CommentDate".equalsIgnoreCase(xpp.getName())) {
							doubancomments.mCommentDate = xpp.nextText();
						}
						if ("CommentRating".equalsIgnoreCase(xpp.getName())) {
							doubancomments.mCommentRating = xpp.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						// 如果是connemtItem结束，则添加Item对象到list当中去
						if ("connemtItem".equalsIgnoreCase(xpp.getName())) {
							commentlist.add(doubancomments);
						}
						break;

				}

				eventType = xpp.next();
			} // end while
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Errors are printed, and the comments appended before them are returned.
		return commentlist;
	}





}
