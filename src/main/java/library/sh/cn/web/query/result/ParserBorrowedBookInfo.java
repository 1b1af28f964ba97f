/*
 * Turns an XML stream of borrowed-book records into a list of BorrowedBookInfo objects using a
 * pull parser. getBorrowedBookInfo walks the events once. The document start allocates the list,
 * each BookItem start tag opens a fresh record that later child tags fill, and each BookItem end
 * tag appends that record. The list and the current record live in fields, so one instance should
 * not run two parses at the same time.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserBorrowedBookInfo {
	private ArrayList<BorrowedBookInfo> list;
	private BorrowedBookInfo borrowedbookinfo;
	InputStream is = null;
	public ParserBorrowedBookInfo () {

	}
	/**
	 * Each child element is read with nextText, which leaves the parser on that element's END_TAG,
	 * and the following next() moves past it. As a result the END_TAG case sees only end tags that
	 * were not read as text, such as BookItem. Field tags must follow a BookItem start tag,
	 * because only that tag creates the record they write to.
	 */
	public ArrayList<BorrowedBookInfo> getBorrowedBookInfo(InputStream is) {
		try {
			// 创建一个XmlPullParserFactory
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// 通过XmlPullParserFactory来实例化一个XmlPullParser
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, null);
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						list = new ArrayList<BorrowedBookInfo> ();
						break;
					case XmlPullParser.START_TAG:
						// The checks are separate ifs on the same name, and the names all differ,
						// so at most one matches per start tag.
						if ("BookItem".equals(xpp.getName())) {
							borrowedbookinfo = new BorrowedBookInfo ();
						}
						if ("BookCanRenew".equals(xpp.getName())) {
							borrowedbookinfo.mCanRenew = xpp.nextText();
						}
						if ("BookName".equals(xpp.getName())) {
							borrowedbookinfo.mName = xpp.nextText();
						}
						if ("BookLocation".equals(xpp.getName())) {
							borrowedbookinfo.mLocation = xpp.nextText();
						}
						if ("BookType".equals(xpp.getName())) {
							borrowedbookinfo.mType = xpp.nextText();
						}
						if ("BookBarCode".equals(xpp.getName())) {
							borrowedbookinfo.mBarCode = xpp.nextText();
						}
						if ("BookISBN".equals(xpp.getName())) {
							borrowedbookinfo.mISBN = xpp.nextText();
						}
						if ("BookNowStatus".equals(xpp.getName())) {
							borrowedbookinfo.mNowStatus = xpp.nextText();
						}
						if ("BookBorrowTime".equals(xpp.getName())) {
							borrowedbookinfo.mBorrowTime = xpp.nextText();
						}
						if ("BookDueTime".equals(xpp.getName())) {
							borrowedbookinfo.mDueTime = xpp.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						if ("BookItem".equals(xpp.getName())) {
							list.add(borrowedbookinfo);
						}
						break;
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// On a fresh instance the result is null if parsing fails before the document start is
		// handled; on a reused instance it is the list left by the earlier call.
		return list;
	}

}
