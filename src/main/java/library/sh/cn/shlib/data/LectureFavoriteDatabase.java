/*
 * Keeps one shared, in-memory list of lecture favorites that is loaded from the lecturefavorite
 * SQLite table. Each method takes an SQLiteDatabase that the caller has already opened. insert and
 * deleteByID change only the table. query and queryLectureInfoByCardNo clear the list and refill
 * it from the table, so one of them must run again before getCount and getLectureFavorite reflect
 * a write. queryName checks for an existing row by lecture name and card number and leaves the
 * list unchanged.
 */
package library.sh.cn.shlib.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

// 用户收藏的讲座数据库实体类
public class LectureFavoriteDatabase {

	/**
	 * The single shared instance, created on the first getInstance call and returned by every
	 * later call.
	 */
	private static LectureFavoriteDatabase mInstance = null;

	/**
	 * Holds the result of the most recent query call. It is cleared and refilled in place, never
	 * reassigned, so references returned by getLectureFavorite keep pointing at it.
	 */
	private ArrayList<LectureFavorite>	mLectureFavorites;

	private LectureFavoriteDatabase() {
		mLectureFavorites = new ArrayList<LectureFavorite>();
	}

	public static LectureFavoriteDatabase getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new LectureFavoriteDatabase();
		}
		return mInstance;
	}

	/**
	 * Each argument goes into the column named beside it, and ID is not set here. With
	 * CONFLICT_REPLACE, a new row that breaks a uniqueness constraint of the table replaces the
	 * clashing row instead of making the insert fail.
	 */
	public void insert(SQLiteDatabase database, String lectureName,
			String isOrderNeeded, String lectureSeriesName, String lectureIntro,
			String startTime, String startOrderDate, String endOrderDate, String orderCode,
			String smsNumber, String speakerName, String speakerIntro,
			String speakerImgUrl, String cardNo
	) {
		ContentValues	contentValues = new ContentValues();
		contentValues.put("LectureName", lectureName);
		contentValues.put("isOrderNeeded", isOrderNeeded);
		contentValues.put("LectureSeriesName", lectureSeriesName);
		contentValues.put("LectureIntro", lectureIntro);
		contentValues.put("StartTime", startTime);
		contentValues.put("StartOrderDate", startOrderDate);
		contentValues.put("EndOrderDate", endOrderDate);
		contentValues.put("OrderCode", orderCode);
		contentValues.put("SMSNumber", smsNumber);
		contentValues.put("SpeakerName", speakerName);
		contentValues.put("SpeakerIntro", speakerIntro);
		contentValues.put("SpeakerImgUrl", speakerImgUrl);
		contentValues.put("cardno", cardNo);
		database.insertWithOnConflict("lecturefavorite", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Loads every row, in ascending ID order, into the shared list.
	 */
	public void query(SQLiteDatabase database) {
		// Clearing first makes the list hold only this query's rows instead of adding them to the
		// previous result.
		mLectureFavorites.clear();

		String sql = "select * from lecturefavorite order by ID asc";
		Cursor csr = database.rawQuery(sql, null);

		// On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
		// the list stays empty.
		csr.moveToFirst();

		while (!csr.isAfterLast()) {

			LectureFavorite lectureFavorite = new LectureFavorite();
			// Every column is read with getString, so each field holds text whatever type the
			// column stores.
			lectureFavorite.mID = csr.getString(csr.getColumnIndex("ID"));
			lectureFavorite.mLectureName = csr.getString(csr.getColumnIndex("LectureName"));
			lectureFavorite.mIsOrderNeeded = csr.getString(csr.getColumnIndex("isOrderNeeded"));
			lectureFavorite.mLectureSeriesName = csr.getString(csr.getColumnIndex("LectureSeriesName"));
			lectureFavorite.mLectureIntro = csr.getString(csr.getColumnIndex("LectureIntro"));
			lectureFavorite.mStartTime = csr.getString(csr.getColumnIndex("StartTime"));
			lectureFavorite.mStartOrderDate = csr.getString(csr.getColumnIndex("StartOrderDate"));
			lectureFavorite.mEndOrderDate = csr.getString(csr.getColumnIndex("EndOrderDate"));
			lectureFavorite.mOrderCode = csr.getString(csr.getColumnIndex("OrderCode"));
			lectureFavorite.mSMSNumber = csr.getString(csr.getColumnIndex("SMSNumber"));
			lectureFavorite.mSpeakerName = csr.getString(csr.getColumnIndex("SpeakerName"));
			lectureFavorite.mSpeakerIntro = csr.getString(csr.getColumnIndex("SpeakerIntro"));
			lectureFavorite.mSpeakerImgUrl = csr.getString(csr.getColumnIndex("SpeakerImgUrl"));
			lectureFavorite.mCardNo = csr.getString(csr.getColumnIndex("cardno"));

			mLectureFavorites.add(lectureFavorite);
			csr.moveToNext();
		}

		csr.close();
	}

	/**
	 * Works like query but keeps only rows whose cardno equals the argument, with no ORDER BY. For
	 * example, with three stored favorites of which two have card A, calling it with A leaves
	 * getCount() at 2.
	 */
	public void queryLectureInfoByCardNo(SQLiteDatabase database, String cardNo) {
		mLectureFavorites.clear();

		String sql = "select * from lecturefavorite where cardno = ?";
		// String.valueOf turns a null card number into the text "null", so a null argument matches
		// only rows that store that text.
		Cursor csr = database.rawQuery(sql, new String[] { String.valueOf(cardNo) });

		csr.moveToFirst();

		while (!csr.isAfterLast()) {

			LectureFavorite lectureFavorite = new LectureFavorite();
			lectureFavorite.mID = csr.getString(csr.getColumnIndex("ID"));
			lectureFavorite.mLectureName = csr.getString(csr.getColumnIndex("LectureName"));
			lectureFavorite.mIsOrderNeeded = csr.getString(csr.getColumnIndex("isOrderNeeded"));
			lectureFavorite.mLectureSeriesName = csr.getString(csr.getColumnIndex("LectureSeriesName"));
			lectureFavorite.mLectureIntro = csr.getString(csr.getColumnIndex("LectureIntro"));
			lectureFavorite.mStartTime = csr.getString(csr.getColumnIndex("StartTime"));
			lectureFavorite.mStartOrderDate = csr.getString(csr.getColumnIndex("StartOrderDate"));
			lectureFavorite.mEndOrderDate = csr.getString(csr.getColumnIndex("EndOrderDate"));
			lectureFavorite.mOrderCode = csr.getString(csr.getColumnIndex("OrderCode"));
			lectureFavorite.mSMSNumber = csr.getString(csr.getColumnIndex("SMSNumber"));
			lectureFavorite.mSpeakerName = csr.getString(csr.getColumnIndex("SpeakerName"));
			lectureFavorite.mSpeakerIntro = csr.getString(csr.getColumnIndex("SpeakerIntro"));
			lectureFavorite.mSpeakerImgUrl = csr.getString(csr.getColumnIndex("SpeakerImgUrl"));
			lectureFavorite.mCardNo = csr.getString(csr.getColumnIndex("cardno"));

			mLectureFavorites.add(lectureFavorite);
			csr.moveToNext();
		}

		csr.close();
	}

	/**
	 * Returns true when no row has both this lecture name and this card number, and false when one
	 * or more do. Only the row count is read.
	 */
	public Boolean queryName(SQLiteDatabase database, String name, String cardNo) {
		String sql = "select * from lecturefavorite where LectureName = ? and " + "cardno = ?";
		Cursor csr = database.rawQuery(sql, new String[] { String.valueOf(name), String.valueOf(cardNo) });
		if (csr.getCount() == 0) {
			csr.close();
			return true;
		} else {
			csr.close();
			return false;
		}
	}

	/**
	 * Removes the row with this ID from the table only; the cached list keeps the deleted entry
	 * until the next query.
	 */
	public void deleteByID(SQLiteDatabase database, String id) {
		String sql = "delete from lecturefavorite where ID = ?";
		database.execSQL(sql, new Object[] { id });
	}

	public int getCount() {
		return mLectureFavorites.size();
	}

	/**
	 * Returns the live list, not a copy, so the next query clears and refills what the caller
	 * holds.
	 */
	public ArrayList<LectureFavorite> getLectureFavorite() {
		return mLectureFavorites;
	}
}
