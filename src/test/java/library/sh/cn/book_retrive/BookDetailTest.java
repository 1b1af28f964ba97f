/*
 * Drives the book detail screen from a real search against the replacement server and checks what
 * it shows and what it opens. Each test calls detail to search a title keyword and open a result
 * row. It then clicks a button and follows the started screen with next, or reads toasts, the app
 * database or the server's record of posted statuses. Collecting needs a login, so one test logs
 * in midway through a separate login screen and then returns to the same detail screen.
 */
package library.sh.cn.book_retrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import library.sh.cn.R;
import library.sh.cn.setting.ShareSelectActivity;
import library.sh.cn.shlib.data.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 6: a result's detail, its holdings and comments, collecting and sharing it. */
public class BookDetailTest extends BookTestBase {

	@Test
	public void detailShowsTheRecordAndDoubanInfo() throws Exception {
		BRdetailActivity d = detail("中国", 0);
		assertEquals("中国历史十五讲", text(d, R.id.textView1_brdetail_bookname));
		assertEquals(d.getString(R.string.brdetail_isbn1) + "9787532001378", text(d, R.id.textView5_brdetail_isbn));
		assertEquals("8.1", text(d, R.id.ratingbartext));
		// The 8.1 score is out of ten and the bar has five stars, so it shows about 4.05. The 0.25
		// tolerance lets the bar settle on a nearby step such as 4.0.
		assertEquals(8.1f / 2, ((RatingBar) d.findViewById(R.id.ratingBar)).getRating(), 0.25f);
		// The 2 is the comment count that commentLinkListsTheComments finds in the list.
		assertEquals(d.getString(R.string.comments) + "（2)", text(d, R.id.brdetail_comment));
		ImageView cover = (ImageView) d.findViewById(R.id.imageView_brdetail_bookcover);
		// Any drawable other than the app icon means a cover was loaded for the record.
		assertNotEquals(R.drawable.icon_shlib, shadowOf(cover.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void holdingsListThisLibraryThenTheOthers() throws Exception {
		BRdetailActivity d = detail("中国", 0);
		click(d, R.id.imageButton1_brdetail_bookstate);
		BookCollectionStateActivity s = next(d, BookCollectionStateActivity.class);
		assertEquals("上海图书馆", firstRow(s, R.id.bookcollectionstatelist, R.id.tv2_libaddress));
		s.findViewById(R.id.button_otherlib).performClick();
		assertEquals("徐汇区图书馆", firstRow(s, R.id.bookcollectionstatelist, R.id.tv2_libaddress));
	}

	@Test
	public void commentLinkListsTheComments() throws Exception {
		BRdetailActivity d = detail("中国", 0);
		click(d, R.id.brdetail_comment);
		BookCommentActivity c = next(d, BookCommentActivity.class);
		assertEquals(2, ((ListView) c.findViewById(R.id.bookcommentlist)).getAdapter().getCount());
		assertEquals("入门好书", firstRow(c, R.id.bookcommentlist, R.id.tv1_bookcomment_item));
	}

	@Test
	public void collectSavesOncePerCardAndAsksToLogInFirst() throws Exception {
		BRdetailActivity d = detail("中国", 0);
		click(d, R.id.imageButton2_brdetail_collection);
		// Before any login, collecting only shows the toast asking the reader to log in.
		assertEquals(d.getString(R.string.collection_logout), ShadowToast.getTextOfLatestToast());

		SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
		// Clears this card's saved books, so the first collect below adds a new row whatever
		// earlier runs left behind.
		db.delete("myfavoritebook", "cardno = ?", new String[] { "31000100003" });
		login("31000100003", "888888");

		click(d, R.id.imageButton2_brdetail_collection);
		assertEquals(d.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());
		// A second collect of the same book is refused, and the table still holds exactly one row
		// for it.
		click(d, R.id.imageButton2_brdetail_collection);
		assertEquals(d.getString(R.string.collection_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "myfavoritebook",
				"cardno = ? and BookName = ? and BookISBN = ?", new String[] { "31000100003", "中国历史十五讲", "9787532001378" }));
	}

	@Test
	public void shareGoesToWeChatChatOrMomentsOrSinaWeibo() throws Exception {
		BRdetailActivity d = detail("中国", 0);
		clickTitle(d, R.id.titlebar_rightview);
		Intent shareIntent = shadowOf(d).getNextStartedActivity();
		String message = shareIntent.getStringExtra("messages");
		assertTrue(message, message.contains("中国历史十五讲") && message.contains("9787532001378"));

		// scenes[i] is the WeChat scene expected when targets[i] is clicked: the chat first, then
		// moments.
		int[] scenes = { SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline };
		int[] targets = { R.id.weixingFriend, R.id.weixingFriends };
		for (int i = 0; i < 2; i++) {
			// A fresh share screen is started each time, because each pick finishes the screen it
			// came from.
			ShareSelectActivity share = start(ShareSelectActivity.class, shareIntent);
			click(share, targets[i]);
			assertTrue(share.isFinishing());
			// The last request passed to the WeChat API, which carries the scene and the shared
			// text.
			SendMessageToWX.Req req = WXAPIFactory.getLastReq();
			assertEquals(scenes[i], req.scene);
			assertEquals(message, ((WXTextObject) req.message.mediaObject).text);
		}

		ShareSelectActivity share = start(ShareSelectActivity.class, shareIntent);
		click(share, R.id.sina);
		assertEquals(Activity.RESULT_OK, completeSinaSignIn(share));
		assertEquals(share.getString(R.string.sharesuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
		// The message must have reached the server as a posted status after the sign-in returned
		// OK.
		assertTrue(sServer.postedStatuses().contains(message));
	}

	@Test
	public void aRecordWithoutIsbnShowsTheCatalogueData() throws Exception {
		BRdetailActivity d = detail("藏书楼", 0);
		// No dialog is left showing, so loading finished even for a record with no ISBN.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("江南藏书楼记", text(d, R.id.textView1_brdetail_bookname));
		assertEquals("叶昌炽", text(d, R.id.textView2_brdetail_author));
		assertEquals(d.getString(R.string.brdetail_time1) + "1910", text(d, R.id.textView4_brdetail_time));
		click(d, R.id.brdetail_comment);
		BookCommentActivity c = next(d, BookCommentActivity.class);
		assertEquals(0, ((ListView) c.findViewById(R.id.bookcommentlist)).getAdapter().getCount());
	}

	/**
	 * Reads one field from the first row that the list's adapter builds.
	 */
	private static String firstRow(Activity a, int list, int field) {
		return text(row((ListView) a.findViewById(list), 0), field);
	}
}
