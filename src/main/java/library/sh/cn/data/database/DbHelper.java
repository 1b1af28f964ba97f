/*
 * SQLite open helper that builds its schema from a map of table helpers. On first creation it runs
 * each helper's create statement. When the stored version is older than 5, it drops every mapped
 * table and recreates it, discarding the stored rows.
 */
package library.sh.cn.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 5;
	public HashMap<String, TblHelper<?>> mTables = null;
	
	public DbHelper(Context context, String name, HashMap<String, TblHelper<?>> tableinfos) {
		super(context, name, null, DATABASE_VERSION);
		mTables = tableinfos;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//create table
		for(Iterator<Map.Entry<String, TblHelper<?>>> it = mTables.entrySet().iterator(); it.hasNext(); ){
			// HashMap iteration order is unspecified, so the tables are created in no fixed order.
			db.execSQL(it.next().getValue().getCreateStmt());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for(Iterator<Map.Entry<String, TblHelper<?>>> it = mTables.entrySet().iterator(); it.hasNext(); ){
			db.execSQL("DROP TABLE IF EXISTS " + it.next().getKey());
		}
		
		onCreate(db);
	}
}
