/*
 * Checks how the search screen hands off to other screens: the voice screen's match returned into
 * the search box, the help gallery and its way back, the settings button, the five toolbar tabs
 * and each book screen's back button. Where reaching a screen by search adds nothing, it is
 * started directly with the extras it reads. Results are passed between screens by hand with
 * receiveResult.
 */
package library.sh.cn.book_retrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import library.sh.cn.R;
import library.sh.cn.ShanghaiLibraryHelpActivity;
import library.sh.cn.branchlib_nav.BranchlibNavActivity;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.lecture.LectureExhibitionActivity;
import library.sh.cn.read_service.ReadServiceActivity;
import library.sh.cn.setting.SettingActivity;
import library.sh.cn.shlib_info.ShlibInfoActivity;
import library.sh.cn.web.query.result.DouBanComments;
import library.sh.cn.web.query.result.Query;

import org.junit.Test;

/** Jobs 8 to 10: speech into the search box, the help pages, title-bar buttons and toolbar tabs. */
public class BookNavigationTest extends BookTestBase {

	@Test
	public void spokenMatchLandsInTheSearchBox() {
		BookRetriveActivity a = start(BookRetriveActivity.class);
		click(a, R.id.imageButton_openspeechrecognition);
		// Peeked, not taken, so next below can still take it. This copy is kept to return the
		// voice result to the search screen.
		Intent toVoice = shadowOf(a).peekNextStartedActivity();
		VoiceRecognitionActivity v = next(a, VoiceRecognitionActivity.class);
		click(v, R.id.btn_speak);
		Intent listen = shadowOf(v).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
		// Stands in for the recognizer, answering with two candidate phrases in order.
		shadowOf(v).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("中国哲学", "中国"))));

		ListView matches = (ListView) v.findViewById(R.id.voice_matches);
		// Picking the first match finishes the voice screen with that phrase as its result.
		matches.performItemClick(null, 0, 0);
		assertTrue(v.isFinishing());
		// Hands the voice screen's result code and intent back to the search screen, as the system
		// would, and the search screen then fills the box.
		shadowOf(a).receiveResult(toVoice, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
		assertEquals("中国哲学", text(a, R.id.autoCompleteTextView));
	}

	@Test
	public void helpShowsItsPagesAndItsTextOpensTheSearch() {
		BookRetriveActivity a = start(BookRetriveActivity.class);
		clickTitle(a, R.id.titlebar_leftview);
		ShanghaiLibraryHelpActivity help = next(a, ShanghaiLibraryHelpActivity.class);
		Gallery pages = (Gallery) help.findViewById(R.id.help_gallery);
		assertEquals(5, pages.getAdapter().getCount());
		ImageView page = (ImageView) pages.getAdapter().getView(0, null, pages);
		assertEquals(R.drawable.help01, shadowOf(page.getDrawable()).getCreatedFromResId());
		click(help, R.id.help_tv);
		// Tapping the help text finishes the help screen and opens the search screen.
		assertTrue(help.isFinishing());
		next(help, BookRetriveActivity.class);

		// The options menu's USE item opens the same help screen.
		shadowOf(a).clickMenuItem(BaseActivity.USE);
		next(a, ShanghaiLibraryHelpActivity.class);
	}

	@Test
	public void titleBarButtonsAndToolbarTabsOpenWhatTheyName() throws Exception {
		BookRetriveActivity a = start(BookRetriveActivity.class);
		clickTitle(a, R.id.titlebar_rightview);
		assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.activity_common_toolbar);
		Class<?>[] named = { BookRetriveActivity.class, ReadServiceActivity.class, LectureExhibitionActivity.class,
				ShlibInfoActivity.class, BranchlibNavActivity.class };
		for (int i = 0; i < named.length; i++) {
			// Tab i must open named[i]. Each tap's intent is taken off the queue, so the next
			// tap's intent is checked on its own.
			assertTrue(tabs.getChildAt(i).performClick());
			assertEquals(named[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// Tapping a tab also finishes the screen it was tapped on.
		assertTrue(a.isFinishing());

		BrListActivity list = search(start(BookRetriveActivity.class), "围城");
		clickTitle(list, R.id.titlebar_rightview);
		next(list, BookRetriveActivity.class);

		Query q = new Query();
		// Only the id and ISBN are set, and the detail screen is started with this record alone.
		q.mId = "b017";
		q.mISBN = "9787532023295";
		Activity[] screens = { list, start(BRdetailActivity.class, new Intent().putExtra("querys", q)),
				start(BookCollectionStateActivity.class, new Intent().putExtra("id", "b017")),
				start(BookCommentActivity.class, new Intent().putExtra("bookcomment", new ArrayList<DouBanComments>())),
				start(ShowImageActivity.class) };
		for (Activity s : screens) {
			// On each of these screens the left title button is the back button.
			clickTitle(s, R.id.titlebar_leftview);
			assertTrue(s.getClass().getName(), s.isFinishing());
		}
	}
}
