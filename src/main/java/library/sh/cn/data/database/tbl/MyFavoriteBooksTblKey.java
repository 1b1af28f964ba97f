/*
 * Defines for TblKeyBase the myfavoritebook table name, the root key Myfavoritebook and an ordered
 * map of eight columns to type-and-constraint arrays, all returned as shared static fields. BookID
 * is the integer primary key, and there is no separate ID column. cardno is text marked not null,
 * and the six book detail columns are nullable text.
 */
package library.sh.cn.data.database.tbl;

import java.util.LinkedHashMap;

import library.sh.cn.data.database.TblKeyBase;

/**
 * 我的收藏图书表的字段定义
 */
public class MyFavoriteBooksTblKey extends TblKeyBase {

	public final static String TABLE_NAME = MyFavoriteBooksTbl.TABLE_NAME;

	/**
	 * Differs from TABLE_NAME only in case, Myfavoritebook against myfavoritebook.
	 */
	public final static String KEY_ROOT = "Myfavoritebook";

	public final static String KEY_BOOK_ID = "BookID";
	public final static String KEY_NUMBER = "Number";
	public final static String KEY_BOOK_NAME = "BookName";
	public final static String KEY_BOOK_AUTHOR = "BookAuthor";
	public final static String KEY_BOOK_PUBLISH = "BookPublish";
	public final static String KEY_BOOK_TIME = "BookTime";
	public final static String KEY_BOOK_ISBN = "BookISBN";
	public final static String KEY_CARDNO = "cardno";

	@Override
	public String getTableName() { return TABLE_NAME; }

	@Override
	public LinkedHashMap<String, String[]> getTableColInfo() { return TABLE_COLS; }

	@Override
	public String getRootKey() { return KEY_ROOT; }

	public final static String[] ATTR_ID = {"integer", "primary key"};
	public final static String[] ATTR_DEF_INT = {"integer"};
	public final static String[] ATTR_DEF_TEXT = {"text", "not null"};
	public final static String[] ATTR_DEF_TEXT_CAN_NULL = {"text"};

	public final static LinkedHashMap<String, String[]> TABLE_COLS = new LinkedHashMap<String, String[]>() {
		private static final long serialVersionUID = 1L;
		{
			// BookID takes ATTR_ID, which makes it the primary key. Insertion order puts BookID
			// first and cardno last.
			put(KEY_BOOK_ID, ATTR_ID);
			put(KEY_NUMBER, ATTR_DEF_TEXT_CAN_NULL);
			put(KEY_BOOK_NAME, ATTR_DEF_TEXT_CAN_NULL);
			put(KEY_BOOK_AUTHOR, ATTR_DEF_TEXT_CAN_NULL);
			put(KEY_BOOK_PUBLISH, ATTR_DEF_TEXT_CAN_NULL);
			put(KEY_BOOK_TIME, ATTR_DEF_TEXT_CAN_NULL);
			put(KEY_BOOK_ISBN, ATTR_DEF_TEXT_CAN_NULL);
			put(KEY_CARDNO, ATTR_DEF_TEXT);
		}
	};

}
