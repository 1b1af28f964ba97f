/*
 * Searches the replacement server's catalogue from the search screen and counts the result rows,
 * leaving out the footer that offers more. Also checks that without a network a toast appears and
 * no screen starts.
 */
package library.sh.cn.book_retrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import java.util.concurrent.Callable;

import library.sh.cn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the search screen and its paged result list. */
public class BookSearchTest extends BookTestBase {

	@Test
	public void titleSearchListsTenAPageAndMoreLoadsTheRest() throws Exception {
		BrListActivity list = search(start(BookRetriveActivity.class), "中国");
		final ListView lv = (ListView) list.findViewById(R.id.list);
		// The footer is the more button, so it is left out of the count.
		assertEquals(10, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		// The header gives the full hit count, 14, while the first page holds 10.
		assertEquals("14" + list.getString(R.string.search_result), text(list, R.id.textView2_brlist));
		assertEquals("中国历史十五讲", text(row(lv, 0), R.id.textView_brbookname));

		click(list, R.id.brlistmore);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The footer is removed once every row is loaded, here the remaining 4 of 14.
				return lv.getFooterViewsCount() == 0;
			}
		});
		assertEquals(14, lv.getAdapter().getCount());
	}

	@Test
	public void eachTypeSearchesItsOwnField() throws Exception {
		BookRetriveActivity a = start(BookRetriveActivity.class);
		click(a, R.id.radioButton2_author);
		assertEquals(2, count(search(a, "鲁迅")));

		// 其他 -> 出版社 from the dialog: publisher, not the ISBN the button starts with
		click(a, R.id.radioButton3_other);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		BrListActivity list = search(a, "上海人民");
		assertEquals(4, count(list));
		// Four hits fit on one page, so no more footer is added.
		assertEquals(0, ((ListView) list.findViewById(R.id.list)).getFooterViewsCount());
	}

	@Test
	public void withoutNetworkAToastSaysSo() {
		BookRetriveActivity a = start(BookRetriveActivity.class);
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no active network info is how the screen sees being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(a, R.id.imageView_search);
		assertEquals(a.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	private static int count(BrListActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.list);
		// The adapter's rows minus its footer views, which leaves only the result rows.
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}
}
