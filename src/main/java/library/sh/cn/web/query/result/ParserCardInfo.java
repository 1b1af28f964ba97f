/*
 * Reads a reader-card XML stream into a list of ReaderCardInfo entries, one per card function. The
 * card number and owner are read at document level and copied into every entry. Each CardInfoItem
 * start tag begins a new entry, and the function fields that follow fill it. An entry is appended
 * when its CardRenewID is read, not at any end tag.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserCardInfo {
	List<ReaderCardInfo> readercardinfos = null;
	InputStream is = null;

	public ParserCardInfo() {

	}

	public List<ReaderCardInfo> getReaderCardInfo(InputStream is) {
		//按照顺序来获取一次CardNo和CardOwnerInfo
		String mCardNo = null;
		String mCardOwnerInfo = null;

		ReaderCardInfo readercardinfo = null;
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
						readercardinfos = new ArrayList<ReaderCardInfo>();
						break;

					case XmlPullParser.START_TAG:
						if ("CardNo".equals(xpp.getName())) {
							mCardNo = xpp.nextText();
						}
						if ("CardOwnerInfo".equals(xpp.getName())) {
							mCardOwnerInfo = xpp.nextText();
						}
						// The values are copied when the item starts, so CardNo and CardOwnerInfo
						// must come before the first CardInfoItem. For example, CardNo A, then
						// CardOwnerInfo B, then two items that each end in CardRenewID gives two
						// entries, both carrying A and B.
						if ("CardInfoItem".equals(xpp.getName())) {
							readercardinfo = new ReaderCardInfo();
							readercardinfo.mCardNo = mCardNo;
							readercardinfo.mCardOwnerInfo = mCardOwnerInfo;
						}
						if ("CardFunction".equals(xpp.getName())) {
							readercardinfo.mCardFunction = xpp.nextText();
						}
						if ("CardFunctionDueTime".equals(xpp.getName())) {
							readercardinfo.mCardFunctionDueTime = xpp.nextText();
						}
						if ("CardCanRenew".equals(xpp.getName())) {
							readercardinfo.mCardCanRenew = xpp.nextText();
						}
						// CardRenewID is treated as the last field of an item. An item without it
						// is never added, and fields after it still write to the object already in
						// the list.
						if ("CardRenewID".equals(xpp.getName())) {
							readercardinfo.mCardRenewID = xpp.nextText();
							readercardinfos.add(readercardinfo);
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
		
		// On a fresh instance this is null if parsing failed before the document start was seen;
		// otherwise it holds the entries added so far.
		return readercardinfos;
	}

}
