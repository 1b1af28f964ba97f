/*
 * Exercises login against the test server and checks what it leaves in the "data" shared
 * preferences and in ReaderManageDatabase: the card number under "username", a non-empty token
 * under "authresult" and an empty password. It then covers renewing a card function from the
 * login-success list, logging out, and the reader-card manager, which lists every card logged in
 * on this device and can switch, add and delete cards. Several tests log in twice in a row and
 * rely on each new login replacing the current one in the preferences.
 */
package library.sh.cn.read_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.time.LocalDate;

import library.sh.cn.R;
import library.sh.cn.common.BaseActivityForList;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.ReaderManageDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

/** Jobs 1-3 and 8: login, card renewal, logout, the reader cards kept on this device. */
public class LoginTest extends ReadServiceTestBase {

	@Test
	public void loginFromReadServicesShowsTheCardAndWhoIsLoggedIn() throws Exception {
		ReadServiceActivity rs = start(ReadServiceActivity.class);
		// With no login, the user line is empty.
		assertEquals("", text(rs, R.id.user_textview));
		clickItem(rs.getListView(), 0);
		LoginActivity login = next(rs, LoginActivity.class);
		typeAndLogin(login, CARD1, "123456");
		assertEquals(rs.getString(R.string.login_message_success), toast());
		assertEquals(CARD1, pref("username"));
		assertFalse(pref("authresult").isEmpty());
		// The password is not kept: both this preference and the stored card row below hold an
		// empty string.
		assertEquals("", pref("password"));

		LoginSuccessActivity ok = next(login, LoginSuccessActivity.class);
		assertEquals(CARD1, text(ok, R.id.tv3_cardno_loginsuccess));
		assertEquals("", ReaderManageDatabase.getInstance(ok).queryCardNoInfo(DatabaseHelper.getInstance().getDatabase(),
				CARD1).mPassword);
		ListView functions = (ListView) ok.findViewById(R.id.lvData);
		// The card has three functions, and the loop checks each row's name and validity date in
		// order.
		assertEquals(3, functions.getCount());
		String[][] expected = { { "阅览", day(380) }, { "外借", day(200) }, { "数字资源", day(90) } };
		for (int i = 0; i < expected.length; i++) {
			View row = row(functions, i);
			assertEquals(expected[i][0], text(row, R.id.tvCardFunction));
			assertEquals(expected[i][1], text(row, R.id.tvCardValidate));
		}

		rs = start(ReadServiceActivity.class);
		// Once logged in, the user line shows the card number followed by the logged suffix.
		assertEquals(CARD1 + rs.getString(R.string.logged), text(rs, R.id.user_textview));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		typeAndLogin(login, CARD1, "654321");
		assertEquals(login.getString(R.string.login_message_failed), toast());
		// A refused login leaves the screen open and starts nothing, and no token is stored.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", pref("authresult"));
		// the screen stays for another try
		typeAndLogin(login, CARD1, "123456");
		next(login, LoginSuccessActivity.class);
	}

	@Test
	public void passwordWithMarkupCharactersLogsIn() throws Exception {
		// A password containing & and < characters must still be accepted by the test server.
		login("31000100004", "a&b<c");
		assertEquals("31000100004", pref("username"));
	}

	@Test
	public void renewButtonOfARenewableFunctionRenewsItOnTheServer() throws Exception {
		LoginSuccessActivity ok = login(CARD1, "123456");
		ListView functions = (ListView) ok.findViewById(R.id.lvData);
		// the finger on the row must reach the list as an item click: that wires the row's button
		ImageButton renew = (ImageButton) touch(functions, 0).findViewById(R.id.imageButton_renew);
		// performClick returns true only when a listener is set, so true here shows that the row's
		// button was wired.
		assertTrue(renew.performClick());
		// The reading function was valid until day(380); the renewal moves that date one year
		// further.
		assertEquals("阅览功能已续期至" + LocalDate.now().plusDays(380).plusYears(1), toast());
		// After a successful renewal the button shows the selected icon.
		assertEquals(R.drawable.renewalcard_selected, shadowOf(renew.getDrawable()).getCreatedFromResId());

		// 数字资源 is not renewable: its button asks the server nothing
		ImageButton notRenewable = (ImageButton) touch(functions, 2).findViewById(R.id.imageButton_renew);
		assertTrue(notRenewable.performClick());
		// The non-renewable row's button keeps the plain icon.
		assertEquals(R.drawable.renewalcard, shadowOf(notRenewable.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void logoutClearsTheLoginAndReturnsToLogin() throws Exception {
		LoginSuccessActivity ok = login(CARD1, "123456");
		click(ok, R.id.imageButton_logout);
		// Logout finishes the success screen and clears both the token and the card number.
		assertTrue(ok.isFinishing());
		assertEquals("", pref("authresult"));
		assertEquals("", pref("username"));
		next(ok, LoginActivity.class);

		// read services asks for a login again
		ReadServiceActivity rs = start(ReadServiceActivity.class);
		assertEquals("", text(rs, R.id.user_textview));
		clickItem(rs.getListView(), 2);
		next(rs, LoginActivity.class);
		// and the menu's login entry opens it too
		shadowOf(rs).clickMenuItem(BaseActivityForList.LOGIN);
		next(rs, LoginActivity.class);
	}

	@Test
	public void readerCardsListEveryLoginAndSwitchAddAndDelete() throws Exception {
		login(CARD1, "123456");
		String token1 = pref("authresult");
		// Logging in with CARD2 makes it current while CARD1 stays stored as well.
		login(CARD2, "abc123");
		assertEquals(CARD2, pref("username"));

		ReadServiceActivity rs = start(ReadServiceActivity.class);
		clickTitle(rs, R.id.titlebar_leftview);
		ReaderCardManageActivity cards = next(rs, ReaderCardManageActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.readercardmanagelist);
		assertEquals(2, list.getCount());
		// CARD1, which logged in first, is listed in the first row.
		assertEquals(CARD1, text(row(list, 0), R.id.textView1_readercardmanage_item));

		// tapping the first card makes it current again
		clickItem(list, 0);
		assertEquals(CARD1, pref("username"));
		// Switching back restores the token saved with CARD1 and does not need a new login.
		assertEquals(token1, pref("authresult"));
		assertEquals(CARD1, text(next(cards, LoginSuccessActivity.class), R.id.tv3_cardno_loginsuccess));

		// a new login of the first card replaces its stored token; the row still holds the old one
		click(cards, R.id.addreadercard_imagebuton);
		typeAndLogin(next(cards, LoginActivity.class), CARD1, "123456");
		// The row still switches the card and opens the success screen after the token was
		// replaced.
		clickItem(list, 0);
		next(cards, LoginSuccessActivity.class);

		// a card added through the login screen is listed on coming back
		click(cards, R.id.addreadercard_imagebuton);
		typeAndLogin(next(cards, LoginActivity.class), "31000100003", "888888");
		// Pausing and resuming the manager makes it show the third card, which was added while the
		// login screen was open.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(cards);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(cards);
		assertEquals(3, list.getCount());

		clickTitle(cards, R.id.titlebar_rightview);
		ReaderCardManageDeleteActivity delete = next(cards, ReaderCardManageDeleteActivity.class);
		ListView deleteList = (ListView) delete.findViewById(R.id.readercardmanagedeletelist);
		// Deleting the first row removes CARD1, leaving two cards, and the database shows CARD2
		// first.
		clickItem(deleteList, 0);
		assertEquals(2, deleteList.getCount());
		ReaderManageDatabase db = ReaderManageDatabase.getInstance(delete);
		db.query(DatabaseHelper.getInstance().getDatabase());
		assertEquals(2, db.getReaderManageInfo().size());
		assertEquals(CARD2, db.getReaderManageInfo().get(0).mCardNo);
	}
}
