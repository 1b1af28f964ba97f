/*
 * Drives the ask-a-librarian and my-lectures screens end to end, using the shared helpers start,
 * next, click, row, text and login. The question tests go from the read-services list to the
 * question list, the ask form and the detail screen, and check the toasts and the local question
 * store along the way. The lecture test writes bookings for two cards straight into
 * LectureOrderDatabase before logging in, so only the logged-in card's bookings may appear. Apart
 * from the first test's opening redirect check, every screen here is reached after logging in,
 * because these screens read the stored card.
 */
package library.sh.cn.read_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import library.sh.cn.R;
import library.sh.cn.shlib.data.AskQuestionDatabase;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.LectureOrderDatabase;

import org.junit.Test;

/** Jobs 9 and 10: ask a librarian and my lectures, the last two rows of read services. */
public class AskAndLecturesTest extends ReadServiceTestBase {

	/**
	 * Fills in the ask form's title and content and presses its send button; callers judge the
	 * outcome from the latest toast and the next started activity.
	 */
	private static void ask(MeAskActivity me, String title, String content) {
		((EditText) me.findViewById(R.id.meask_title)).setText(title);
		((EditText) me.findViewById(R.id.meask_context)).setText(content);
		click(me, R.id.meask_send);
	}

	@Test
	public void aQuestionIsRaisedListedAndShowsTheLibrariansAnswer() throws Exception {
		// behind the login check like the other rows
		ReadServiceActivity rs = start(ReadServiceActivity.class);
		// Before any login, tapping row 4 must open LoginActivity instead of the question list.
		clickItem(rs.getListView(), 4);
		next(rs, LoginActivity.class);
		login(CARD1, "123456");
		// A fresh ReadServiceActivity is started so that the row is tapped on a screen created
		// after the login.
		rs = start(ReadServiceActivity.class);
		assertEquals(rs.getString(R.string.askanswer), text(row(rs.getListView(), 4),
				R.id.textView_readserviceitem_title));
		clickItem(rs.getListView(), 4);
		AskAnswerActivity questions = next(rs, AskAnswerActivity.class);
		// The card has not asked anything yet, so the question list starts empty.
		assertEquals(0, questions.getListView().getCount());

		click(questions, R.id.imageButton_ask);
		MeAskActivity me = next(questions, MeAskActivity.class);
		ask(me, "周日开放吗", "请问周日几点闭馆？");
		// Only the part of the success toast before and including the dash is checked.
		assertTrue(toast().startsWith("提交成功-"));

		// A successful send opens the question list again, and it must now hold the new question
		// with its title and content.
		questions = next(me, AskAnswerActivity.class);
		ListView list = questions.getListView();
		assertEquals(1, list.getCount());
		assertEquals("周日开放吗", text(row(list, 0), R.id.textView1_askanswer));
		assertEquals("请问周日几点闭馆？", text(row(list, 0), R.id.textView2_askanswer));

		clickItem(list, 0);
		AskAnswerDetailActivity detail = next(questions, AskAnswerDetailActivity.class);
		assertEquals("周日开放吗", text(detail, R.id.question_title));
		ListView answers = (ListView) detail.findViewById(R.id.askanswerdetail_list);
		assertEquals(1, answers.getCount());
		// The detail screen holds one answer, whose title is the reply prefix followed by the
		// question title.
		assertEquals("回复：周日开放吗", text(row(answers, 0), R.id.answer_title));
		assertTrue(text(row(answers, 0), R.id.answer_content).startsWith("上海图书馆参考咨询部您于"));
	}

	@Test
	public void anEmptyFieldOrTheSameTitleTwiceIsRefused() throws Exception {
		login(CARD1, "123456");
		MeAskActivity me = start(MeAskActivity.class);
		// Content of a single space counts as empty, so the form shows the no-data toast and opens
		// nothing.
		ask(me, "周日开放吗", " ");
		assertEquals(me.getString(R.string.nodata), toast());
		assertNull(shadowOf(me).getNextStartedActivity());

		// the title bar's button sends it as the send button does
		((EditText) me.findViewById(R.id.meask_context)).setText("请问周日几点闭馆？");
		clickTitle(me, R.id.titlebar_rightview);
		assertTrue(toast().startsWith("提交成功-"));
		next(me, AskAnswerActivity.class);
		// The same title is refused even though the content differs.
		ask(me, "周日开放吗", "再问一次");
		assertEquals(me.getString(R.string.question_cannot_submit_again), toast());
		assertNull(shadowOf(me).getNextStartedActivity());
		// queryInfoByCardNo loads this card's questions into the singleton so that getCount
		// reports how many are stored: only the first question was kept.
		AskQuestionDatabase.getInstance(me).queryInfoByCardNo(DatabaseHelper.getInstance().getDatabase(), CARD1);
		assertEquals(1, AskQuestionDatabase.getInstance(me).getCount());
	}

	@Test
	public void myLecturesListThisCardsBookingsAndTheDeleteScreenRemovesOne() throws Exception {
		// Three bookings go straight into the shared database: two for CARD1, one without a start
		// time, and one for CARD2 that the list must leave out.
		LectureOrderDatabase orders = LectureOrderDatabase.getInstance(null);
		// as LectureDetailActivity stores an online booking
		orders.insert(DatabaseHelper.getInstance().getDatabase(), "上海里弄建筑的前世今生", "上图讲座·城市文化",
				"2026-12-20 14:00:00", CARD1, "JZ1001", "1", "A0001", CARD1);
		orders.insert(DatabaseHelper.getInstance().getDatabase(), "海派书画的百年流变", "上图讲座·城市文化",
				null, CARD1, "JZ1004", "1", "A0002", CARD1); // a booking without a start time
		orders.insert(DatabaseHelper.getInstance().getDatabase(), "陆家嘴的变迁", "浦东讲坛",
				"2026-12-16 16:00:00", CARD2, "JZ2001", "1", "A0003", CARD2);
		login(CARD1, "123456");
		ReadServiceActivity rs = start(ReadServiceActivity.class);
		assertEquals(rs.getString(R.string.mylecture), text(row(rs.getListView(), 5),
				R.id.textView_readserviceitem_title));
		clickItem(rs.getListView(), 5);
		MyLectureActivity mine = next(rs, MyLectureActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.mylecture_list);
		// Only CARD1's two bookings are listed.
		assertEquals(2, list.getCount());
		View first = row(list, 0);
		assertEquals("上海里弄建筑的前世今生", text(first, R.id.textView1_mylecture));
		// The stored start time "2026-12-20 14:00:00" is shown in the Chinese date form without
		// seconds, as 2026年12月20日14:00.
		assertEquals("2026年12月20日14:00", text(first, R.id.textView2_mylecture));
		assertEquals("A0001", text(first, R.id.textView4_mylecture));

		clickTitle(mine, R.id.titlebar_rightview);
		MyLectureDeleteActivity delete = next(mine, MyLectureDeleteActivity.class);
		ListView deleteList = (ListView) delete.findViewById(R.id.mylecturedelete_list);
		// Tapping a row on the delete screen removes that booking at once, leaving only the
		// booking without a start time.
		clickItem(deleteList, 0);
		assertEquals(1, deleteList.getCount());
		assertEquals("海派书画的百年流变", text(row(deleteList, 0), R.id.textView1_mylecturedelete));

		// The left title button returns to a new MyLectureActivity, which shows only the remaining
		// booking.
		clickTitle(delete, R.id.titlebar_leftview);
		list = (ListView) next(delete, MyLectureActivity.class).findViewById(R.id.mylecture_list);
		assertEquals(1, list.getCount());
		assertEquals("海派书画的百年流变", text(row(list, 0), R.id.textView1_mylecture));
	}
}
