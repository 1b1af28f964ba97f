/*
 * Holds the two ways the book tests reach their screens. search types a keyword and waits for the
 * result list, and detail builds on it to open one row. Both run the main looper until the
 * screen's loading has ended.
 */
package library.sh.cn.book_retrive;

import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import library.sh.cn.AppTestBase;
import library.sh.cn.R;

import org.robolectric.shadows.ShadowDialog;

/** Steps the book screens' tests share: a search as the user runs it, and a book's detail. */
public abstract class BookTestBase extends AppTestBase {

	/** Types the keyword on the search screen, presses search and waits for the first page. */
	protected static BrListActivity search(BookRetriveActivity a, String keyword) throws Exception {
		((TextView) a.findViewById(R.id.autoCompleteTextView)).setText(keyword);
		click(a, R.id.imageView_search);
		final BrListActivity list = next(a, BrListActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count line stays empty until the first page arrives.
				return text(list, R.id.textView2_brlist).length() > 0;
			}
		});
		return list;
	}

	/** Searches the title keyword, opens the result row and waits until its detail is loaded. */
	protected static BRdetailActivity detail(String keyword, int row) throws Exception {
		BrListActivity list = search(start(BookRetriveActivity.class), keyword);
		ListView lv = (ListView) list.findViewById(R.id.list);
		// The same number serves as both the position and the row id.
		lv.performItemClick(null, row, row);
		BRdetailActivity d = next(list, BRdetailActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return d;
	}

}
