package library.sh.cn.read_service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

import library.sh.cn.AppTestBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the reader-service tests share: logging in through the login screen, rows, title-bar buttons. */
public abstract class ReadServiceTestBase extends AppTestBase {
	protected static final String CARD1 = "31000100001";
	protected static final String CARD2 = "31000100002";

	/** Logs in from a new login screen and opens the screen it shows next. */
	protected static LoginSuccessActivity login(String card, String password) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		typeAndLogin(login, card, password);
		return next(login, LoginSuccessActivity.class);
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	protected static String pref(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
				.getString(key, "");
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The row a list shows at position, laid out as the list shows it. */
	protected static View row(ListView list, int position) {
		shadowOf(list).populateItems();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps a row (on its left edge) with a finger: the list decides whether that is an item click. */
	protected static void tap(ListView list, int position) {
		View row = row(list, position);
		float x = row.getLeft() + 4, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Clicks a list's item as the list would. */
	protected static void clickItem(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	protected static void clickTitle(Activity a, int slot) {
		((ViewGroup) a.findViewById(slot)).getChildAt(0).performClick();
	}

	/** A date the server's data gives as days from today. */
	protected static String day(int days) {
		return LocalDate.now().plusDays(days).toString();
	}
}
