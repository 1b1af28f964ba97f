/*
 * Checks the options menu shared by screens on both base classes. select builds the menu as the
 * screen builds it into a RoboMenu, finds an item by its title string and dispatches it through
 * onMenuItemSelected. One test walks About, Login, Settings and Help on a screen of each base.
 * Another blocks System.exit with a temporary SecurityManager to check that Exit finishes every
 * open screen with status 0. A third checks that a destroyed screen can be garbage-collected.
 */
package library.sh.cn.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.security.Permission;

import library.sh.cn.AppTestBase;
import library.sh.cn.R;
import library.sh.cn.ShanghaiLibraryHelpActivity;
import library.sh.cn.book_retrive.BookRetriveActivity;
import library.sh.cn.read_service.LoginActivity;
import library.sh.cn.setting.SettingActivity;
import library.sh.cn.shlib_info.ShlibInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The options menu that BaseActivity and BaseActivityForList give every screen built on them. */
public class MenuTest extends AppTestBase {

	@Test
	public void menuShowsAboutAndOpensLoginSettingsHelp() throws Exception {
		// one screen of each base: About, Login, Settings and Help
		for (Class<? extends Activity> cls : new Class[] { BookRetriveActivity.class, ShlibInfoActivity.class }) {
			// BookRetriveActivity and ShlibInfoActivity represent the two bases; the same item
			// titles must work on both.
			Activity a = start(cls);
			select(a, R.string.aboutshlib);
			// About shows a dialog instead of starting a screen, so it is read from the latest
			// AlertDialog.
			AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(about.isShowing());
			assertEquals(a.getString(R.string.aboutshlib), shadowOf(about).getTitle().toString());
			assertEquals(a.getString(R.string.aboutcontent), shadowOf(about).getMessage().toString());
			select(a, R.string.aboutlogin);
			next(a, LoginActivity.class);
			select(a, R.string.aboutset);
			next(a, SettingActivity.class);
			select(a, R.string.aboutuse);
			next(a, ShanghaiLibraryHelpActivity.class);
		}
	}

	@Test
	public void exitFinishesEveryScreenAndEndsProcess() {
		Activity search = start(BookRetriveActivity.class);
		Activity info = start(ShlibInfoActivity.class);
		SecurityManager old = System.getSecurityManager();
		// An array, so the anonymous manager can write into it; -1 means exit was never requested.
		final int[] status = { -1 };
		System.setSecurityManager(new SecurityManager() {
			// Both checkPermission overrides allow everything, so installing the manager and
			// restoring the old one are not refused.
			public void checkPermission(Permission perm) {
			}

			public void checkPermission(Permission perm, Object context) {
			}

			// Records the status first, then throws, so the real exit never happens and the test
			// JVM keeps running.
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			select(info, R.string.exit);
		} catch (SecurityException expected) {
		} finally {
			// Restored in finally, so later tests do not run with the exit-blocking manager in
			// place.
			System.setSecurityManager(old);
		}
		assertEquals(0, status[0]);
		// Both screens are finished, including the one that was not in front when Exit was picked.
		assertTrue(search.isFinishing());
		assertTrue(info.isFinishing());
	}

	/** A closed screen is let go: the list Exit finishes holds only live ones. */
	@Test
	public void closedScreenIsLetGo() throws Exception {
		ActivityController<ShlibInfoActivity> c = Robolectric.buildActivity(ShlibInfoActivity.class).setup();
		WeakReference<Activity> closed = new WeakReference<Activity>(c.get());
		c.pause().stop().destroy();
		// Dropping the controller leaves the WeakReference as the test's only link to the
		// destroyed activity.
		c = null;
		// Up to 50 collections 20 ms apart, about one second in all, because System.gc is only a
		// request.
		for (int i = 0; i < 50 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(closed.get());
	}

	/** Opens the options menu as built by the screen and picks the item with that title. */
	private static void select(Activity a, int title) {
		RoboMenu menu = new RoboMenu(a);
		// onCreateOptionsMenu must return true, or the menu would not be shown.
		assertTrue(a.onCreateOptionsMenu(menu));
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(a.getString(title))) {
				assertTrue(a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i)));
				return;
			}
		}
		// Reached only when no item's title matched; the test fails with the missing title.
		assertFalse("no menu item " + a.getString(title), true);
	}
}
