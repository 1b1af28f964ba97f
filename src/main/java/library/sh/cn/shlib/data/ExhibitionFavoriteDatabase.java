/*
 * Keeps the rows of the exhibitioninfo table as ExhibitionFavorite objects in one shared in-memory
 * list. insert writes a row through the caller's SQLiteDatabase. query loads every row ordered by
 * ID, and queryExhibitionInfoByCardNo loads only one card's rows; both replace the list that
 * getCount and getExhibitionFavorite read. queryName checks the table directly for a name and card
 * pair and leaves the list unchanged.
 */
package library.sh.cn.shlib.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ExhibitionFavoriteDatabase {
	/**
	 * Built on the first getInstance call and shared afterwards, so every caller sees the same
	 * cached list.
	 */
	private static ExhibitionFavoriteDatabase mInstance = null;
	/**
	 * Holds the result of whichever query method ran last; each run first clears it.
	 */
	private ArrayList<ExhibitionFavorite> mExhibitionFavorites;
	
	private ExhibitionFavoriteDatabase(){
		mExhibitionFavorites = new ArrayList<ExhibitionFavorite>();
	}
	
	public static ExhibitionFavoriteDatabase getInstance( Context ctx ){
		if( null == mInstance )
			mInstance = new ExhibitionFavoriteDatabase();
			return mInstance;	
	}
	
	public void insert( SQLiteDatabase database, String exhibitionName, String openDate, String closeDate,
						String host, String info, String location, String locationFloor, String locationInfo,
						String locationRoomNumber, String imgUrl, String cardNo ){
		ContentValues contentValues = new ContentValues();
		contentValues.put("ExhibitionName", exhibitionName);
		contentValues.put("OpenDate", openDate);
		contentValues.put("CloseDate", closeDate);
		contentValues.put("Host", host);
		contentValues.put("Info", info);
		contentValues.put("Location", location);
		contentValues.put( "LocationFloor", locationFloor);
		contentValues.put( "LocationInfo", locationInfo);
		contentValues.put( "LocationRoomNumber", locationRoomNumber);
		contentValues.put("ImgUrl", imgUrl);
		contentValues.put( "cardno", cardNo);
		// With CONFLICT_REPLACE, a row that collides with a unique or primary key constraint of
		// the table replaces the existing row instead of making the insert fail.
		database.insertWithOnConflict("exhibitioninfo", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	public void query(SQLiteDatabase database){
		mExhibitionFavorites.clear();
		
		String sql = "select * from exhibitioninfo order by ID asc";
		Cursor csr = database.rawQuery(sql, null);
		// If no rows come back, moveToFirst already leaves the cursor after the last row, so the
		// loop is skipped and the list ends up empty.
		csr.moveToFirst();
		while( !csr.isAfterLast() ){
			ExhibitionFavorite exhibitionfavorite = new ExhibitionFavorite();
			// getColumnIndex returns -1 for a column missing from the result, and getString then
			// throws, so these names must match the table's columns exactly.
			exhibitionfavorite.mExhibitionName = csr.getString( csr.getColumnIndex("ExhibitionName") );
			exhibitionfavorite.mOpenDate = csr.getString( csr.getColumnIndex("OpenDate") );
			exhibitionfavorite.mCloseDate = csr.getString( csr.getColumnIndex("CloseDate") );
			exhibitionfavorite.mHost = csr.getString( csr.getColumnIndex("Host") );
			exhibitionfavorite.mInfo = csr.getString( csr.getColumnIndex("Info") );
			exhibitionfavorite.mLocation = csr.getString( csr.getColumnIndex("Location") );
			exhibitionfavorite.mLocationFloor = csr.getString( csr.getColumnIndex("LocationFloor") );
			exhibitionfavorite.mLocationInfo = csr.getString( csr.getColumnIndex("LocationInfo")	 );
			exhibitionfavorite.mLocationRoomNumber = csr.getString( csr.getColumnIndex("LocationRoomNumber"));
			exhibitionfavorite.mImgUrl = csr.getString( csr.getColumnIndex("ImgUrl") );
			exhibitionfavorite.mCardNo = csr.getString( csr.getColumnIndex( "cardno"));
			mExhibitionFavorites.add( exhibitionfavorite );
			csr.moveToNext();
		}
		csr.close();
	}
	
	public void queryExhibitionInfoByCardNo( SQLiteDatabase database, String CardNo ){
		mExhibitionFavorites.clear();
		
		String sql = "select * from exhibitioninfo where cardno = ?";
		// A null card number becomes the text "null" through String.valueOf, so it only matches
		// rows storing that text. Without ORDER BY the row order is not defined.
		Cursor csr = database.rawQuery(sql, new String[] { String.valueOf(CardNo) });
		csr.moveToFirst();
		while( !csr.isAfterLast() ){
			ExhibitionFavorite exhibitionfavorite = new ExhibitionFavorite();
			exhibitionfavorite.mExhibitionName = csr.getString( csr.getColumnIndex("ExhibitionName") );
			exhibitionfavorite.mOpenDate = csr.getString( csr.getColumnIndex("OpenDate") );
			exhibitionfavorite.mCloseDate = csr.getString( csr.getColumnIndex("CloseDate") );
			exhibitionfavorite.mHost = csr.getString( csr.getColumnIndex("Host") );
			exhibitionfavorite.mInfo = csr.getString( csr.getColumnIndex("Info") );
			exhibitionfavorite.mLocation = csr.getString( csr.getColumnIndex("Location") );
			exhibitionfavorite.mLocationFloor = csr.getString( csr.getColumnIndex("LocationFloor") );
			exhibitionfavorite.mLocationInfo = csr.getString( csr.getColumnIndex("LocationInfo")	 );
			exhibitionfavorite.mLocationRoomNumber = csr.getString( csr.getColumnIndex("LocationRoomNumber"));
			exhibitionfavorite.mImgUrl = csr.getString( csr.getColumnIndex("ImgUrl") );
			exhibitionfavorite.mCardNo = csr.getString( csr.getColumnIndex( "cardno"));
			mExhibitionFavorites.add( exhibitionfavorite );
			csr.moveToNext();
		}
		csr.close();
	}
	
	public boolean queryName(SQLiteDatabase database, String name, String CardNo){
		// True only when no row has both this exhibition name and this card number. A name saved
		// under one card still counts as unique for a different card.
		Boolean unique = true;
		String sql = "select * from exhibitioninfo where ExhibitionName = ? and cardno = ?";
		Cursor csr = database.rawQuery(sql, new String[] { String.valueOf(name), String.valueOf(CardNo) });
		if(csr.getCount() == 0){
			unique = true;
			csr.close();
		}else{
			unique = false;
			csr.close();
		}
		return unique;
	}
	
	public int getCount()
	{
		return mExhibitionFavorites.size();
	}
	
	public ArrayList<ExhibitionFavorite> getExhibitionFavorite(){
		// Returns the live list, not a copy, so a later query changes what the caller is holding.
		return this.mExhibitionFavorites;
	}
}
