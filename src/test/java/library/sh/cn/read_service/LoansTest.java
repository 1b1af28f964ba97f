/*
 * Covers the loan rows of read services (positions 0 to 3) against the test server, which supplies
 * the titles and the due dates that day() offsets express. openRow logs card 1 in and opens one
 * row's screen. waitForRows polls until a list holds enough data rows, because these screens load
 * their data after the activity has started. Borrowed books checks renewal and reload, history
 * checks paging, cover caching and the ISBN search, favourites read rows seeded into the local
 * database, and card functions checks two dates.
 */
package library.sh.cn.read_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.concurrent.Callable;

import library.sh.cn.R;
import library.sh.cn.book_retrive.BrListActivity;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.MyFavoriteBooksDatabase;
import library.sh.cn.web.query.result.BookHistoryPic;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 4-7: borrowed books, borrowing history, favourites and card functions, each from its read-services row. */
public class LoansTest extends ReadServiceTestBase {

	/** Logs card 1 in and taps a row of the read-services list. */
	private static <T extends Activity> T openRow(int position, Class<T> screen) throws Exception {
		// The login has to come first: without it a row tap opens LoginActivity instead.
		login(CARD1, "123456");
		ReadServiceActivity rs = start(ReadServiceActivity.class);
		clickItem(rs.getListView(), position);
		return next(rs, screen);
	}

	private static void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A null adapter means the first load has not finished; footer views are
				// subtracted so a "more" row does not count as data.
				return list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() >= count;
			}
		});
	}

	@Test
	public void borrowedBooksRenewMovesTheDueDateAndRefreshReloads() throws Exception {
		final BorrowedBooksActivity books = openRow(0, BorrowedBooksActivity.class);
		ListView list = (ListView) books.findViewById(R.id.borrowedbooks_list1);
		waitForRows(list, 4);
		// populateItems lays out the child views so that getChildAt(0) exists; it is run again
		// after the renewal so the child shows the updated data.
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertEquals("围城", text(row, R.id.textView1_borrowedbooks_item));
		assertEquals(day(-20), text(row, R.id.textView3_borrowedbooks_item));
		assertEquals(day(10), text(row, R.id.textView4_borrowedbooks_item));

		// The click goes to the row's own renew button, not to the row.
		row.findViewById(R.id.renew_button).performClick();
		// The due date moves from day(10) to day(40), thirty days later.
		assertEquals("《围城》续借成功，应还日期" + day(40), toast());
		shadowOf(list).populateItems();
		assertEquals(day(40), text(list.getChildAt(0), R.id.textView4_borrowedbooks_item));

		// The right title button reloads the whole list from the server.
		clickTitle(books, R.id.titlebar_rightview);
		// the reload ends with the alert that the renewal was submitted
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && books.getString(R.string.read_service_reborrowed)
						.equals(shadowOf(d).getTitle().toString());
			}
		});
		// After the reload the server still reports the renewed due date, and all four loans are
		// still listed.
		assertEquals(day(40), text(row(list, 0), R.id.textView4_borrowedbooks_item));
		assertEquals(4, list.getCount());
		// renewed once, it is no longer renewable: its button is not wired
		assertFalse(row(list, 0).findViewById(R.id.renew_button).performClick());
	}

	@Test
	public void historyShowsTenWithCoversThenMoreAndSearchesTheIsbn() throws Exception {
		final BorrowedHistoryActivity history = openRow(1, BorrowedHistoryActivity.class);
		final ListView list = (ListView) history.findViewById(R.id.borrowedhistorylist);
		// The first page holds ten records.
		waitForRows(list, 10);
		// The first record's cover URL is its key in the image cache; waiting for the cache entry
		// means the row built next can already show the bitmap.
		final String url = ((BookHistoryPic) list.getItemAtPosition(0)).mUrl;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return BorrowedHistoryImgCache.getInstance().getBitmap(url) != null;
			}
		});
		View first = row(list, 0);
		assertEquals("中国哲学简史", text(first, R.id.textView1_borrowedhistory_item));
		assertEquals(history.getString(R.string.borrowedhistory_isbn) + "9787532002740",
				text(first, R.id.textView2_borrowedhistory_item));
		ImageView cover = (ImageView) first.findViewById(R.id.imageView1_borrowedhistory_item);
		// assertSame shows that the row displays the very bitmap held in the cache.
		assertSame(BorrowedHistoryImgCache.getInstance().getBitmap(url), ((BitmapDrawable) cover.getDrawable()).getBitmap());
		assertEquals(11, list.getCount()); // ten and the "more" row

		// The button inside the footer row requests the next page.
		row(list, 10).findViewById(R.id.brlistmore).performClick();
		clickItem(list, 10); // the footer row while the page loads: no record, nothing opens
		assertNull(shadowOf(history).getNextStartedActivity());
		waitForRows(list, 14);
		// The second page adds four records: 10 + 4 = 14 items, with no footer left in the count.
		assertEquals(14, list.getCount()); // a short page drops the "more" row

		// Tapping the last history record opens a search by its ISBN, which the server answers
		// with exactly one book.
		clickItem(list, 13);
		final BrListActivity search = next(history, BrListActivity.class);
		final ListView found = (ListView) search.findViewById(R.id.list);
		waitForRows(found, 1);
		assertEquals("中国小说史略", text(row(found, 0), R.id.textView_brbookname));
		assertEquals(1, found.getCount());
	}

	@Test
	public void favouritesListThisCardsBooksAndTheDeleteScreenRemovesOne() throws Exception {
		// Two favourites belong to CARD1 and one to CARD2; only card 1's two are listed once it is
		// logged in.
		MyFavoriteBooksDatabase db = MyFavoriteBooksDatabase.getInstance(null);
		db.insert(DatabaseHelper.getInstance().getDatabase(), "b017", "围城", "钱锺书", "人民文学出版社", "1991",
				"9787532023295", CARD1);
		db.insert(DatabaseHelper.getInstance().getDatabase(), "b018", "边城", "沈从文", "北岳文艺出版社", "2002",
				"9787532024667", CARD1);
		db.insert(DatabaseHelper.getInstance().getDatabase(), "b019", "呐喊", "鲁迅", "人民文学出版社", "1973",
				"9787532026036", CARD2);
		BookFavoriteActivity fav = openRow(2, BookFavoriteActivity.class);
		ListView list = fav.getListView();
		assertEquals(2, list.getCount());
		assertEquals("围城", text(row(list, 0), R.id.textView1_bookfavorite_item));
		// The second line joins author, publisher and year with hyphens.
		assertEquals("钱锺书-人民文学出版社-1991", text(row(list, 0), R.id.textView2_bookfavorite_item));

		clickTitle(fav, R.id.titlebar_rightview);
		BookFavDeleteActivity delete = next(fav, BookFavDeleteActivity.class);
		ListView deleteList = (ListView) delete.findViewById(R.id.bookfavdelete_list);
		// Tapping a row on the delete screen removes that favourite at once.
		clickItem(deleteList, 0);
		assertEquals(1, deleteList.getCount());

		// Going back opens a new favourites screen, which lists only the remaining book.
		clickTitle(delete, R.id.titlebar_leftview);
		BookFavoriteActivity again = next(delete, BookFavoriteActivity.class);
		assertEquals(1, again.getListView().getCount());
		assertEquals("边城", text(row(again.getListView(), 0), R.id.textView1_bookfavorite_item));
	}

	@Test
	public void cardFunctionsShowTheReadAndBorrowDueDates() throws Exception {
		CardFunctionActivity card = openRow(3, CardFunctionActivity.class);
		// The read and borrow due dates come from the server as offsets of 380 and 200 days.
		assertEquals(day(380), text(card, R.id.card_function_read));
		assertEquals(day(200), text(card, R.id.card_function_borrow));
	}

}
