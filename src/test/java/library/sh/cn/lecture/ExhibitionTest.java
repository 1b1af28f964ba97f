/*
 * Tests the exhibition screens reached from the lecture tab. It reuses LectureTest's helpers to
 * open the list, find a row by title and wait for its picture before tapping. Expected date ranges
 * are computed from today with dates, so the assertions hold whatever day the tests run. The
 * favourite test logs in first, because saving is tied to the card.
 */
package library.sh.cn.lecture;

import static library.sh.cn.lecture.LectureTest.hasPicture;
import static library.sh.cn.lecture.LectureTest.openFromTab;
import static library.sh.cn.lecture.LectureTest.position;
import static library.sh.cn.lecture.LectureTest.tapTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import library.sh.cn.AppTestBase;
import library.sh.cn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The lecture tab's exhibitions: list, details, favourite and sharing. */
public class ExhibitionTest extends AppTestBase {
	static final String PHOTOS = "上海城市记忆老照片展";

	/**
	 * Opens the exhibition list through the tab and taps the named row once its picture has
	 * loaded; LeExFavoriteTest reuses this.
	 */
	static ExhibitionDetailActivity exhibition(String title) throws Exception {
		ExhibitionActivity list = openFromTab(R.id.btnexhibition, ExhibitionActivity.class, R.id.exhibitionlist);
		return tapTitle(list, R.id.exhibitionlist, title, ExhibitionDetailActivity.class);
	}

	/** An exhibition's dates as the app shows them, days from today: "2026年12月01日-2027年01月15日". */
	private static String dates(int from, int to) {
		// The pattern gives zero-padded year, month and day, each followed by its 年, 月 or 日
		// marker; the two dates are joined by a hyphen.
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
		return LocalDate.now().plusDays(from).format(f) + "-" + LocalDate.now().plusDays(to).format(f);
	}

	@Test
	public void exhibitionsOfThisMonthAndTheirDetails() throws Exception {
		ExhibitionActivity screen = openFromTab(R.id.btnexhibition, ExhibitionActivity.class, R.id.exhibitionlist);
		ListView list = (ListView) screen.findViewById(R.id.exhibitionlist);
		int title = R.id.textView1_lecture_exhibition_item;
		// An exhibition that has already closed is left out of the list, so its position is -1.
		assertEquals(-1, position(list, title, "名人手稿展")); // closed 40 days ago
		View row = row(list, position(list, title, "古籍善本修复成果展"));
		// The row's third text view holds the start-to-end range, here from 3 days ago to 45 days
		// ahead.
		assertEquals(dates(-3, 45), text(row, R.id.textView3_lecture_exhibition_item));

		ExhibitionDetailActivity d = tapTitle(screen, R.id.exhibitionlist, PHOTOS, ExhibitionDetailActivity.class);
		assertEquals(PHOTOS, text(d, R.id.tv1_exhibitiondetail_title));
		assertEquals("上海图书馆", text(d, R.id.tv2_exhibitiondetail_host));
		assertEquals("目录大厅东侧", text(d, R.id.tv2_exhibitiondetail_place));
		assertEquals(dates(-10, 20), text(d, R.id.tv2_exhibitiondetail_time));
		assertEquals("百余幅老照片呈现城市面貌变迁。", text(d, R.id.tv_exhibitiondetail_text));
		// The detail image must hold an actual bitmap once it has loaded.
		assertTrue(hasPicture(d.getWindow().getDecorView(), R.id.iv_exhibitiondetail_img));
	}

	@Test
	public void favouriteIsSavedOnce() throws Exception {
		login(LectureTest.CARD, "123456");
		ExhibitionDetailActivity d = exhibition(PHOTOS);
		// The first click saves; the second reports collection_failed because this exhibition is
		// already saved for the card.
		click(d, R.id.imageButton_exhibitiondetail_fav);
		assertEquals(d.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());
		click(d, R.id.imageButton_exhibitiondetail_fav);
		assertEquals(d.getString(R.string.collection_failed), ShadowToast.getTextOfLatestToast());
		// An exhibition with no open date can still be saved.
		d = exhibition("馆藏历代地图展"); // has no open date
		click(d, R.id.imageButton_exhibitiondetail_fav);
		assertEquals(d.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareExhibition() throws Exception {
		// Sharing goes through LectureTest.share, which requires the posted status to contain the
		// title.
		LectureTest.share(exhibition(PHOTOS), PHOTOS);
	}
}
