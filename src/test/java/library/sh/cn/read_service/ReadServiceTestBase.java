/*
 * Helpers shared by the read-service tests on top of AppTestBase: two card numbers the test server
 * accepts, a reader for the app's "data" preferences, the latest toast, and two ways to click a
 * list row. clickItem calls the list's item click directly, while touch sends real down and up
 * events so that the list's own touch handling decides what happens.
 */
package library.sh.cn.read_service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import library.sh.cn.AppTestBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the reader-service tests share: the stored login, toasts, and touching or clicking rows. */
public abstract class ReadServiceTestBase extends AppTestBase {
	protected static final String CARD1 = "31000100001";
	protected static final String CARD2 = "31000100002";

	protected static String pref(String key) {
		// A missing key reads as an empty string, which is why tests compare against "" for an
		// absent or cleared login.
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
				.getString(key, "");
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Touches a row (on its left edge) with a finger, as the list lays it out: the list decides
	 * whether that is an item click. Returns the row touched.
	 */
	protected static View touch(ListView list, int position) {
		shadowOf(list).populateItems();
		// Only laid-out rows are children, so the child index is the position minus the first
		// visible position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// The touch lands 4 px in from the row's left edge, halfway down its height.
		float x = row.getLeft() + 4, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling the main looper for one second lets the list's delayed click handling run before
		// the row is returned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return row;
	}

	/** Clicks a list's item as the list would. */
	protected static void clickItem(ListView list, int position) {
		// Passes the row view, its position and its adapter id, as a real item click would.
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}
}
