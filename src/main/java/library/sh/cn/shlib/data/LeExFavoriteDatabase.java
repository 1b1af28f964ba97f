/*
 * Keeps the rows of the leexfavorite table as LeExFavorite objects in one shared in-memory list.
 * insert adds a row, and query (all rows, ordered by ID) or queryLeExFavInfo (one card number)
 * rebuild the list read by getCount and getLeExFavorite. deleteByID and queryName act on the table
 * directly, so after a delete the list stays stale until a query runs again.
 */
package library.sh.cn.shlib.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LeExFavoriteDatabase {
	private static LeExFavoriteDatabase mInstance = null;
	private ArrayList<LeExFavorite> mLeExFavorites;
	
	private LeExFavoriteDatabase(){
		mLeExFavorites = new ArrayList<LeExFavorite>();
	}
	
	public static LeExFavoriteDatabase getInstance( Context ctx ){
		if( null == mInstance )
			mInstance = new LeExFavoriteDatabase();
		return mInstance;
	}
	
	public void insert( SQLiteDatabase database, String imgUrl, String title, String titleDetail,
						String startTime, String endTime, String cardNo ){
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("ImgUrl", imgUrl);
		contentValues.put("Title", title);
		contentValues.put("TitleDetail", titleDetail);
		contentValues.put("StartTime", startTime);
		contentValues.put("EndTime", endTime);
		contentValues.put("cardno", cardNo);
		
		// With CONFLICT_REPLACE, a row that breaks a unique or primary key constraint of the table
		// replaces the existing row rather than failing.
		database.insertWithOnConflict("leexfavorite", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	public void query(SQLiteDatabase database){
		mLeExFavorites.clear();
		
		String sql = "select * from leexfavorite order by ID asc";
		Cursor csr = database.rawQuery(sql, null);
		csr.moveToFirst();
		while( !csr.isAfterLast() ){
			LeExFavorite leexfavorite = new LeExFavorite();
			// The stored ID is copied into mID, which is the value deleteByID expects in order to
			// remove this row later.
			leexfavorite.mID = csr.getString( csr.getColumnIndex("ID") );
			leexfavorite.mImgUrl = csr.getString( csr.getColumnIndex("ImgUrl") );
			leexfavorite.mTitle = csr.getString( csr.getColumnIndex("Title") );
			leexfavorite.mTitleDetail = csr.getString( csr.getColumnIndex("TitleDetail") );
			leexfavorite.mStartTime = csr.getString( csr.getColumnIndex("StartTime") );
			leexfavorite.mEndTime = csr.getString( csr.getColumnIndex("EndTime") );
			leexfavorite.mCardNo = csr.getString( csr.getColumnIndex("cardno"));
			mLeExFavorites.add( leexfavorite );
			csr.moveToNext();
		}
		csr.close();
	}
	
	public void queryLeExFavInfo( SQLiteDatabase database, String CardNo ){
		mLeExFavorites.clear();
		
		String sql = "select * from leexfavorite where cardno = ?";
		// String.valueOf makes a null card number into the text "null", so such a call matches
		// only rows storing that text. The rows come back in no defined order.
		Cursor csr = database.rawQuery(sql, new String[] { String.valueOf(CardNo) });
		csr.moveToFirst();
		while( !csr.isAfterLast() ){
			LeExFavorite leexfavorite = new LeExFavorite();
			leexfavorite.mID = csr.getString( csr.getColumnIndex("ID") );
			leexfavorite.mImgUrl = csr.getString( csr.getColumnIndex("ImgUrl") );
			leexfavorite.mTitle = csr.getString( csr.getColumnIndex("Title") );
			leexfavorite.mTitleDetail = csr.getString( csr.getColumnIndex("TitleDetail") );
			leexfavorite.mStartTime = csr.getString( csr.getColumnIndex("StartTime") );
			leexfavorite.mEndTime = csr.getString( csr.getColumnIndex("EndTime") );
			leexfavorite.mCardNo = csr.getString( csr.getColumnIndex("cardno"));
			mLeExFavorites.add( leexfavorite );
			csr.moveToNext();
		}
		csr.close();
	}
	
	public void deleteByID( SQLiteDatabase database, String id ){
		String sql = "delete from leexfavorite where ID = ?";
		// The id is bound as a parameter. An id with no matching row deletes nothing and raises no
		// error.
		database.execSQL(sql, new Object[] { id });
	}
	
	public Boolean queryName(SQLiteDatabase database, String name, String cardNo){
		// Returns TRUE only when no row has this exact title under this card number, so a title
		// saved under another card still gives TRUE.
		Boolean unique = true;
		String sql = "select * from leexfavorite where Title = ? and cardno = ?";
		Cursor csr = database.rawQuery(sql, new String[] { String.valueOf(name), String.valueOf(cardNo) });
		if(csr.getCount() == 0){
			unique = true;
			csr.close();
		}else{
			unique = false;
			csr.close();
		}
		return unique;
	}
	
	public int getCount() {
		return mLeExFavorites.size();
	}
	
	public ArrayList<LeExFavorite> getLeExFavorite() {
		// Returns the live list, not a copy, so the next query clears and refills the same object.
		return mLeExFavorites;
	}
}
