package library.sh.cn.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import library.sh.cn.stub.ReplacementServer;
import library.sh.cn.web.query.result.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every QueryWeb operation, through the app's own parsers, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class QueryWebTest {
	private static ReplacementServer sServer;
	private final QueryWeb mWeb = new QueryWeb();

	@BeforeClass
	public static void startServer() throws Exception {
		sServer = ReplacementServer.start(0);
		System.setProperty(SoapCommand.SERVER_PROPERTY, sServer.baseUrl());
	}

	@AfterClass
	public static void stopServer() {
		System.clearProperty(SoapCommand.SERVER_PROPERTY);
		sServer.stop();
	}

	private static InputStream in(String reply) {
		assertNotNull(reply);
		return new ByteArrayInputStream(reply.getBytes());
	}

	private String login(String card, String password) {
		return new ParserLogin().getLogin(in(mWeb.sendLoginCmd(card, password, "android"))).mAuthResult;
	}

	private static String day(LocalDate d) {
		return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
	}

	@Test
	public void searchPagesByTenWithTheTotalInMaxRows() {
		ParserQuery parser = new ParserQuery();
		ArrayList<Query> first = parser.getQuery(in(mWeb.sendQueryCmd("title", "中国", "10", "0")));
		assertEquals(10, first.size());
		assertEquals("14", parser.getQuerydetail().mMaxRows);
		ArrayList<Query> second = new ParserQuery().getQuery(in(mWeb.sendQueryCmd("title", "中国", "10", "10")));
		assertEquals(4, second.size());
		assertNotEquals(first.get(0).mId, second.get(0).mId);
		for (Query q : second) {
			assertTrue(q.mTitle.contains("中国"));
			assertFalse(q.mISBN.isEmpty());
		}
		// a booktypename field, matched without regard to case
		assertEquals(3, new ParserQuery().getQuery(in(mWeb.sendQueryCmd("callno", "tp3", "10", "0"))).size());
	}

	@Test
	public void loginChecksCardAndPasswordAndKeepsOldTokens() {
		assertEquals("0", login("31000100001", "wrong"));
		assertEquals("0", login("31000100001", ""));
		String first = login("31000100001", "123456");
		String second = login("31000100001", "123456");
		assertNotEquals("0", first);
		assertNotEquals(first, second);
		List<ReaderCardInfo> cards = new ParserCardInfo().getReaderCardInfo(in(mWeb.sendGetCardInfo(first)));
		assertEquals("31000100001", cards.get(0).mCardNo);
	}

	@Test
	public void borrowedBooksOfTheTokensReader() {
		ArrayList<BorrowedBookInfo> books = new ParserBorrowedBookInfo()
				.getBorrowedBookInfo(in(mWeb.sendGetBookInfo(login("31000100001", "123456"))));
		assertEquals(4, books.size());
		assertEquals("围城", books.get(0).mName);
		assertEquals("true", books.get(0).mCanRenew);
		assertEquals("超期", books.get(3).mNowStatus);
		assertTrue(books.get(0).mDueTime.length() >= 10);
		assertTrue(new ParserBorrowedBookInfo().getBorrowedBookInfo(in(mWeb.sendGetBookInfo("nobody"))).isEmpty());
	}

	@Test
	public void renewingMovesTheDueDateOnce() {
		String token = login("31000100002", "abc123");
		ParserBookRenew parser = new ParserBookRenew();
		BookRenewCardInfo renewed = parser.getBookRenew(in(mWeb.sendGetBookRenew(token, "3120002601")));
		assertTrue(renewed.mInfo, renewed.mInfo.contains("续借成功"));
		BorrowedBookInfo book = parser.getBorrowedbookinfolist().get(0);
		assertEquals(2, parser.getBorrowedbookinfolist().size());
		assertEquals(LocalDate.now().plusDays(50).toString(), book.mDueTime);
		assertEquals("false", book.mCanRenew);

		ParserBookRenew again = new ParserBookRenew();
		assertTrue(again.getBookRenew(in(mWeb.sendGetBookRenew(token, "3120002601"))).mInfo.contains("不能"));
		assertEquals(book.mDueTime, again.getBorrowedbookinfolist().get(0).mDueTime);
	}

	@Test
	public void historyIsPagedAndFilteredByDate() {
		String token = login("31000100001", "123456");
		String today = day(LocalDate.now());
		List<BookHistoryPic> page0 = new ParserBookHistoryPic()
				.getBookHistoryPic(in(mWeb.sendGetBookHistory(token, "2007-01-01", today, "0", "10")));
		List<BookHistoryPic> page1 = new ParserBookHistoryPic()
				.getBookHistoryPic(in(mWeb.sendGetBookHistory(token, "2007-01-01", today, "10", "10")));
		assertEquals(10, page0.size());
		assertEquals(4, page1.size());
		assertEquals("9787532002740", page0.get(0).mISBN);
		String yearAgo = day(LocalDate.now().minusYears(1));
		assertEquals(3, new ParserBookHistoryPic()
				.getBookHistoryPic(in(mWeb.sendGetBookHistory(token, "2007-01-01", yearAgo, "0", "10"))).size());
	}

	@Test
	public void cardRenewalMovesTheDueDateAYear() {
		String token = login("31000100001", "123456");
		List<ReaderCardInfo> cards = new ParserCardInfo().getReaderCardInfo(in(mWeb.sendGetCardInfo(token)));
		assertEquals(3, cards.size());
		assertEquals("张明", cards.get(0).mCardOwnerInfo);
		String due = cards.get(0).mCardFunctionDueTime;
		assertTrue(due.contains("+"));

		CardRenew renew = new ParserCardRenew().getCardRenew(in(mWeb.sendGetCardRenew(token, cards.get(0).mCardRenewID, due)));
		LocalDate moved = LocalDate.parse(due.substring(0, 10)).plusYears(1);
		assertEquals(moved + "+08:00", renew.getCardInfoItem().mCardFunctionDueTime);
		assertTrue(renew.mInfo.contains(moved.toString()));

		assertEquals("false", cards.get(2).mCardCanRenew);
		CardRenew refused = new ParserCardRenew().getCardRenew(in(mWeb.sendGetCardRenew(token, cards.get(2).mCardRenewID, "")));
		assertTrue(refused.mInfo.contains("不能"));
		assertNull(refused.getCardInfoItem());
	}

	@Test
	public void updateNamesTheNewestVersion() {
		String reply = mWeb.updateApp();
		assertTrue(reply.contains("<VersionCode>2</VersionCode>"));
		assertTrue(reply.contains("<DownloadUrl>" + sServer.baseUrl() + "/download/"));
	}

	@Test
	public void aRaisedQuestionGetsItsAnswer() {
		RaiseQuestion q = new ParserRaiseQuestion()
				.getRaiseQuestion(in(mWeb.sendRaiseQuestion("张明", "31000100001", "a@b.cn", "周日开放吗", "请问周日几点开门", "上海")));
		assertNotEquals("0", q.mQuestionID);
		ArrayList<GetAnswer> answers = new ParserGetAnswer().getQuestionAnswer(in(mWeb.sendGetAnswer(q.mQuestionID)));
		assertEquals(1, answers.size());
		assertTrue(answers.get(0).mContent.contains("周日开放吗"));
		assertTrue(new ParserGetAnswer().getQuestionAnswer(in(mWeb.sendGetAnswer("424242"))).isEmpty());
		assertEquals("0", new ParserRaiseQuestion()
				.getRaiseQuestion(in(mWeb.sendRaiseQuestion(null, null, null, "", "", null))).mQuestionID);
	}

	private String monthStart() {
		LocalDate d = LocalDate.now();
		return d.getYear() + "-" + d.getMonthValue() + "-01";
	}

	private String monthEnd() {
		LocalDate d = LocalDate.now();
		return d.getYear() + "-" + d.getMonthValue() + "-31";
	}

	private LectureInfo lecture(String code) {
		for (LectureInfo l : new ParserLectureInfo().getLectureInfo(in(mWeb.sendGetLectureInfo("sl", monthStart(), monthEnd())))) {
			if (l.mOrderCode.equals(code)) {
				return l;
			}
		}
		return null;
	}

	@Test
	public void thisMonthsLecturesIncludeOneOpenForBookingAndOneWithout() throws Exception {
		LectureInfo open = lecture("JZ1001");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		assertEquals("true", open.mIsOrderNeeded);
		assertTrue(format.parse(open.mStartOrderDate).before(now) && format.parse(open.mEndOrderDate).after(now));
		assertTrue(open.getLectureInfoSpeakerItem().mImgUrl.startsWith(sServer.baseUrl() + "/images/"));
		assertEquals("false", lecture("JZ1002").mIsOrderNeeded);
		assertNull(lecture("JZ1004"));
	}

	@Test
	public void lectureOrdersAreCountedAndUnknownCodesRefused() {
		ParserLectureOrder parser = new ParserLectureOrder();
		LectureOrderInfo first = parser.getLectureOrderInfo(in(mWeb.sendLectureOrder("31000100001", "JZ1001", "", "31000100001", "1")));
		LectureOrderInfo second = new ParserLectureOrder()
				.getLectureOrderInfo(in(mWeb.sendLectureOrder("31000100002", "JZ1001", "", "31000100002", "2")));
		assertEquals(Integer.parseInt(first.mTotalOrder) + 2, Integer.parseInt(second.mTotalOrder));
		assertNotEquals(first.mOrderIdentityCode, second.mOrderIdentityCode);
		LectureOrderInfo unknown = new ParserLectureOrder().getLectureOrderInfo(in(mWeb.sendLectureOrder("a", "XX9", "", "a", "1")));
		assertTrue(unknown.mInfo.contains("无效"));
		assertEquals("", unknown.mOrderIdentityCode);
		assertTrue(new ParserLectureOrder().getLectureOrderInfo(in(mWeb.sendLectureOrder("a", "JZ1003", "", "a", "1"))).mInfo
				.contains("不在预订时间"));
	}

	@Test
	public void exhibitionsOfThisMonthOnly() {
		List<ExhibitionInfo> list = new ParserExhibitionInfo()
				.getExhibitionInfo(in(mWeb.sendGetExhibitionInfo("sl", monthStart(), monthEnd())));
		Set<String> names = new HashSet<String>();
		for (ExhibitionInfo e : list) {
			names.add(e.mExhibitionName);
			assertNotNull(e.getExhibitionInfoImgUrlItem().mImgUrl);
		}
		assertTrue(names.contains("上海城市记忆老照片展"));
		assertFalse(names.contains("名人手稿展"));
		assertFalse(names.contains("浦东开发开放图片展"));
	}

	@Test
	public void newsUpToTodayNewestFirst() {
		List<News> news = new ParserNews().getNews(in(mWeb.sendGetNews("sl", "2007-01-01", day(LocalDate.now()))));
		assertEquals(6, news.size());
		assertEquals("本周末延长开放时间", news.get(0).mTitle);
		assertTrue(news.get(5).mPicUrlItem.mPicUrl.endsWith(".png"));
	}

	@Test
	public void librariesInThreeDistrictsWithTheMainOne() {
		ArrayList<LibItem> libs = new ParserLibID().getLibID(in(mWeb.sendGetLibID("")));
		Set<String> districts = new HashSet<String>();
		for (LibItem l : libs) {
			districts.add(l.mDistrict);
			Double.parseDouble(l.mLongtitude);
			Double.parseDouble(l.mLatitude);
		}
		assertEquals(7, libs.size());
		assertEquals(3, districts.size());
		assertEquals("上海图书馆", libs.get(0).mLibName);
		assertEquals("sl", libs.get(0).mLibID);
	}

	@Test
	public void readingRoomsOnEveryFloor() {
		ArrayList<LibraryHour> rooms = new ParserLibraryHour().getLibraryHour(in(mWeb.sendGetLibraryHour("sl")));
		Set<String> floors = new HashSet<String>();
		for (LibraryHour r : rooms) {
			for (String f : r.mFloor.split("，")) {
				floors.add(f);
			}
			assertFalse(r.mOpenTimeItemList.isEmpty());
			assertEquals("true".equals(r.mIsCardRequired), !r.mCardRequirementItemList.isEmpty());
		}
		assertEquals(Set.of("1F", "2F", "3F", "4F", "GF"), floors);
	}

	@Test
	public void doubanInfoCoverRatesAndCommentsByIsbn() {
		String isbn = "9787532023295";
		assertEquals("围城", new ParserDouBanBookInfo().getDouBanBookInfo(in(mWeb.sendDouBanGetBookInfo(isbn))).mBookName);
		assertTrue(new ParserDouBanBookCover().getDouBanBookCover(in(mWeb.sendDouBanBookCover(isbn))).mPicUri.endsWith(".png"));
		assertEquals(8.9f, Float.valueOf(new ParserDouBanBookRates().getDouBanBookRates(in(mWeb.sendDouBanBookRates(isbn))).mRate), 0f);
		assertEquals(2, new ParserDouBanComments().getDouBanComments(in(mWeb.sendDouBanComments(isbn))).size());
		// an unknown ISBN gets empty fields
		assertEquals("", new ParserDouBanBookCover().getDouBanBookCover(in(mWeb.sendDouBanBookCover("123"))).mPicUri);
		assertEquals("", new ParserDouBanBookRates().getDouBanBookRates(in(mWeb.sendDouBanBookRates("123"))).mRate);
	}

	@Test
	public void holdingsShowWhichCopyIsOnLoan() {
		ArrayList<BookCollectionDetail> copies = new ParserBookCollectionDetail()
				.getBookCollectionDetail(in(mWeb.sendBookCollectionDetail("b017")));
		assertEquals(2, copies.size());
		assertEquals("sl", copies.get(0).mBookLocationID);
		assertEquals("借出", copies.get(0).mBookItemStatus);
		assertEquals(LocalDate.now().plusDays(10).toString(), copies.get(0).mBookDueDate);
		assertEquals("在架", copies.get(1).mBookItemStatus);
	}
}
