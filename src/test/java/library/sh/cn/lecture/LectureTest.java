/*
 * Tests the lecture list and detail screens and provides helpers that the exhibition and favourite
 * tests share. openFromTab goes from the search screen through the lecture tab and waits for a
 * list, position finds a row by title, tapTitle waits for the row's picture before tapping, and
 * share posts through the microblog sign-in. A Before method shifts the default time zone so that
 * local time is in the 10 o'clock hour, and an After method restores it. Booking tests log in with
 * CARD first. detail builds a detail screen straight from the server reply, for lectures this
 * month's list leaves out.
 */
package library.sh.cn.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import library.sh.cn.AppTestBase;
import library.sh.cn.R;
import library.sh.cn.book_retrive.BookRetriveActivity;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.read_service.LoginActivity;
import library.sh.cn.read_service.MyLectureActivity;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.LectureFavoriteDatabase;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.LectureInfo;
import library.sh.cn.web.query.result.ParserLectureInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The lecture tab's lectures: list, details, favourite, booking by SMS and online, sharing. */
public class LectureTest extends AppTestBase {
	/**
	 * The card used for favourites and bookings here and in the other lecture tests.
	 */
	static final String CARD = "31000100001";
	// JZ1001 (bookable now, the window ends in 2 hours), JZ1002 (no booking), JZ1003 (window closed)
	static final String OPEN = "上海里弄建筑的前世今生", FREE = "《红楼梦》中的饮食", CLOSED = "从时间简史谈宇宙学";
	/**
	 * The zone in effect before each test, put back afterwards.
	 */
	private TimeZone mZone;

	/**
	 * 10:xx in the zone the app and the server share, whatever the hour: JZ1001's booking window
	 * then ends at 12:xx, the hour a 12-hour pattern misreads.
	 */
	@Before
	public void morning() {
		mZone = TimeZone.getDefault();
		// Hours to add to UTC to reach 10, brought into 0..23; at 15 UTC, (10-15)%24 is -5, and
		// adding 24 then taking %24 gives 19.
		int n = ((10 - LocalTime.now(ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
		// Folds the offset into -11..12: 19 becomes -5, meaning five hours behind UTC.
		n = n > 12 ? n - 24 : n;
		// Etc/GMT names carry the opposite sign to the offset, so n=-5 builds Etc/GMT+5, which is
		// UTC-5, and 15 UTC reads as 10 locally; a positive n builds Etc/GMT-n.
		TimeZone.setDefault(TimeZone.getTimeZone(n == 0 ? "Etc/GMT" : n > 0 ? "Etc/GMT-" + n : "Etc/GMT+" + -n));
	}

	@After
	public void restoreZone() {
		// Puts the JVM zone back so that other tests see the normal clock.
		TimeZone.setDefault(mZone);
	}

	/**
	 * Taps the bottom toolbar's lecture tab (on the search screen), then one of the tab's three
	 * buttons, and waits until that screen's list is there.
	 */
	static <T extends Activity> T openFromTab(int button, Class<T> cls, final int list) throws Exception {
		BookRetriveActivity search = start(BookRetriveActivity.class);
		click(search, R.id.button_lecture);
		LectureExhibitionActivity tab = next(search, LectureExhibitionActivity.class);
		click(tab, button);
		final T screen = next(tab, cls);
		// Each tab screen loads its list asynchronously; a non-null adapter marks the load as
		// done.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) screen.findViewById(list)).getAdapter() != null;
			}
		});
		return screen;
	}

	/** The position of the row showing this title (-1 if none). */
	static int position(ListView list, int titleId, String title) {
		// Checks the title view of each row from the top; the first match wins, so with duplicate
		// titles the earlier row is returned.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(text(row(list, i), titleId))) {
				return i;
			}
		}
		return -1;
	}

	static boolean hasPicture(View row, int id) {
		ImageView v = (ImageView) row.findViewById(id);
		// True only once a real bitmap is set; a drawable of another type, or a BitmapDrawable
		// without a bitmap, counts as no picture.
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap() != null;
	}

	/** Waits for the picture of the row showing this title, taps the row and builds the screen it starts. */
	static <T extends Activity> T tapTitle(Activity screen, int listId, String title, Class<T> cls) throws Exception {
		final ListView list = (ListView) screen.findViewById(listId);
		final int pos = position(list, R.id.textView1_lecture_exhibition_item, title);
		// Fails naming the title instead of waiting on a row that does not exist.
		assertTrue(title + " is not listed", pos >= 0);
		// Waits for the row's picture, so the tap is not made while that row is still loading its
		// image.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hasPicture(row(list, pos), R.id.img_lecture_exhibition_item);
			}
		});
		return tap(screen, list, pos, cls);
	}

	static LectureDetailActivity lecture(String title) throws Exception {
		LectureActivity lectures = openFromTab(R.id.btnlecture, LectureActivity.class, R.id.lecturelist);
		return tapTitle(lectures, R.id.lecturelist, title, LectureDetailActivity.class);
	}

	/** Taps the title bar's share button, signs in to the microblog and checks the toast. */
	static void share(Activity a, String what) throws Exception {
		clickTitle(a, R.id.titlebar_rightview);
		// completeSinaSignIn returns the sign-in's result code; it must be RESULT_OK before the
		// share toast is checked.
		assertEquals(Activity.RESULT_OK, completeSinaSignIn(a));
		assertEquals(a.getString(R.string.sharesuccess), ShadowToast.getTextOfLatestToast());
		// The first status the server received must contain the shared item's title.
		assertTrue(sServer.postedStatuses().get(0).contains(what));
	}

	@Test
	public void lecturesOfThisMonthAndTheirDetails() throws Exception {
		LectureActivity lectures = openFromTab(R.id.btnlecture, LectureActivity.class, R.id.lecturelist);
		ListView list = (ListView) lectures.findViewById(R.id.lecturelist);
		int item = R.id.textView1_lecture_exhibition_item;
		// A lecture 40 days away falls outside this month's list, and another library's lecture is
		// left out as well.
		assertEquals(-1, position(list, item, "海派书画的百年流变")); // in 40 days
		assertEquals(-1, position(list, item, "陆家嘴的变迁")); // another library's
		View free = row(list, position(list, item, FREE));
		// A lecture that needs no booking shows its time as midnight.
		assertTrue(text(free, R.id.textView3_lecture_exhibition_item).matches("\\d{4}-\\d\\d-\\d\\d 00:00:00"));

		LectureDetailActivity d = tapTitle(lectures, R.id.lecturelist, OPEN, LectureDetailActivity.class);
		assertEquals(OPEN, text(d, R.id.tv1_lecturedetail_title));
		assertEquals("陈立群", text(d, R.id.tv2_lecturedetail_speaker));
		assertEquals("建筑史学者，长期研究上海近代建筑。", text(d, R.id.tv_lecturedetail_headcontent));
		assertEquals("从石库门到新式里弄，讲述上海居住建筑的演变。", text(d, R.id.tv_lecturedetail_text));
		// Times are shown to the minute, with the seconds always 00.
		assertTrue(text(d, R.id.tv2_lecturedetail_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
		assertTrue(text(d, R.id.tv2_lecturedetail_btime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
		assertTrue(hasPicture(d.getWindow().getDecorView(), R.id.iv_lecturedetail_head));
	}

	@Test
	public void favouriteNeedsLoginAndIsSavedOnce() throws Exception {
		LectureDetailActivity d = lecture(OPEN);
		// While logged out, the favourite button shows collection_logout and saves nothing.
		click(d, R.id.imgbtn_lecturedetail_favorite);
		assertEquals(d.getString(R.string.collection_logout), ShadowToast.getTextOfLatestToast());
		// Logs in through the base menu's LOGIN item, then saves from the same detail screen.
		shadowOf(d).clickMenuItem(BaseActivity.LOGIN);
		typeAndLogin(next(d, LoginActivity.class), CARD, "123456");
		click(d, R.id.imgbtn_lecturedetail_favorite);
		assertEquals(d.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());
		click(d, R.id.imgbtn_lecturedetail_favorite);
		assertEquals(d.getString(R.string.collection_failed), ShadowToast.getTextOfLatestToast());
		// the saved lecture can be found by its card and deleted by its id
		SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
		LectureFavoriteDatabase saved = LectureFavoriteDatabase.getInstance(d);
		saved.queryLectureInfoByCardNo(db, CARD);
		saved.deleteByID(db, saved.getLectureFavorite().get(0).mID);
		assertTrue(saved.queryName(db, OPEN, CARD));
		LeExFavoriteActivity mine = openFromTab(R.id.btncollection, LeExFavoriteActivity.class, R.id.leexfavorite_list);
		ListView list = (ListView) mine.findViewById(R.id.leexfavorite_list);
		assertTrue(position(list, R.id.textView1_lecture_exhibition_item, OPEN) >= 0);
	}

	@Test
	public void bookBySms() throws Exception {
		login(CARD, "123456");
		LectureDetailActivity d = lecture(OPEN);
		// SMS booking only prepares a SENDTO intent; the user's messaging app would send it.
		click(d, R.id.imageButton_lecturedetail_messagebook);
		Intent sms = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(Uri.parse("smsto:10657109000"), sms.getData());
		// The SMS body joins the JZ keyword, the lecture id and the card with '+'.
		assertEquals("JZ+JZ1001+" + CARD, sms.getStringExtra("sms_body"));
	}

	@Test
	public void bookOnlineInsideTheWindowOnce() throws Exception {
		login(CARD, "123456");
		LectureDetailActivity d = lecture(OPEN);
		click(d, R.id.imageButton_lecturedetail_onlinebook);
		// The first online booking succeeds; the second reports booklecture_booked instead of
		// booking again.
		assertEquals(d.getString(R.string.booklecture_success), ShadowToast.getTextOfLatestToast());
		click(d, R.id.imageButton_lecturedetail_onlinebook);
		assertEquals(d.getString(R.string.booklecture_booked), ShadowToast.getTextOfLatestToast());

		// The card's booking list has one row, for this lecture, whose fourth field starts with
		// the lecture id.
		ListView mine = (ListView) start(MyLectureActivity.class).findViewById(R.id.mylecture_list);
		assertEquals(1, mine.getAdapter().getCount());
		assertEquals(OPEN, text(row(mine, 0), R.id.textView1_mylecture));
		assertTrue(text(row(mine, 0), R.id.textView4_mylecture).startsWith("JZ1001-"));
	}

	/** A lecture's screen as the list would start it, for any month (JZ1003 may be last month's). */
	private static LectureDetailActivity detail(String title) {
		// Asks the server for the widest span of dates, so lectures outside this month are found,
		// then parses the reply as the app does.
		String reply = new QueryWeb().sendGetLectureInfo("sl", "2000-1-01", "2100-12-31");
		for (LectureInfo l : new ParserLectureInfo().getLectureInfo(new ByteArrayInputStream(reply.getBytes()))) {
			if (title.equals(l.mLectureName)) {
				Intent i = new Intent(RuntimeEnvironment.getApplication(), LectureDetailActivity.class);
				// Sets the same extras a tap in the list would set, the lecture and its speaker
				// item, and starts the detail screen with them.
				i.putExtra(LectureDetailActivity.INTENT_KEY_LECTUREINFO, l);
				i.putExtra(LectureActivity.INTENT_KEY_SPEAKER, l.getLectureInfoSpeakerItem());
				return start(LectureDetailActivity.class, i);
			}
		}
		// A title missing from the reply fails the test.
		throw new AssertionError(title);
	}

	@Test
	public void bookOnlineOutsideTheWindowOrWithoutBooking() throws Exception {
		login(CARD, "123456");
		LectureDetailActivity d = detail(CLOSED);
		click(d, R.id.imageButton_lecturedetail_onlinebook);
		// CLOSED is past its booking window and gets notbetweentime; FREE needs no booking and
		// gets noneedbooklecture.
		assertEquals(d.getString(R.string.notbetweentime), ShadowToast.getTextOfLatestToast());
		d = detail(FREE);
		click(d, R.id.imageButton_lecturedetail_onlinebook);
		assertEquals(d.getString(R.string.noneedbooklecture), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareLecture() throws Exception {
		share(lecture(OPEN), OPEN);
	}
}
