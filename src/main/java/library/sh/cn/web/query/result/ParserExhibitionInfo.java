/*
 * Parses an exhibition list into ExhibitionInfo objects together with their image URL items. A new
 * ExhibitionInfo begins at each ExhibitionName tag rather than at the item tag, and it is appended
 * when an ExhibitionItem end tag is reached. So ExhibitionName has to be the first field of every
 * item. ImgUrlItem tags create image entries for the current exhibition, and ImgUrl fills the
 * latest of them, which stays in a field for getImgUrlItem.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserExhibitionInfo {
	private ArrayList<ExhibitionInfo> list;
	private ExhibitionInfo exhibitioninfo;
	private ExhibitionInfoImgUrlItem imgurlitem;
	InputStream is = null;

	/**
	 * Returns the image item created last during the most recent parse, not one tied to a
	 * particular exhibition.
	 */
	public ExhibitionInfoImgUrlItem getImgUrlItem() {
		return imgurlitem;
	}

	public ArrayList<ExhibitionInfo> getExhibitionInfo(InputStream is) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(is, null);
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						list = new ArrayList<ExhibitionInfo> ();
						break;

					case XmlPullParser.START_TAG:
						// Fields that appear before ExhibitionName in an item are written to the
						// previous exhibition. An ExhibitionItem with no ExhibitionName appends
						// the previous object a second time.
						if ("ExhibitionName".equals(xpp.getName())) {
							exhibitioninfo = new ExhibitionInfo ();
							exhibitioninfo.mExhibitionName = xpp.nextText();
						}
						if ("OpenDate".equals(xpp.getName())) {
							exhibitioninfo.mOpenDate = xpp.nextText();
						}
						if ("CloseDate".equals(xpp.getName())) {
							exhibitioninfo.mCloseDate = xpp.nextText();
						}
						if ("Host".equals(xpp.getName())) {
							exhibitioninfo.mHost = xpp.nextText();
						}
						if ("Info".equals(xpp.getName())) {
							exhibitioninfo.mInfo = xpp.nextText();
						}
						if ("Location".equals(xpp.getName())) {
							exhibitioninfo.mLocation = xpp.nextText();
						}
						if ("LocationFloor".equals(xpp.getName())) {
							exhibitioninfo.mLocationFloor = xpp.nextText();
						}
						if ("LocationInfo".equals(xpp.getName())) {
							exhibitioninfo.mLocationInfo = xpp.nextText();
						}
						if ("LocationRoomNumber".equals(xpp.getName())) {
							exhibitioninfo.mLocationRoomNumber = xpp.nextText();
						}
						// The new item is passed to setExhibitionInfoImgUrlItem first and filled
						// afterwards, so the ImgUrl read next is written into the object just
						// handed over.
						if ("ImgUrlItem".equals(xpp.getName())) {
							imgurlitem = new ExhibitionInfoImgUrlItem ();
							exhibitioninfo.setExhibitionInfoImgUrlItem (imgurlitem);
						}
						if ("ImgUrl".equals(xpp.getName())) {
							imgurlitem.mImgUrl = xpp.nextText();
						}

						break;
					case XmlPullParser.END_TAG:
						// 如果是ExhibitionItem结束，则添加Item对象到list当中去
						if ("ExhibitionItem".equals(xpp.getName())) {
							list.add(exhibitioninfo);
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

		// When a parse or read error occurs, the exhibitions appended before it are returned.
		return list;
	}



}
