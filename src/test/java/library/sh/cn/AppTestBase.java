/*
 * Base for the screen tests, run under Robolectric against a replacement server that is started
 * once per class and handed to the app through the SoapCommand server property. The helpers start
 * screens as the system would, follow the intent a screen starts, run the main looper until
 * background results land, and tap lists and title bars. They also walk the microblog sign-in
 * through its redirect. Tests chain them: start or search, then next to open the screen that
 * followed, then waitFor before reading any text.
 */
package library.sh.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import library.sh.cn.common.BaseListActivity;
import library.sh.cn.lecture.OauthorWebActivity;
import library.sh.cn.read_service.LoginActivity;
import library.sh.cn.read_service.LoginSuccessActivity;
import library.sh.cn.stub.ReplacementServer;
import library.sh.cn.web.SoapCommand;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Screen tests: the replacement server runs for the class and shlib.server points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Shared by all tests of a class, which also read through it what the app sent, such as posted
	 * statuses.
	 */
	protected static ReplacementServer sServer;

	@BeforeClass
	public static void startServer() throws Exception {
		sServer = ReplacementServer.start(0);
		// Set before any screen is built, so every request the app makes during the class goes to
		// this server.
		System.setProperty(SoapCommand.SERVER_PROPERTY, sServer.baseUrl());
	}

	@AfterClass
	public static void stopServer() {
		System.clearProperty(SoapCommand.SERVER_PROPERTY);
		sServer.stop();
		// the screens register themselves here, and this list outlives the test's application
		BaseListActivity.getInstance().exit();
	}

	/** Robolectric's clock starts in 1970, and the screens ask it (android.text.format.Time) for today. */
	@Before
	public void clockToNow() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** Types card and password into the login screen, taps login and waits for the screen's answer. */
	protected static void typeAndLogin(LoginActivity login, String card, String password) throws Exception {
		((TextView) login.findViewById(R.id.editText_cardnumber)).setText(card);
		((TextView) login.findViewById(R.id.editText_password)).setText(password);
		click(login, R.id.imageButton_login);
		// The click shows a prompt. It is taken as the latest dialog straight after, and once it
		// closes the login answer has arrived.
		final Dialog prompt = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !prompt.isShowing();
			}
		});
	}

	/** Starts a screen as the system would: created, started, resumed and shown. */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		// setup drives create, start, resume and visible in turn, and get returns the activity.
		return c.setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, null);
	}

	/** Builds the screen that an activity started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Takes the intent off the queue, so a second call sees the screen started after it.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen was started", i != null);
		assertTrue("started " + i.getComponent(), expected.getName().equals(i.getComponent().getClassName()));
		return start(expected, i);
	}

	/** Runs the main looper until the condition holds: background work posts its results there. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Fifteen seconds from now; past that the assertion below fails the test.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs everything posted to the main looper, which is where background tasks deliver
			// their results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Gives background threads time to post their work before the next pass.
			Thread.sleep(20);
		}
	}

	/**
	 * Goes through the microblog sign-in that caller started (OauthorWebActivity): the page's
	 * redirect to the app's callback is handed to the screen's WebViewClient, as a WebView would.
	 * Returns the result code the sign-in screen finished with, after handing it back to caller.
	 */
	protected static int completeSinaSignIn(Activity caller) throws Exception {
		Intent started = shadowOf(caller).getNextStartedActivity();
		final OauthorWebActivity web = start(OauthorWebActivity.class, started);
		WebView view = (WebView) web.findViewById(R.id.webView);
		HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the Location header holds the callback address the page
		// would send the WebView to.
		conn.setInstanceFollowRedirects(false);
		String callback = conn.getHeaderField("Location");
		conn.disconnect();
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, callback);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return web.isFinishing();
			}
		});
		int result = shadowOf(web).getResultCode();
		// Delivers the sign-in screen's result to the caller's onActivityResult, as the system
		// would when that screen finishes.
		shadowOf(caller).receiveResult(started, result, null);
		return result;
	}

	/** Logs in from a new login screen, as a reader does, and opens the screen it shows next. */
	protected static LoginSuccessActivity login(String card, String password) throws Exception {
		LoginActivity login = start(LoginActivity.class);
		typeAndLogin(login, card, password);
		return next(login, LoginSuccessActivity.class);
	}

	/** Taps row pos of a list and builds the screen it started, its intent parcelled as between processes. */
	protected static <T extends Activity> T tap(Activity a, ListView list, int pos, Class<T> cls) {
		assertTrue(shadowOf(list).performItemClick(pos));
		Intent sent = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), sent.getComponent().getClassName());
		// The round trip runs each extra's writeToParcel and CREATOR, so a field dropped there
		// fails the test.
		Parcel p = Parcel.obtain();
		sent.writeToParcel(p, 0);
		// Rewinds to the start before reading back what was just written.
		p.setDataPosition(0);
		Intent got = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		// Without the app's class loader, app types in the extras such as Query could not be found
		// when read.
		got.setExtrasClassLoader(cls.getClassLoader());
		return start(cls, got);
	}

	/** The view the list's adapter gives for the row at position. */
	protected static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, independent of what the list is
		// showing.
		return list.getAdapter().getView(position, null, list);
	}

	/** Clicks the title bar's left or right button. */
	protected static void clickTitle(Activity a, int slot) {
		// The slot is a container whose first child is the clickable button.
		assertTrue(((ViewGroup) a.findViewById(slot)).getChildAt(0).performClick());
	}

	/** A date the server's data gives as days from today. */
	protected static String day(int days) {
		// LocalDate.toString gives the yyyy-MM-dd form, so day(0) is today and day(-1) is
		// yesterday.
		return LocalDate.now().plusDays(days).toString();
	}

	protected static String text(Activity a, int id) {
		// Looks ids up from the window's decor view, so the View overload serves both cases.
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick returns false when the view has no click listener, so an unwired button
		// fails here.
		assertTrue(v.performClick());
	}
}
