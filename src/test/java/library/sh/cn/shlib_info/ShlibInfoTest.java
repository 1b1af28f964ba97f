/*
 * Tests the library-information tab, reached from the bottom toolbar, row by row: 0 news, 1 the
 * microblog page, 2 floor maps, 3 reading rooms, 4 card information, 5 traffic, 6 digital reading.
 * tap, which is inherited, opens a row's screen. rows and texts flatten each list row's visible
 * text into one "a|b" line, so a whole list compares as a single string. Screens that load from
 * the network are awaited with waitFor. The floor test installs ShadowZoomingWebView to count the
 * zoom steps that a synthetic two-finger pinch produces.
 */
package library.sh.cn.shlib_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import java.util.concurrent.CountDownLatch;

import library.sh.cn.AppTestBase;
import library.sh.cn.R;
import library.sh.cn.book_retrive.BookRetriveActivity;
import library.sh.cn.web.SoapCommand;
import library.sh.cn.web.query.result.LibraryHour;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The library-information tab: each row of ShlibInfoActivity and the screen it opens. */
public class ShlibInfoTest extends AppTestBase {

	/** The library-information screen, reached through the bottom toolbar's tab. */
	static ShlibInfoActivity openInfo() {
		// Starts from the search home screen and presses the info tab.
		BookRetriveActivity home = start(BookRetriveActivity.class);
		click(home, R.id.button_shlib_info);
		return next(home, ShlibInfoActivity.class);
	}

	/** What each row of a list shows, its texts joined by '|', one row a line. */
	public static String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		// Walks the adapter's count and builds each position with row().
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(texts(row(list, i))).append('\n');
		}
		return s.toString();
	}

	private static String texts(View v) {
		// A TextView yields its trimmed text, and any other view is searched recursively.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().trim();
		}
		StringBuilder s = new StringBuilder();
		// A view that is neither a TextView nor a group yields "". A "|" goes only between two
		// non-empty parts, so children "地址", "" and "上海市徐汇区" give "地址|上海市徐汇区" without a stray
		// separator.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			s.append(s.length() > 0 && t.length() > 0 ? "|" : "").append(t);
		}
		return s.toString();
	}

	@Test
	public void newsListRefreshesAndOpensItsDetail() throws Exception {
		ShlibInfoActivity info = openInfo();
		NewsActivity news = tap(info, info.getListView(), 0, NewsActivity.class);
		ListView list = (ListView) news.findViewById(R.id.newslist);
		// The adapter is set once the first load has finished.
		waitFor(() -> list.getAdapter() != null);
		// the main library's news from 2007 to today, newest first: not tomorrow's, not a branch's
		assertEquals("本周末延长开放时间|" + day(0) + "\n新书速递：本月新到中文图书|" + day(-1)
				+ "\n读者证办理流程调整|" + day(-5) + "\n数字资源使用培训|" + day(-12)
				+ "\n馆藏古籍数字化工作完成|" + day(-35) + "\n春节开放安排|" + day(-70) + "\n", rows(list));

		// A finished refresh installs a new adapter, so the test compares the adapter's identity
		// to detect it.
		Object before = list.getAdapter();
		clickTitle(news, R.id.titlebar_rightview);
		waitFor(() -> list.getAdapter() != before);
		assertEquals(6, list.getAdapter().getCount());
		// answered by an error page, a refresh keeps the news shown and a new screen ends its wait
		System.setProperty(SoapCommand.SERVER_PROPERTY, sServer.baseUrl() + "/down");
		clickTitle(news, R.id.titlebar_rightview);
		CountDownLatch refreshed = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so once this queued task has run,
		// the refresh queued before it is done; idling the main looper then delivers the refresh's
		// result.
		AsyncTask.SERIAL_EXECUTOR.execute(refreshed::countDown);
		refreshed.await();
		shadowOf(Looper.getMainLooper()).idle();
		// The failed refresh leaves the six news items shown.
		assertEquals(6, list.getAdapter().getCount());
		tap(info, info.getListView(), 0, NewsActivity.class);
		// Opening the news screen again while the server errors must still close its loading
		// dialog.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The server property is restored before the detail is opened.
		System.setProperty(SoapCommand.SERVER_PROPERTY, sServer.baseUrl());

		NewsDetailActivity detail = tap(news, list, 1, NewsDetailActivity.class);
		assertEquals("新书速递：本月新到中文图书", text(detail, R.id.newsdetail_title));
		// The time line is the prefix, the date and 10:00:00.
		assertEquals("发布时间：" + day(-1) + " 10:00:00", text(detail, R.id.newsdetail_time));
		assertEquals("本月新到中文图书两千余种，欢迎借阅。", text(detail, R.id.newsdetail_content));
		ImageView pic = (ImageView) detail.findViewById(R.id.iv3_newsdetail);
		// The picture loads later, so the test polls for the drawable.
		waitFor(() -> pic.getDrawable() != null);
	}

	@Test
	public void withoutNetworkTheNetworkRowsStayPut() {
		ShlibInfoActivity info = openInfo();
		ConnectivityManager cm = (ConnectivityManager) info.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// Removing the active network makes the rows that need it refuse.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int row : new int[] { 0, 1, 3 }) {
			ShadowToast.reset();
			// Each click is handled but shows only the error toast and starts nothing; the toasts
			// are reset so each row's toast is checked on its own.
			assertTrue(shadowOf(info.getListView()).performItemClick(row));
			assertEquals(info.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(info).getNextStartedActivity());
		}
		// the floor maps are on the phone
		tap(info, info.getListView(), 2, FloorInfoActivity.class);
	}

	@Test
	public void microblogPageLoadsAndReloads() throws Exception {
		ShlibInfoActivity info = openInfo();
		WeiBoActivity weibo = tap(info, info.getListView(), 1, WeiBoActivity.class);
		ViewGroup holder = (ViewGroup) weibo.findViewById(R.id.weibo_scrollLayout);
		// The page's WebView is added to the holder after the screen has started.
		waitFor(() -> holder.getChildCount() == 1);
		WebView page = (WebView) holder.getChildAt(0);
		assertEquals("http://search.example/mlibws/m_yjgz.htm", shadowOf(page).getLastLoadedUrl());

		clickTitle(weibo, R.id.titlebar_rightview);
		// Reloading removes the page at once, and a new one with the same URL is added later.
		assertEquals(0, holder.getChildCount());
		waitFor(() -> holder.getChildCount() == 1);
		assertEquals("http://search.example/mlibws/m_yjgz.htm", shadowOf((WebView) holder.getChildAt(0)).getLastLoadedUrl());
	}

	/** Counts the zoom steps a WebView is asked for. */
	@Implements(WebView.class)
	public static class ShadowZoomingWebView extends ShadowWebView {
		/**
		 * Net zoom steps: each zoomIn adds one and each zoomOut takes one away.
		 */
		int mSteps;

		@Implementation
		protected boolean zoomIn() {
			mSteps++;
			return true;
		}

		@Implementation
		protected boolean zoomOut() {
			mSteps--;
			return true;
		}
	}

	@Test
	@Config(shadows = ShadowZoomingWebView.class)
	public void floorButtonsShowEachMapAndPinchZoomsInSteps() throws Exception {
		ShlibInfoActivity info = openInfo();
		FloorInfoActivity floor = tap(info, info.getListView(), 2, FloorInfoActivity.class);
		ViewGroup holder = (ViewGroup) floor.findViewById(R.id.scrollLayout);
		String[] maps = { "secondfloormap.png", "thirdfloormap.png", "fourthfloormap.png", "groundfloormap.png",
				"firstfloormap.png" };
		// The screen opens on the first-floor map.
		assertEquals("file:///android_asset/firstfloormap.png", shadowOf((WebView) holder.getChildAt(0)).getLastLoadedUrl());
		int[] buttons = { R.id.radioButton2_secondfloor, R.id.radioButton3_thirdfloor, R.id.radioButton4_fourthfloor,
				R.id.radioButton0_groundfloor, R.id.radioButton1_firstfloor };
		for (int i = 0; i < buttons.length; i++) {
			floor.findViewById(buttons[i]).performClick();
			// Each button replaces the single WebView with one showing its own floor.
			assertEquals(1, holder.getChildCount());
			assertEquals("file:///android_asset/" + maps[i], shadowOf((WebView) holder.getChildAt(0)).getLastLoadedUrl());
			// Reading one byte shows that the asset exists in the app.
			assertTrue(floor.getAssets().open(maps[i]).read() >= 0);
		}

		MapWebView map = (MapWebView) holder.getChildAt(0);
		ShadowZoomingWebView zoom = (ShadowZoomingWebView) Shadow.extract(map);
		// A second finger going down with a 200 px span starts the two-pointer gesture; pointer
		// index 1 is shifted into the action.
		pinch(map, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
		// the detector starts the gesture past its slop (240) and scales from there: x1.5 one step
		// in, x2 the second, and no further
		int[] spreads = { 240, 300, 380, 500, 640 };
		// Against the 240 start: 300 is x1.25 (no step), 380 about x1.58 (one step), 500 about
		// x2.08 (two steps), and 640 stays at two.
		int[] stepsAfter = { 0, 0, 1, 2, 2 };
		for (int i = 0; i < spreads.length; i++) {
			pinch(map, MotionEvent.ACTION_MOVE, spreads[i]);
			assertEquals("spread to " + spreads[i], stepsAfter[i], zoom.mSteps);
		}
		int[] closes = { 600, 450, 330, 250 };
		// Closing undoes the steps as the scale falls back: 600 is x2.5 (still two), 450 about
		// x1.88 (one), 330 about x1.38 (none), and 250 stays at none.
		int[] stepsBack = { 2, 1, 0, 0 };
		for (int i = 0; i < closes.length; i++) {
			pinch(map, MotionEvent.ACTION_MOVE, closes[i]);
			assertEquals("close to " + closes[i], stepsBack[i], zoom.mSteps);
		}
	}

	/** Two fingers span px apart across the view's middle. */
	private static void pinch(View v, int action, int span) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// The fingers sit symmetrically about x = 400: a span of 200 puts them at 300 and 500.
			coords[i].x = 400 + (i == 0 ? -span / 2 : span / 2);
			coords[i].y = 400;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long now = SystemClock.uptimeMillis();
		// Both pointers go into a single event whose pointer count is 2.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void readingRoomsOfEachFloorAndARoomsDetail() throws Exception {
		ShlibInfoActivity info = openInfo();
		ReadingTimeActivity rt = tap(info, info.getListView(), 3, ReadingTimeActivity.class);
		ListView list = (ListView) rt.findViewById(R.id.readingtime_list);
		// Before a floor is picked the list shows two rooms; the text parts of each row are joined
		// by "|".
		assertEquals("中文图书外借室|周一至周五 8:30-20:30 周六至周日 9:00-17:00|节假日开放时间： 9:00-17:00|外借\n"
				+ "报刊阅览室|周一至周日 8:30-20:30|节假日开放时间： 9:00-17:00\n", rows(list));
		// The floor radio buttons filter the list to that floor's rooms.
		pick(rt, R.id.readingtime_thirdfloor);
		// a room on two floors shows on both
		assertEquals("科技阅览室\n上海地方文献阅览室\n", names(list));
		pick(rt, R.id.readingtime_secondfloor);
		assertEquals("社会科学阅览室\n科技阅览室\n", names(list));
		pick(rt, R.id.readingtime_groundfloor);
		assertEquals("少儿阅览室\n", names(list));

		pick(rt, R.id.readingtime_secondfloor);
		// Opens the second room on the second floor, the science reading room, to check every
		// field of its detail.
		ReadingTimeDetailActivity d = tap(rt, list, 1, ReadingTimeDetailActivity.class);
		assertEquals("科技阅览室", text(d, R.id.tv1_readingtimedetail));
		assertEquals("140", text(d, R.id.tv3_readingtimedetail));
		assertEquals("科技图书、标准", text(d, R.id.tv5_readingtimedetail));
		assertEquals("阅览、复印、咨询", text(d, R.id.tv7_readingtimedetail));
		assertEquals("阅览 数字资源 ", text(d, R.id.tv9_readingtimedetail));
		assertEquals("周一至周五 8:30-20:30 周六至周日 9:00-17:00 ", text(d, R.id.tv11_readingtimedetail));
		assertEquals("节假日开放时间：9:00-17:00", text(d, R.id.tv12_readingtimedetail));
		ImageView pic = (ImageView) d.findViewById(R.id.imageView1_readingtimedetail);
		// The room picture loads later, so the test polls for the drawable.
		waitFor(() -> pic.getDrawable() != null);
	}

	private static void pick(Activity a, int radio) {
		a.findViewById(radio).performClick();
	}

	private static String names(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Takes each room's name from the adapter's LibraryHour items rather than from the row
			// views.
			s.append(((LibraryHour) list.getAdapter().getItem(i)).mReadingRoomName).append('\n');
		}
		return s.toString();
	}

	@Test
	public void cardInformationShowsItsText() {
		ShlibInfoActivity info = openInfo();
		CardManageActivity card = tap(info, info.getListView(), 4, CardManageActivity.class);
		assertEquals(card.getString(R.string.cardmanage), text(card, R.id.titlebar_centerview));
		// Searches all the text under the content root for the card-application sentence.
		assertTrue(texts(card.findViewById(android.R.id.content)).contains("凭本人有效身份证件到总服务台办理读者证。"));
	}

	@Test
	public void trafficRowsOpenMapDiallerAndMail() {
		ShlibInfoActivity info = openInfo();
		TrafficActivity t = tap(info, info.getListView(), 5, TrafficActivity.class);
		ListView list = t.getListView();
		assertEquals("地址|上海市徐汇区\n电话|021-55501234\n传真|021-55501235\n邮箱|services@contact.example\n"
				+ "邮编|200000\n地铁|乘地铁至附近车站，步行约5分钟\n公交|多条公交线路可达\n", rows(list));
		// Rows 0, 1 and 3 open a map, the dialler and mail; the listed number 021-55501234 is
		// dialled as tel:02155501234, without the hyphen.
		String[][] opens = { { "0", Intent.ACTION_VIEW, "geo:" }, { "1", Intent.ACTION_DIAL, "tel:02155501234" },
				{ "3", Intent.ACTION_SENDTO, "mailto:services@contact.example" } };
		for (String[] o : opens) {
			assertTrue(shadowOf(list).performItemClick(Integer.parseInt(o[0])));
			Intent i = shadowOf(t).getNextStartedActivity();
			assertEquals(o[1], i.getAction());
			assertTrue(i.getDataString(), i.getDataString().startsWith(o[2]));
		}
		// Fax, postcode, subway and bus rows start nothing.
		for (int row : new int[] { 2, 4, 5, 6 }) {
			shadowOf(list).performItemClick(row);
			assertNull(shadowOf(t).getNextStartedActivity());
		}
	}

	@Test
	public void digitalReadingOpensTheReaderOrItsDownloadPage() {
		ShlibInfoActivity info = openInfo();
		// Row 6 is the digital-reading entry.
		assertEquals("数字阅读", rows(info.getListView()).split("\n")[6]);
		// Without the reader package installed, the row opens its download page.
		assertTrue(shadowOf(info.getListView()).performItemClick(6));
		Intent i = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://apps.example/MobileAppDownload/down.html", i.getDataString());

		PackageInfo reader = new PackageInfo();
		reader.packageName = "com.garvolix.reader";
		// Once a package of that name is installed, the row launches that package's guide activity
		// instead.
		shadowOf(info.getPackageManager()).installPackage(reader);
		assertTrue(shadowOf(info.getListView()).performItemClick(6));
		i = shadowOf(info).getNextStartedActivity();
		assertEquals("com.garvolix.reader/.ui.GuideActivity", i.getComponent().flattenToShortString());

		// Removing the package again brings back the download page.
		shadowOf(info.getPackageManager()).deletePackage("com.garvolix.reader");
		assertTrue(shadowOf(info.getListView()).performItemClick(6));
		assertEquals("http://apps.example/MobileAppDownload/down.html", shadowOf(info).getNextStartedActivity().getDataString());
	}
}
