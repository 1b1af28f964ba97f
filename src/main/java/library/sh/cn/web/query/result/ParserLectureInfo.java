/*
 * Reads lecture announcements from an XML stream into a list of LectureInfo objects, each of which
 * may carry speaker entries. The loop opens a LectureInfo at each LectureItem start tag, copies
 * the lecture fields from its child tags, and appends it at the LectureItem end tag. A SpeakerItem
 * start tag creates a speaker object and hands it to the current lecture before its Name, Intro
 * and ImgUrl tags fill it. The last speaker created is kept in a field and returned by
 * getSpeakerItem.
 */
package library.sh.cn.web.query.result;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserLectureInfo {
	private ArrayList<LectureInfo> list;
	private LectureInfo lectureinfo;
	private LectureInfoSpeakerItem speakeritem;
	InputStream is = null;

	/**
	 * Returns only the final SpeakerItem of the latest parse.
	 */
	public LectureInfoSpeakerItem getSpeakerItem() {
		return speakeritem;
	}

	/**
	 * Names are matched exactly, so isOrderNeeded must arrive with that lowercase first letter.
	 * Name, Intro and ImgUrl always write into the most recent speaker. They must follow a
	 * SpeakerItem start tag, since a Name placed directly in a lecture would overwrite the
	 * previous speaker's name.
	 */
	public ArrayList<LectureInfo> getLectureInfo(InputStream is) {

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
						list = new ArrayList<LectureInfo> ();
						break;

					case XmlPullParser.START_TAG:
						if ("LectureItem".equals(xpp.getName())) {
							lectureinfo = new LectureInfo ();
						}
						if ("LectureName".equals(xpp.getName())) {
							lectureinfo.mLectureName = xpp.nextText();
						}

						if ("isOrderNeeded".equals(xpp.getName())) {
							lectureinfo.mIsOrderNeeded = xpp.nextText();
						}
						if ("LectureSeriesName".equals(xpp.getName())) {
							lectureinfo.mLectureSeriesName = xpp.nextText();
						}
						if ("LectureIntro".equals(xpp.getName())) {
							lectureinfo.mLectureIntro = xpp.nextText();
						}
						if ("StartTime".equals(xpp.getName())) {
							lectureinfo.mStartTime = xpp.nextText();
						}
						if ("StartOrderDate".equals(xpp.getName())) {
							lectureinfo.mStartOrderDate = xpp.nextText();
						}
						if ("EndOrderDate".equals(xpp.getName())) {
							lectureinfo.mEndOrderDate = xpp.nextText();
						}
						if ("OrderCode".equals(xpp.getName())) {
							lectureinfo.mOrderCode = xpp.nextText();
						}
						if ("SMSNumber".equals(xpp.getName())) {
							lectureinfo.mSMSNumber = xpp.nextText();
						}
						// The speaker is attached before its fields are read, so the later Name,
						// Intro and ImgUrl tags fill the object just handed to
						// setLectureInfoSpeakerItem.
						if ("SpeakerItem".equals(xpp.getName())) {
							speakeritem = new LectureInfoSpeakerItem ();
							lectureinfo.setLectureInfoSpeakerItem(speakeritem);
						}
						if ("Name".equals(xpp.getName())) {
							speakeritem.mName = xpp.nextText();
						}
						if ("Intro".equals(xpp.getName())) {
							speakeritem.mIntro = xpp.nextText();
						}
						if ("ImgUrl".equals(xpp.getName())) {
							speakeritem.mImgUrl = xpp.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						// 如果是LectureItem结束，则添加Item对象到list当中去
						if ("LectureItem".equals(xpp.getName())) {
							list.add(lectureinfo);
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

		// A parse or read error ends the loop, and the lectures completed before the failure are
		// returned.
		return list;
	}
}
