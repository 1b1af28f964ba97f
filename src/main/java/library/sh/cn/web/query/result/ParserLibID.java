/*
 * Parses a list of library branches into LibItem objects and publishes the list to the shared
 * LibIDInfo instance. Each LibItem start tag opens a new item. Its child tags fill the ID, name,
 * address, coordinates, district, URL, type and telephone, and the LibItem end tag appends it. The
 * list is published only after the loop reaches the document end.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import library.sh.cn.branchlib_nav.LibIDInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserLibID {
	private LibItem libitem;
	private ArrayList<LibItem> list;
	InputStream is = null;

	public ParserLibID() {

	}

	/**
	 * Coordinates are kept as the raw text from the stream, with no numeric conversion. Tag names,
	 * including Longtitude and Liburl, must match exactly.
	 */
	public ArrayList<LibItem> getLibID(InputStream is) {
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
						list = new ArrayList<LibItem> ();
						break;

					case XmlPullParser.START_TAG:
						// Child tags write into the item opened last, so each must follow a
						// LibItem start tag.
						if ("LibItem".equals(xpp.getName())) {
							// 如果xmlPullParser是LibItem节点
							libitem = new LibItem ();
						}
						if ("LibID".equals(xpp.getName())) {
							libitem.mLibID = xpp.nextText();

						}
						if ("LibName".equals(xpp.getName())) {
							libitem.mLibName = xpp.nextText();
						}
						if ("Address".equals(xpp.getName())) {
							libitem.mAddress = xpp.nextText();
						}
						if ("Longtitude".equals(xpp.getName())) {
							libitem.mLongtitude = xpp.nextText();
						}
						if ("Latitude".equals(xpp.getName())) {
							libitem.mLatitude = xpp.nextText();
						}
						if ("District".equals(xpp.getName())) {
							libitem.mDistrict = xpp.nextText();
						}
						if ("Liburl".equals(xpp.getName())) {
							libitem.mLiburl = xpp.nextText();
						}
						if ("Libtype".equals(xpp.getName())) {
							libitem.mLibtype = xpp.nextText();
						}
						if ("Telephone".equals(xpp.getName())) {
							libitem.mTelephone = xpp.nextText();
						}
						break;

					case XmlPullParser.END_TAG:
						// 如果是LibItem结束，则添加Item对象到list当中去
						if ("LibItem".equals(xpp.getName())) {
							list.add(libitem);
						}
						break;

				}
				eventType = xpp.next();
			} // end while
			// keep the parsed list in the shared LibIDInfo instance
			LibIDInfo.getInstance().libitemlist = list;
		} catch (XmlPullParserException e) {
			// When an exception is thrown, the publishing step is skipped: this call leaves
			// LibIDInfo as it was, while the caller still receives the partial list built here.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

}
