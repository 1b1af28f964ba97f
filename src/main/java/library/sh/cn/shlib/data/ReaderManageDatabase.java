/*
 * Stores and reads reader-card records in the userinfo table of a SQLiteDatabase that the caller
 * supplies, with one column per ReaderManageInfo field. insert writes a row or replaces an
 * existing one. The lookup methods each run a select on cardno or authresult and copy the columns
 * into ReaderManageInfo objects. query is the only method that touches shared state: it refills a
 * cached list that getReaderManageInfo hands out, so query must run before that list is read. No
 * method here opens or closes the database itself.
 */
package library.sh.cn.shlib.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ReaderManageDatabase
{
	/**
	 * Only query fills this cache, and getReaderManageInfo returns it as-is, so callers holding it
	 * see it emptied and refilled on every later query.
	 */
	private ArrayList<ReaderManageInfo> mReaderManageInfos = new ArrayList<ReaderManageInfo>();

	private static ReaderManageDatabase mInstance = null;
	
	private ReaderManageDatabase()
	{
		
	}
	
	/**
	 * Creates the single instance on the first call; ctx is not used.
	 */
	public static ReaderManageDatabase getInstance(Context ctx)
	{
		if (mInstance == null)
		{
			mInstance = new ReaderManageDatabase();
		}
		
		return mInstance;
	}
	
	public void insert(SQLiteDatabase sd, String cardno, String password, String cardowner,String cardfuntion,String cardfunctionduetime, String cardcanrenew, String cardrenewid, String authresult)
	{
		ContentValues initialValues = new ContentValues();
        initialValues.put("cardno", cardno);
        initialValues.put("password", password);
        initialValues.put("cardownerinfo", cardowner);
        initialValues.put("cardfuntion", cardfuntion);
        initialValues.put("cardfunctionduetime", cardfunctionduetime);
        initialValues.put("cardcanrenew", cardcanrenew);
        initialValues.put("cardrenewid", cardrenewid);
        initialValues.put("authresult", authresult);
        // With CONFLICT_REPLACE, a row that breaks a unique constraint of the table replaces the
        // stored row instead of failing, so saving a card again updates it.
        sd.insertWithOnConflict("userinfo", null, initialValues,SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	public void query(SQLiteDatabase sd)
	{
		// Clearing first keeps repeated calls from stacking duplicate entries.
		mReaderManageInfos.clear();
		String sql = "select * from userinfo order by cardno asc";
		
		Cursor csr = sd.rawQuery(sql, null);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and the list stays empty.
		csr.moveToFirst();
		while (!csr.isAfterLast())
		{
			ReaderManageInfo readermanageinfo = new ReaderManageInfo();
			readermanageinfo.mCardNo = csr.getString(csr.getColumnIndex("cardno"));
			readermanageinfo.mPassword = csr.getString(csr.getColumnIndex("password"));
			readermanageinfo.mCardOwnerInfo= csr.getString(csr.getColumnIndex("cardownerinfo"));
			readermanageinfo.mCardFunction= csr.getString(csr.getColumnIndex("cardfuntion"));
			readermanageinfo.mCardFunctionDueTime = csr.getString(csr.getColumnIndex("cardfunctionduetime"));
			readermanageinfo.mCardCanRenew = csr.getString(csr.getColumnIndex("cardcanrenew"));
			readermanageinfo.mCardRenewId = csr.getString(csr.getColumnIndex("cardrenewid"));
			readermanageinfo.mAuthResult = csr.getString(csr.getColumnIndex("authresult"));
			mReaderManageInfos.add(readermanageinfo);
			csr.moveToNext();
		}
		csr.close();
	}
	
	/**
	 * Returns the first row for cardno. When no row matches it returns a fresh object with every
	 * field null, never null itself. mCardNo is not read from the row.
	 */
	public ReaderManageInfo queryCardNoInfo(SQLiteDatabase sd,String cardno){
		String sql = "select * from userinfo where cardno = ?";
		Cursor csr = sd.rawQuery(sql, new String[] { cardno });
		csr.moveToFirst();
		ReaderManageInfo readermanageinfo = new ReaderManageInfo();
		if (!csr.isAfterLast())
		{
			readermanageinfo.mPassword = csr.getString(csr.getColumnIndex("password"));
			readermanageinfo.mCardOwnerInfo= csr.getString(csr.getColumnIndex("cardownerinfo"));
			readermanageinfo.mCardFunction= csr.getString(csr.getColumnIndex("cardfuntion"));
			readermanageinfo.mCardFunctionDueTime = csr.getString(csr.getColumnIndex("cardfunctionduetime"));
			readermanageinfo.mCardCanRenew = csr.getString(csr.getColumnIndex("cardcanrenew"));
			readermanageinfo.mCardRenewId = csr.getString(csr.getColumnIndex("cardrenewid"));
			readermanageinfo.mAuthResult = csr.getString(csr.getColumnIndex("authresult"));
		}
		csr.close();
		return readermanageinfo;
	}
	
	/**
	 * Collects every row whose cardno matches, starting from before the first row so moveToNext
	 * visits each one; mCardNo is not filled. The finally block closes the cursor even when
	 * reading throws.
	 */
	public List<ReaderManageInfo> queryCardInfos(SQLiteDatabase sd,String cardno){
		List<ReaderManageInfo> datas = new ArrayList<ReaderManageInfo>();
		Cursor cursor = null;
		String sql = "select * from userinfo where cardno = ?";
		try{
			cursor = sd.rawQuery(sql, new String[] { cardno });
				while (cursor.moveToNext()){
					ReaderManageInfo data = new ReaderManageInfo();
					data.mPassword = cursor.getString(cursor.getColumnIndex("password"));
					data.mCardOwnerInfo= cursor.getString(cursor.getColumnIndex("cardownerinfo"));
					data.mCardFunction= cursor.getString(cursor.getColumnIndex("cardfuntion"));
					data.mCardFunctionDueTime = cursor.getString(cursor.getColumnIndex("cardfunctionduetime"));
					data.mCardCanRenew = cursor.getString(cursor.getColumnIndex("cardcanrenew"));
					data.mCardRenewId = cursor.getString(cursor.getColumnIndex("cardrenewid"));
					data.mAuthResult = cursor.getString(cursor.getColumnIndex("authresult"));
					datas.add(data);
				}
			}catch (Exception e) {
				// a failed query returns the rows read so far
			}finally{
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
			}
		return datas;
	}	
	
	/**
	 * Looks up by authresult and keeps only the first matching row; with no match, the returned
	 * object has all fields null.
	 */
	public ReaderManageInfo queryCardNoInfoByAu(SQLiteDatabase sd,String au)
	{
		String sql = "select * from userinfo where authresult = ?";
		Cursor csr = sd.rawQuery(sql, new String[] { au });
		csr.moveToFirst();
		ReaderManageInfo readermanageinfo = new ReaderManageInfo();
		if (!csr.isAfterLast())
		{
			readermanageinfo.mCardNo = csr.getString(csr.getColumnIndex("cardno"));
			readermanageinfo.mPassword = csr.getString(csr.getColumnIndex("password"));
			readermanageinfo.mCardOwnerInfo= csr.getString(csr.getColumnIndex("cardownerinfo"));
			readermanageinfo.mCardFunction= csr.getString(csr.getColumnIndex("cardfuntion"));
			readermanageinfo.mCardFunctionDueTime = csr.getString(csr.getColumnIndex("cardfunctionduetime"));
			readermanageinfo.mCardCanRenew = csr.getString(csr.getColumnIndex("cardcanrenew"));
			readermanageinfo.mCardRenewId = csr.getString(csr.getColumnIndex("cardrenewid"));
			readermanageinfo.mAuthResult = csr.getString(csr.getColumnIndex("authresult"));
		}
		csr.close();
		return readermanageinfo;
	}
	
	/**
	 * Returns true when no row has this cardno and false when one or more do; the cursor is closed
	 * on both paths.
	 */
	public Boolean queryCardNo(SQLiteDatabase sd, String cardno)
	{
		String sql = "select * from userinfo where cardno = ?";
		Cursor csr = sd.rawQuery(sql, new String[] { cardno });
		Boolean unique = false;
		if (csr.getCount() == 0)
		{
			unique = true;
			csr.close();
		}
		else
		{
			csr.close();
		}
		
		return unique;
		
	}
	
	/**
	 * The id argument is matched against the cardno column, so this removes every row with that
	 * card number.
	 */
	public void deleteByID(SQLiteDatabase sd, String id)
	{
		String sql = "delete from userinfo where cardno = ?";
		sd.execSQL(sql, new Object[] { id });
	}

	/**
	 * Returns the live cached list, which is empty until query has run.
	 */
	public ArrayList<ReaderManageInfo> getReaderManageInfo()
	{
		return mReaderManageInfos;
	}
}
