package library.sh.cn.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import library.sh.cn.AppTestBase;
import library.sh.cn.web.query.result.*;

import org.junit.Test;

/**
 * The parsed fields that the screens show but no screen test reads (a parser that drops one of
 * them fails no screen test): through QueryWeb and the app's parsers, against the replacement
 * server.
 */
public class QueryWebTest extends AppTestBase {
	private final QueryWeb mWeb = new QueryWeb();

	private static InputStream in(String reply) {
		assertNotNull(reply);
		return new ByteArrayInputStream(reply.getBytes());
	}

	private String token(String card, String password) {
		return new ParserLogin().getLogin(in(mWeb.sendLoginCmd(card, password, "android"))).mAuthResult;
	}

	/** BorrowedBooksActivity shows each loan's status. */
	@Test
	public void borrowedBooksCarryTheirStatus() {
		ArrayList<BorrowedBookInfo> books = new ParserBorrowedBookInfo()
				.getBorrowedBookInfo(in(mWeb.sendGetBookInfo(token("31000100001", "123456"))));
		assertEquals("超期", books.get(3).mNowStatus);
	}

	/** After a renewal BorrowedBooksActivity lists the loans the renewal reply gives. */
	@Test
	public void aRenewalReplyListsTheRenewedLoan() {
		ParserBookRenew parser = new ParserBookRenew();
		parser.getBookRenew(in(mWeb.sendGetBookRenew(token("31000100002", "abc123"), "3120002601")));
		BorrowedBookInfo book = parser.getBorrowedbookinfolist().get(0);
		assertEquals(day(50), book.mDueTime);
		assertEquals("false", book.mCanRenew);
	}

	/** The lecture list and detail show the speaker's picture. */
	@Test
	public void lecturesCarryTheSpeakersPicture() {
		List<LectureInfo> list = new ParserLectureInfo()
				.getLectureInfo(in(mWeb.sendGetLectureInfo("sl", day(-31), day(31))));
		assertTrue(list.get(0).getLectureInfoSpeakerItem().mImgUrl.startsWith(sServer.baseUrl() + "/images/"));
	}

	/** The exhibition list and detail show each exhibition's picture. */
	@Test
	public void exhibitionsCarryTheirPicture() {
		List<ExhibitionInfo> list = new ParserExhibitionInfo()
				.getExhibitionInfo(in(mWeb.sendGetExhibitionInfo("sl", day(-31), day(31))));
		assertTrue(list.get(0).getExhibitionInfoImgUrlItem().mImgUrl.startsWith(sServer.baseUrl() + "/images/"));
	}

	/** A news item's detail shows its picture. */
	@Test
	public void newsCarryTheirPicture() {
		List<News> news = new ParserNews().getNews(in(mWeb.sendGetNews("sl", "2007-01-01", day(0))));
		assertTrue(news.get(0).mPicUrlItem.mPicUrl.endsWith("/images/news-1.png"));
	}

	/** The holdings list shows whether each copy is on loan. */
	@Test
	public void holdingsShowWhichCopyIsOnLoan() {
		ArrayList<BookCollectionDetail> copies = new ParserBookCollectionDetail()
				.getBookCollectionDetail(in(mWeb.sendBookCollectionDetail("b017")));
		assertEquals("借出", copies.get(0).mBookItemStatus);
		assertEquals("在架", copies.get(1).mBookItemStatus);
	}
}
