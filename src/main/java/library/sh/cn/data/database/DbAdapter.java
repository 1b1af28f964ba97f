/*
 * Holds a writable SQLite database built by DbHelper from a table registry. The adapter must be
 * opened through the static open or one of the instance open methods before close or getdatabase
 * give anything useful. The call to getWritableDatabase is what triggers table creation or
 * upgrade.
 */
package library.sh.cn.data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class DbAdapter {
	private DbHelper mDbHelper;
	private SQLiteDatabase mDatabase = null;
	private Context mContext;

	protected DbAdapter(Context context) {
		mContext = context;
	}

	public static DbAdapter open(Context ctx, String dbName, Map<?, ?> table) throws SQLException {
		DbAdapter instance = new DbAdapter(ctx);
		instance.mDbHelper = new DbHelper(ctx, dbName, (HashMap<String,TblHelper<?>>) table);
		instance.mDatabase = instance.mDbHelper.getWritableDatabase();
		return instance;
	}
	
	public DbAdapter open(String dbName) throws SQLException {
		mDbHelper = new DbHelper(mContext, dbName, new AllTables.AllTablesInfo());
		mDatabase = mDbHelper.getWritableDatabase();
		return this;
	}
	
	public DbAdapter openResourceDB(String dbName) throws SQLException {
		mDbHelper = new DbHelper(mContext, dbName, new AllTables.AllResourceTableInfo());
		mDatabase = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public SQLiteDatabase getdatabase() {
		return mDatabase;
	}
	
	/**
	 * Reports false before any open call, while no database has been obtained yet.
	 */
	public Boolean isOpen(){
		
		if(mDatabase==null)
			return false;
		
		return mDatabase.isOpen();
	}
	
}
