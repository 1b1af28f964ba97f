/*
 * Holds one shared DbAdapter for the database "shlibDB", opened with the AllTables.AllTablesInfo
 * table set. getDatabase opens it on first use, and closeDatabase closes that same adapter.
 */
package library.sh.cn.shlib.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import library.sh.cn.data.database.AllTables;
import library.sh.cn.data.database.DbAdapter;

public class DatabaseHelper {
	private static DatabaseHelper mInstance = null;
	private Boolean mInit = false;
	private Context mContext = null;
	private DbAdapter mDbHelper = null;
	private final String mShLibDB ="shlibDB";
	
	private DatabaseHelper(){}
	
	public static DatabaseHelper getInstance()
	{
		if ( mInstance == null )
			mInstance = new DatabaseHelper();
		return mInstance;
	}
	
	public void reset()
	{
		mInit = false;
	}
	
	public void init( Context context)
	{
		// Opens only while mInit is false; reset sets the flag back to false.
		if ( mInit == false )
		{
			mContext = context;
			openDB();
		}
	}
	
	public SQLiteDatabase openDB() {
		// Every call creates a new adapter and replaces the stored one, rather than reusing it.
		mDbHelper = DbAdapter.open( mContext, mShLibDB, 
									new AllTables.AllTablesInfo()
									);
		return mDbHelper.getdatabase();			
	}
	
	public SQLiteDatabase getDatabase()
	{
		if( null == mDbHelper )
		{
			openDB();
			return mDbHelper.getdatabase();
		} else
		{
			return mDbHelper.getdatabase();
		}
	}
	
	public void closeDatabase()
	{
		mDbHelper.close();
	}
}
