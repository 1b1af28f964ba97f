package library.sh.cn.shlib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import library.sh.cn.data.database.AllTables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/** The tables DbHelper creates, and a round trip through each *Database class. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private static final String CARD = "31000100001";
	private SQLiteDatabase mDb;

	@Before
	public void open() {
		DatabaseHelper.getInstance().init(RuntimeEnvironment.getApplication());
		mDb = DatabaseHelper.getInstance().getDatabase();
	}

	@Test
	public void everyTableIsCreated() {
		Set<String> tables = new HashSet<String>();
		Cursor c = mDb.rawQuery("select name from sqlite_master where type = 'table'", null);
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		assertTrue(tables.toString(), tables.containsAll(new AllTables.AllTablesInfo().keySet()));
	}

	@Test
	public void askQuestionRoundTrip() {
		AskQuestionDatabase db = AskQuestionDatabase.getInstance(null);
		assertTrue(db.queryTitle(mDb, "开放时间"));
		db.insert(mDb, "1001", "开放时间", "周日开吗", "2026-12-16 10:00", CARD);
		db.queryInfoByCardNo(mDb, CARD);
		assertEquals("1001", db.getAskQuestion().get(0).mQuestionID);
		assertFalse(db.queryTitle(mDb, "开放时间"));
		db.queryInfoByCardNo(mDb, "other");
		assertEquals(0, db.getCount());
	}

	@Test
	public void exhibitionFavoriteRoundTrip() {
		ExhibitionFavoriteDatabase db = ExhibitionFavoriteDatabase.getInstance(null);
		db.insert(mDb, "老照片展", "2026-12-01", "2027-01-05", "上海图书馆", "简介", "上海图书馆", "1F", "东侧", "101", "u", CARD);
		db.queryExhibitionInfoByCardNo(mDb, CARD);
		assertEquals("1F", db.getExhibitionFavorite().get(0).mLocationFloor);
		assertFalse(db.queryName(mDb, "老照片展", CARD));
		assertTrue(db.queryName(mDb, "老照片展", "other"));
	}

	@Test
	public void leExFavoriteRoundTrip() {
		LeExFavoriteDatabase db = LeExFavoriteDatabase.getInstance(null);
		db.insert(mDb, "u", "讲座", "详情", "2026-12-16", "2026-12-17", CARD);
		db.queryLeExFavInfo(mDb, CARD);
		assertEquals(1, db.getCount());
		assertFalse(db.queryName(mDb, "讲座", CARD));
		db.deleteByID(mDb, db.getLeExFavorite().get(0).mID);
		db.queryLeExFavInfo(mDb, CARD);
		assertEquals(0, db.getCount());
	}

	@Test
	public void lectureFavoriteRoundTrip() {
		LectureFavoriteDatabase db = LectureFavoriteDatabase.getInstance(null);
		db.insert(mDb, "里弄建筑", "true", "城市文化", "简介", "2026-12-16 19:00:00", "2026-12-11 09:00:00",
				"2026-12-16 18:00:00", "JZ1001", "10657109000", "陈立群", "学者", "u", CARD);
		db.queryLectureInfoByCardNo(mDb, CARD);
		assertEquals("JZ1001", db.getLectureFavorite().get(0).mOrderCode);
		assertFalse(db.queryName(mDb, "里弄建筑", CARD));
		db.deleteByID(mDb, "" + DatabaseUtils.longForQuery(mDb, "select max(ID) from lecturefavorite", null));
		assertTrue(db.queryName(mDb, "里弄建筑", CARD));
	}

	@Test
	public void lectureOrderRoundTrip() {
		LectureOrderDatabase db = LectureOrderDatabase.getInstance(null);
		db.insert(mDb, "里弄建筑", "城市文化", "2026-12-16 19:00:00", CARD, "JZ1001", "1", "JZ1001-1001", CARD);
		db.queryLectureOrderInfoByCardNo(mDb, CARD);
		assertEquals("JZ1001-1001", db.getLectureOrders().get(0).mOrderIdentityCode);
		db.deleteByID(mDb, db.getLectureOrders().get(0).mID);
		assertTrue(db.queryName(mDb, "里弄建筑", CARD));
	}

	@Test
	public void favoriteBooksRoundTrip() {
		MyFavoriteBooksDatabase db = MyFavoriteBooksDatabase.getInstance(null);
		db.insert(mDb, "b017", "围城", "钱锺书", "人民文学出版社", "1991", "9787532023295", CARD);
		db.queryBookInfoByCardNo(mDb, CARD);
		assertEquals("9787532023295", db.getBooks().get(0).mISBN);
		db.deleteByID(mDb, db.getBooks().get(0).mId);
		db.queryBookInfoByCardNo(mDb, CARD);
		assertEquals(0, db.getCount());
	}

	@Test
	public void readerRoundTrip() {
		ReaderManageDatabase db = ReaderManageDatabase.getInstance(null);
		db.insert(mDb, CARD, "123456", "张明", "阅览", "2027-12-31+08:00", "true", "01", "token1");
		assertEquals(CARD, db.queryCardNoInfoByAu(mDb, "token1").mCardNo);
		assertEquals("阅览", db.queryCardInfos(mDb, CARD).get(0).mCardFunction);
		db.deleteByID(mDb, CARD);
		assertTrue(db.queryCardNo(mDb, CARD));
	}
}
