/*
 * Saves one lecture and one exhibition under a logged-in card, then checks the favourites list.
 * Both rows must show loaded pictures, and the exhibition row a date range. A tap on the delete
 * screen removes a row both there and in a reopened list. Favourites belong to the card that is
 * logged in.
 */
package library.sh.cn.lecture;

import static library.sh.cn.lecture.LectureTest.hasPicture;
import static library.sh.cn.lecture.LectureTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.concurrent.Callable;

import library.sh.cn.AppTestBase;
import library.sh.cn.R;

import org.junit.Test;

/** The lecture tab's favourites: what the card saved, with pictures, and deleting by a tap. */
public class LeExFavoriteTest extends AppTestBase {

	/**
	 * Opens the favourites screen through the lecture tab and waits for its adapter before
	 * returning the list.
	 */
	private static ListView favourites() throws Exception {
		LeExFavoriteActivity a = LectureTest.openFromTab(R.id.btncollection, LeExFavoriteActivity.class,
				R.id.leexfavorite_list);
		return (ListView) a.findViewById(R.id.leexfavorite_list);
	}

	@Test
	public void favouritesWithPicturesAndDeletingOne() throws Exception {
		login(LectureTest.CARD, "123456");
		click(LectureTest.lecture(LectureTest.OPEN), R.id.imgbtn_lecturedetail_favorite);
		click(ExhibitionTest.exhibition(ExhibitionTest.PHOTOS), R.id.imageButton_exhibitiondetail_fav);

		final ListView list = favourites();
		assertEquals(2, list.getAdapter().getCount());
		int title = R.id.textView1_lecture_exhibition_item;
		// Positions are looked up by title because the test does not assert the row order.
		final int lecture = position(list, title, LectureTest.OPEN), photos = position(list, title, ExhibitionTest.PHOTOS);
		// Row pictures load asynchronously, so the test waits until both rows hold a bitmap.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hasPicture(row(list, lecture), R.id.img_lecture_exhibition_item)
						&& hasPicture(row(list, photos), R.id.img_lecture_exhibition_item);
			}
		});
		// An exhibition row shows a range of two dates, each ending in 日.
		assertTrue(text(row(list, photos), R.id.textView3_lecture_exhibition_item).matches(".+日-.+日"));

		LeExFavoriteActivity screen = (LeExFavoriteActivity) list.getContext();
		clickTitle(screen, R.id.titlebar_rightview);
		LeExFavoriteDeleteActivity delete = next(screen, LeExFavoriteDeleteActivity.class);
		ListView rows = (ListView) delete.findViewById(R.id.leexfavoritedelete_list);
		int pos = position(rows, R.id.textView1_leexfavdelete_item, LectureTest.OPEN);
		// A single tap deletes with no confirmation; the delete list shrinks at once from 2 rows
		// to 1.
		rows.performItemClick(row(rows, pos), pos, pos);
		assertEquals(1, rows.getAdapter().getCount());

		ListView after = favourites();
		assertEquals(1, after.getAdapter().getCount());
		// With the lecture gone, the exhibition is now row 0.
		assertEquals(0, position(after, title, ExhibitionTest.PHOTOS));

		login("31000100003", "888888"); // another card saved nothing
		// Logging in with a different card shows an empty list, because favourites are kept per
		// card.
		assertEquals(0, favourites().getAdapter().getCount());
	}
}
