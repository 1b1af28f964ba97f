/*
 * Reads an XML stream of LibraryHourItem records with one pull-parser loop and turns each into a
 * LibraryHour holding an open-time list, a card-requirement list and a picture URL. Container
 * start tags create the holder objects, leaf tags fill them from their text, and the end tag of a
 * LibraryHourItem appends the finished record. The resulting list is stored in the shared
 * LibraryHourInstance singleton and also returned.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import library.sh.cn.shlib_info.LibraryHourInstance;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserLibraryHour {

	InputStream is = null;

	/**
	 * These objects stay in fields between parser events, so a leaf tag can fill the object opened
	 * by an earlier start tag.
	 */
	private LibraryHour libraryHour;
	private OpenTimeItem openTimeItem;
	private CardRequirementItem cardRequirementItem;
	private PictureUrlItem pictureUrlItem;
	private ArrayList<LibraryHour> libraryHourList;
	private ArrayList<OpenTimeItem> openTimeItemList;
	private ArrayList<CardRequirementItem> cardRequirementItemList;

	/**
	 * Returns the open-time list of the most recently started LibraryHourItem, not a merged list,
	 * and null before any item has been parsed.
	 */
	public ArrayList<OpenTimeItem> getOpenTimeItem() {
		return openTimeItemList;
	}

	public ArrayList<CardRequirementItem> getCardRequirementItem() {
		return cardRequirementItemList;
	}

	public PictureUrlItem getPictureUrlItem() {
		return pictureUrlItem;
	}

	public ArrayList<LibraryHour> getLibraryHour(InputStream is) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// A null encoding lets the parser detect the encoding from the stream itself.
			xpp.setInput(is, null);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					libraryHourList = new ArrayList<LibraryHour>();
					break;
				case XmlPullParser.START_TAG:
					// Each record gets fresh lists and a fresh picture holder, attached before any
					// child is read, so later leaf tags add straight into this record.
					if ("LibraryHourItem".equals(xpp.getName())) {
						libraryHour = new LibraryHour();
						openTimeItemList = new ArrayList<OpenTimeItem>();
						libraryHour.setOpenTimeItemList(openTimeItemList);
						cardRequirementItemList = new ArrayList<CardRequirementItem>();
						libraryHour
								.setCardRequirementItemList(cardRequirementItemList);
						pictureUrlItem = new PictureUrlItem();
						libraryHour.setPictureUrlItem(pictureUrlItem);
					}
					// Leaf tags expect an enclosing LibraryHourItem to have started already;
					// nextText leaves the parser on this element's END_TAG, which the next() at
					// the end of the loop steps past, so only container end tags reach the END_TAG
					// case.
					if ("ReadingRoomName".equals(xpp.getName())) {
						libraryHour.mReadingRoomName = xpp.nextText();
					}
					if ("Floor".equals(xpp.getName())) {
						libraryHour.mFloor = xpp.nextText();
					}
					if ("RoomNumber".equals(xpp.getName())) {
						libraryHour.mRoomNumber = xpp.nextText();
					}
					if ("isCardRequired".equals(xpp.getName())) {
						libraryHour.mIsCardRequired = xpp.nextText();
					}
					if ("Info".equals(xpp.getName())) {
						libraryHour.mInfo = xpp.nextText();
					}
					if ("TotalSeats".equals(xpp.getName())) {
						libraryHour.mTotalSeats = xpp.nextText();
					}
					if ("CollectionType".equals(xpp.getName())) {
						libraryHour.mCollectionType = xpp.nextText();
					}
					if ("ServicesType".equals(xpp.getName())) {
						libraryHour.mServicesType = xpp.nextText();
					}
					if ("HoildayOpenTime".equals(xpp.getName())) {
						libraryHour.mHolidayOpenTime = xpp.nextText();
					}
					if ("OpenTimeItem".equals(xpp.getName())) {
						openTimeItem = new OpenTimeItem();
					}
					if ("WeekDay".equals(xpp.getName())) {
						openTimeItem.mWeekDay = xpp.nextText();
					}
					// An open-time entry joins the list only when its OpenTime text is read, so
					// WeekDay must come before OpenTime to be included, and an OpenTimeItem with
					// no OpenTime is never listed.
					if ("OpenTime".equals(xpp.getName())) {
						openTimeItem.mOpenTime = xpp.nextText();
						libraryHour.mOpenTimeItemList.add(openTimeItem);
					}
					if ("CardRequirementItem".equals(xpp.getName())) {
						cardRequirementItem = new CardRequirementItem();
					}
					if ("CardFunctionName".equals(xpp.getName())) {
						cardRequirementItem.mCardFunctionName = xpp.nextText();
					}
					// As with open times, the card entry is added on CardFunctionID, so
					// CardFunctionName must come first.
					if ("CardFunctionID".equals(xpp.getName())) {
						cardRequirementItem.mCardFunctionID = xpp.nextText();
						libraryHour.mCardRequirementItemList
								.add(cardRequirementItem);
					}
					if ("PicUrl".equals(xpp.getName())) {
						pictureUrlItem.mPicUrl = xpp.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("LibraryHourItem".equals(xpp.getName())) {
						libraryHourList.add(libraryHour);
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
			// Reached only when parsing finishes without an exception, so after a failed parse the
			// singleton keeps its previous list.
			LibraryHourInstance.getInstance().list = libraryHourList;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After a parse or read error the stack trace is printed and the list built so far is
		// returned.
		return libraryHourList;
	}
}
