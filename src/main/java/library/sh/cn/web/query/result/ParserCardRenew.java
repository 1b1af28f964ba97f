/*
 * Parses a card-renewal reply into one CardRenew and keeps the most recent CardInfoItem in a field
 * for getCardInfoItem. A CardNo tag creates the CardRenew, and the Info and CardInfoItem tags
 * attach to it, so CardNo must come first. Each CardInfoItem start tag makes a new item, hands it
 * to setCardInfoItem, and the card function tags after it fill that item.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserCardRenew {
	private CardRenew cardrenew;
	private CardInfoItem cardinfoitem;
	InputStream is = null;

	public ParserCardRenew() {

	}

	/**
	 * Returns the last CardInfoItem created by getCardRenew, or null before any call that saw one.
	 */
	public CardInfoItem getCardInfoItem() {
		return cardinfoitem;
	}

	public CardRenew getCardRenew(InputStream is) {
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

					case XmlPullParser.START_TAG:
						// A repeated CardNo starts a new CardRenew, so the returned object
						// reflects the last CardNo and the tags after it.
						if ("CardNo".equals(xpp.getName())) {
							cardrenew =  new CardRenew();
							cardrenew.mCardNo = xpp.nextText();
						}
						if ("Info".equals(xpp.getName())) {
							cardrenew.mInfo = xpp.nextText();
						}
						if ("CardInfoItem".equals(xpp.getName())) {
							cardinfoitem = new CardInfoItem ();
							cardrenew.setCardInfoItem(cardinfoitem);
						}
						if ("CardFunction".equals(xpp.getName())) {
							cardinfoitem.mCardFunction = xpp.nextText();
						}
						if ("CardFunctionDueTime".equals(xpp.getName())) {
							cardinfoitem.mCardFunctionDueTime = xpp.nextText();
						}
						if ("CardCanRenew".equals(xpp.getName())) {
							cardinfoitem.mCardCanRenew = xpp.nextText();
						}
						if ("CardRenewID".equals(xpp.getName())) {
							cardinfoitem.mCardRenewID = xpp.nextText();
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
		// There is no document-start case, so on a fresh instance a stream without CardNo yields
		// null.
		return cardrenew;
	}
}
