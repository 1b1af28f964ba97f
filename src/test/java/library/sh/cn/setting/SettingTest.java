/*
 * Tests the settings screen and the screens and actions its rows start, against the test server.
 * Rows are addressed by position: 1 opens the card manager, 3 sharing, 5 the update check, 6
 * feedback and 7 clearing the cache, while 0, 2 and 4 are grey headers. savePicture writes a
 * 2048-byte file where saved pictures are kept, so the cache row reads 2KB and clearing it can be
 * checked. The update tests read the version the server offers, and one points the server property
 * at an address nothing answers, restoring it in a finally block so that later requests reach
 * sServer again.
 */
package library.sh.cn.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import library.sh.cn.AppTestBase;
import library.sh.cn.R;
import library.sh.cn.book_retrive.BookRetriveActivity;
import library.sh.cn.lecture.LeExFavoriteActivity;
import library.sh.cn.lecture.LeExFavoriteDeleteActivity;
import library.sh.cn.lecture.sinaweibo.Oauth2;
import library.sh.cn.read_service.ReaderCardManageActivity;
import library.sh.cn.web.SoapCommand;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and what its rows open: cards, sign-in, update, feedback, cache. */
public class SettingTest extends AppTestBase {

	@Test
	public void settingsFromTitleBarShowRowsVersionShareAndCache() throws Exception {
		// The picture is written before the screen starts, so the cache size is measured with the
		// file in place.
		savePicture();
		BookRetriveActivity search = start(BookRetriveActivity.class);
		clickTitle(search, R.id.titlebar_rightview);
		SettingActivity s = next(search, SettingActivity.class);

		// setting_share appears twice: once as the header at 2 and once as the selectable row at
		// 3.
		int[] titles = { R.string.setting_account, R.string.setting_accountmanage, R.string.setting_share,
				R.string.setting_share, R.string.setting_manage, R.string.setting_update,
				R.string.setting_feedback, R.string.setting_clear_cache };
		assertEquals(titles.length, list(s).getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			TextView title = (TextView) row(list(s), i).findViewById(R.id.textView_readserviceitem_title);
			assertEquals(s.getString(titles[i]), title.getText().toString());
			boolean header = i == 0 || i == 2 || i == 4;
			// Header rows are grey and all other rows are black.
			assertEquals(Color.parseColor(header ? "#848484" : "#000000"), title.getCurrentTextColor());
		}
		// With no share target picked, row 3 shows the unselected hint.
		assertEquals(s.getString(R.string.setting_unselect_shatre), hint(s, 3));
		assertEquals(s.getString(R.string.current_version) + "1.0", hint(s, 5));
		// The 2048 bytes of the saved picture show as 2KB.
		assertEquals("2KB", hint(s, 7));
	}

	@Test
	public void shareTargetPickedIsShownInSettings() {
		Intent i = new Intent().putExtra("messages", "书名：中国");
		ShareSelectActivity pick = start(ShareSelectActivity.class, i);
		// Picking a target finishes the picker and is remembered, so a newly started settings
		// screen shows it as row 3's hint.
		click(pick, R.id.weixingFriends);
		assertTrue(pick.isFinishing());
		assertEquals(pick.getString(R.string.friends), hint(start(SettingActivity.class), 3));
	}

	@Test
	public void accountRowOpensReaderCards() {
		SettingActivity s = start(SettingActivity.class);
		clickRow(s, 1);
		next(s, ReaderCardManageActivity.class);
		// Opening the card manager also finishes the settings screen.
		assertTrue(s.isFinishing());
	}

	@Test
	public void shareRowSignsInToSina() throws Exception {
		// Clearing the token first makes the share row start a sign-in.
		Oauth2.getInstance().setAccessToken(null);
		SettingActivity s = start(SettingActivity.class);
		clickRow(s, 3);
		// Finishes the sign-in that the row started and expects an OK result, after which a token
		// is held.
		assertEquals(Activity.RESULT_OK, completeSinaSignIn(s));
		assertNotNull(Oauth2.getInstance().getAccessToken());
		assertTrue(s.isFinishing());
	}

	@Test
	public void updateRowOffersNewerVersionDownloadsAndInstalls() throws Exception {
		final SettingActivity s = start(SettingActivity.class);
		clickRow(s, 5);
		// The version check runs in the background, so the test polls until its dialog appears.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// The server offers version 1.1, so the notice names it.
		assertTrue(shadowOf(notice).getMessage().toString().startsWith(s.getString(R.string.isupdateornot) + "1.1"));
		// Accepting the notice replaces it with a progress dialog once the main looper has run.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress != notice);
		final Intent[] install = new Intent[1];
		// The install intent is started only after the download has finished, so the test polls
		// for it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				install[0] = shadowOf(s).getNextStartedActivity();
				return install[0] != null;
			}
		});
		// By then the progress text reads 100% and the dialog has been closed.
		assertEquals("100%", ((TextView) progress.findViewById(R.id.update_progress_text)).getText().toString());
		assertFalse(progress.isShowing());
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The downloaded file holds exactly the bytes the server sent.
		assertEquals("shlib 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void updateRowSaysUpToDateForEqualVersionAndToastsFailure() throws Exception {
		SettingActivity s = start(SettingActivity.class);
		// With the installed version code raised to 2, the check reports the app as up to date and
		// shows no dialog.
		shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).versionCode = 2;
		clickRow(s, 5);
		waitForToast(s.getString(R.string.update_latest));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// With the server property pointing at an address nothing answers, the check fails with
		// the network-error toast and still shows no dialog.
		System.setProperty(SoapCommand.SERVER_PROPERTY, "http://127.0.0.1:1");
		try {
			clickRow(s, 5);
			waitForToast(s.getString(R.string.network_error));
		} finally {
			System.setProperty(SoapCommand.SERVER_PROPERTY, sServer.baseUrl());
		}
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void feedbackRowsOpenDiallerAndMail() {
		SettingActivity s = start(SettingActivity.class);
		clickRow(s, 6);
		FeedBackActivity f = next(s, FeedBackActivity.class);
		ListView rows = (ListView) f.findViewById(R.id.listViewFeedback);
		View phone = row(rows, 0);
		assertEquals("000-00000000", ((TextView) phone.findViewById(R.id.title)).getText().toString());
		// Tapping the phone row starts a call to that number, and tapping the second row starts a
		// mail.
		rows.performItemClick(phone, 0, 0);
		Intent call = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:000-00000000", call.getDataString());
		rows.performItemClick(row(rows, 1), 1, 1);
		Intent mail = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@support.example", mail.getDataString());
	}

	/** The screens that read the login keep it private: a target of 24 or more refuses world-readable prefs. */
	@Test
	public void settingsAndFavouritesOpenAtLaterTargets() {
		// Each of these screens must start without throwing once the target is 24.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		start(SettingActivity.class);
		start(LeExFavoriteActivity.class);
		start(LeExFavoriteDeleteActivity.class);
	}

	@Test
	public void clearCacheAfterConfirmingDeletesPictures() throws Exception {
		File picture = savePicture();
		final SettingActivity s = start(SettingActivity.class);
		assertEquals("2KB", hint(s, 7));
		clickRow(s, 7);
		// The clear-cache row asks for confirmation first, and the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Deletion finishes later, so the test polls until the hint reads 0KB.
				return "0KB".equals(hint(s, 7));
			}
		});
		assertFalse(picture.exists());
	}

	/** A picture saved earlier where ShowImageActivity saves them. */
	private static File savePicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "SHLReader");
		dir.mkdirs();
		File f = new File(dir, "cover.jpg");
		FileOutputStream os = new FileOutputStream(f);
		// 2048 zero bytes, which the settings screen reports as 2KB.
		os.write(new byte[2048]);
		os.close();
		f.setLastModified(System.currentTimeMillis() - 60000);
		return f;
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static ListView list(SettingActivity s) {
		return (ListView) s.findViewById(R.id.listViewSetting);
	}

	private static String hint(SettingActivity s, int pos) {
		// Reads the setting_hint text of the row at that position.
		return text(row(list(s), pos), R.id.setting_hint);
	}

	private static void clickRow(SettingActivity s, int pos) {
		// The position doubles as the item id.
		list(s).performItemClick(row(list(s), pos), pos, pos);
	}
}
