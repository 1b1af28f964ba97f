/*
 * Gives TblKeyBase the userinfo table name, the root key UserItem and an ordered map of eight
 * columns, each mapped to a type-and-constraint array, all as shared static fields. Unlike the
 * other key classes here, the primary key is the text column cardno, so rows are keyed by card
 * number and there is no integer ID. Besides cardno, only password is marked not null.
 */
package library.sh.cn.data.database.tbl;

import java.util.LinkedHashMap;

import library.sh.cn.data.database.TblKeyBase;

/**
 * 用户表的字段定义，以读者证号为主键
 */
public class ReaderManageTblKey extends TblKeyBase {

	public final static String TABLE_NAME = ReaderManageTbl.TABLE_NAME;

	public final static String KEY_ROOT = "UserItem";

	public final static String KEY_CARDNO = "cardno";
	public final static String KEY_PASSWORD = "password";
	public final static String KEY_CARDOWNERINFO = "cardownerinfo";
	public final static String KEY_CARDFUNCTION = "cardfuntion";
	public final static String KEY_CARDFUNCTIONDUETIME = "cardfunctionduetime";
	public final static String KEY_CARDCANRENEW = "cardcanrenew";
	public final static String KEY_CARDRENEWID = "cardrenewid";
	public final static String KEY_AUTHRESULT = "authresult";



	@Override
	public String getTableName() { return TABLE_NAME; }

	@Override
	public LinkedHashMap<String, String[]> getTableColInfo() { return TABLE_COLS; }

	@Override
	public String getRootKey() { return KEY_ROOT; }

	/**
	 * Here ATTR_ID pairs text with primary key, where the other key classes in this package pair
	 * integer with it.
	 */
	public final static String[] ATTR_ID = {"text", "primary key"};
	public final static String[] ATTR_DEF_INT = {"integer"};
	public final static String[] ATTR_DEF_TEXT = {"text", "not null"};
	public final static String[] ATTR_DEF_TEXT_CAN_NULL = {"text"};

	public final static LinkedHashMap<String, String[]> TABLE_COLS = new LinkedHashMap<String, String[]>() {
		private static final long serialVersionUID = 1L;
		{
			// cardno is put first and so leads the column order, and the other seven columns
			// follow in declaration order.
			put(KEY_CARDNO, ATTR_ID);
			put(KEY_PASSWORD, ATTR_DEF_TEXT);
			put(KEY_CARDOWNERINFO, ATTR_DEF_TEXT_CAN_NULL);
			put(KEY_CARDFUNCTION, ATTR_DEF_TEXT_CAN_NULL);
			put(KEY_CARDFUNCTIONDUETIME, ATTR_DEF_TEXT_CAN_NULL);
			put(KEY_CARDCANRENEW, ATTR_DEF_TEXT_CAN_NULL);
			put(KEY_CARDRENEWID, ATTR_DEF_TEXT_CAN_NULL);
			put(KEY_AUTHRESULT, ATTR_DEF_TEXT_CAN_NULL);

		}
	};

}
