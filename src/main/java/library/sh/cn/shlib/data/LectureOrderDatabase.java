/*
 * Caches lecture bookings read from the lectureorder SQLite table in one shared list. Each method
 * takes an SQLiteDatabase that the caller has already opened. insert and deleteByID change only
 * the table, so query or queryLectureOrderInfoByCardNo must run afterwards for getCount and
 * getLectureOrders to see the change. Both query methods clear the list before refilling it, so it
 * holds only the latest result.
 */
package library.sh.cn.shlib.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

// 讲座预约活动数据库类
public class LectureOrderDatabase {
	/**
	 * Filled only by the two query methods; getLectureOrders hands out this same instance.
	 */
	private ArrayList<LectureOrder>	mLectureOrders;

	private static LectureOrderDatabase mInstance = null;

	private LectureOrderDatabase() {
		mLectureOrders = new ArrayList<LectureOrder>();
	}

	/**
	 * Returns the one shared instance, creating it on the first call.
	 */
	public static LectureOrderDatabase getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new LectureOrderDatabase();
		}
		return mInstance;
	}

	/**
	 * Each argument is stored under its lectureorder column, and ID is not set here. With
	 * CONFLICT_REPLACE, a row that clashes with a uniqueness constraint of the table replaces the
	 * existing row instead of making the insert fail.
	 */
	public void insert(SQLiteDatabase database, String lectureName, String lectureSeriesname,
			String startTime ,String readerID ,String orderCode, String totalorder, String orderidentitycode, String cardNo) {
		ContentValues	contentValues = new ContentValues();
		contentValues.put("lectureName", lectureName);
		contentValues.put("lectureSeriesName", lectureSeriesname);
		contentValues.put("startTime", startTime);
		contentValues.put("readerID", readerID);
		contentValues.put("orderCode", orderCode);
		contentValues.put("totalorder", totalorder);
		contentValues.put("orderidentitycode", orderidentitycode);
		contentValues.put("cardNo", cardNo);
		database.insertWithOnConflict("lectureorder", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);		

	}

	/**
	 * Reloads all bookings in ascending ID order. On an empty table moveToFirst leaves the cursor
	 * past the end, so the list ends up empty.
	 */
	public void query(SQLiteDatabase database) {
		mLectureOrders.clear();

		String sql = "select * from lectureorder order by ID asc";
		Cursor csr = database.rawQuery(sql, null);

		csr.moveToFirst();

		while (!csr.isAfterLast()) {

			LectureOrder lectureorder = new LectureOrder();
			lectureorder.mID = csr.getString(csr.getColumnIndex("ID"));
			lectureorder.mLectureName = csr.getString(csr.getColumnIndex("lectureName"));
			lectureorder.mLectureSeriesName = csr.getString(csr.getColumnIndex("lectureSeriesName"));
			lectureorder.mStartTime = csr.getString(csr.getColumnIndex("startTime"));
			lectureorder.mReaderID = csr.getString(csr.getColumnIndex("readerID"));
			lectureorder.mOrderCode = csr.getString(csr.getColumnIndex("orderCode"));
			lectureorder.mTotalOrder = csr.getString(csr.getColumnIndex("totalorder"));
			lectureorder.mOrderIdentityCode = csr.getString(csr.getColumnIndex("orderidentitycode"));
			lectureorder.mCardNo = csr.getString(csr.getColumnIndex("cardNo"));

			mLectureOrders.add(lectureorder);
			csr.moveToNext();
		}

		csr.close();
	}

	/**
	 * Filters by cardNo with no ORDER BY, so row order is left to SQLite. String.valueOf binds a
	 * null cardNo as the text "null".
	 */
	public void queryLectureOrderInfoByCardNo(SQLiteDatabase database, String cardNo) {
		mLectureOrders.clear();

		String sql = "select * from lectureorder where cardNo = ?";
		Cursor csr = database.rawQuery(sql, new String[] { String.valueOf(cardNo) });

		csr.moveToFirst();

		while (!csr.isAfterLast()) {

			LectureOrder lectureorder = new LectureOrder();
			lectureorder.mID = csr.getString(csr.getColumnIndex("ID"));
			lectureorder.mLectureName = csr.getString(csr.getColumnIndex("lectureName"));
			lectureorder.mLectureSeriesName = csr.getString(csr.getColumnIndex("lectureSeriesName"));
			lectureorder.mStartTime = csr.getString(csr.getColumnIndex("startTime"));
			lectureorder.mReaderID = csr.getString(csr.getColumnIndex("readerID"));
			lectureorder.mOrderCode = csr.getString(csr.getColumnIndex("orderCode"));
			lectureorder.mTotalOrder = csr.getString(csr.getColumnIndex("totalorder"));
			lectureorder.mOrderIdentityCode = csr.getString(csr.getColumnIndex("orderidentitycode"));
			lectureorder.mCardNo = csr.getString(csr.getColumnIndex("cardNo"));

			mLectureOrders.add(lectureorder);
			csr.moveToNext();
		}

		csr.close();
	}

	/**
	 * Deletes by ID only; an ID with no matching row changes nothing. The cached list is not
	 * touched.
	 */
	public void deleteByID(SQLiteDatabase database, String id) {
		String sql = "delete from lectureorder where ID = ?";
		database.execSQL(sql, new Object[] { id });
	}

	/**
	 * Returns true when no booking has this lecture name for this card, and false when at least
	 * one does.
	 */
	public Boolean queryName(SQLiteDatabase database, String name, String cardNo) {
		String sql = "select * from lectureorder where lectureName = ?"
				+ " and " + "cardNo = ?";
		Cursor csr = database.rawQuery(sql, new String[] { String.valueOf(name), String.valueOf(cardNo) });
		if (csr.getCount() == 0) {
			csr.close();
			return true;
		} else {
			csr.close();
			return false;
		}
	}

	public int getCount() {
		return mLectureOrders.size();
	}

	/**
	 * Returns the shared list itself, so callers see it change on the next query.
	 */
	public ArrayList<LectureOrder> getLectureOrders() {
		return mLectureOrders;
	}	
}
