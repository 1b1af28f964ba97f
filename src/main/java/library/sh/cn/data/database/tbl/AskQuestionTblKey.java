/*
 * Describes the askquestion table for TblKeyBase: its name, the root key AskQuestion and an
 * ordered map from column name to a type-and-constraint array. The three overrides return static
 * fields, so every instance shares one name, one root key and one column map. ID is the integer
 * primary key, and each of the five other columns is text marked not null.
 */
package library.sh.cn.data.database.tbl;

import java.util.LinkedHashMap;

import library.sh.cn.data.database.TblKeyBase;

/**
 * 我的问题表的字段定义
 */
public class AskQuestionTblKey extends TblKeyBase {

	/**
	 * Copied from AskQuestionTbl.TABLE_NAME, which is a constant expression, so reading it does
	 * not initialize that class.
	 */
	public final static String TABLE_NAME = AskQuestionTbl.TABLE_NAME;

	public final static String KEY_ROOT = "AskQuestion";

	public final static String KEY_ID = "ID";
	public final static String KEY_QUESTIONID = "QuestionID";
	public final static String KEY_QUESTIONTITLE = "QuestionTitle";
	public final static String KEY_QUESTIONCONTEXT = "QuestionContext";
	public final static String KEY_TIME = "Time";
    public final static String KEY_CARDNO = "cardno";

    @Override
	public String getTableName() { return TABLE_NAME; }

	/**
	 * Returns the static map itself, so any entry a caller adds or removes changes the columns
	 * seen through every instance.
	 */
	@Override
	public LinkedHashMap<String, String[]> getTableColInfo() { return TABLE_COLS; }

	@Override
	public String getRootKey() { return KEY_ROOT; }

	/**
	 * Each array holds a column type first and then any constraint words. These arrays sit above
	 * TABLE_COLS because static fields initialize in text order, and a map built before them would
	 * store nulls.
	 */
	public final static String[] ATTR_ID = {"integer", "primary key"};
	public final static String[] ATTR_DEF_INT = {"integer"};
	public final static String[] ATTR_DEF_TEXT = {"text", "not null"};
	public final static String[] ATTR_DEF_TEXT_CAN_NULL = {"text"};

	/**
	 * An anonymous LinkedHashMap subclass whose instance block adds the columns, so the column
	 * order is the put order, from ID first to cardno last.
	 */
	public final static LinkedHashMap<String, String[]> TABLE_COLS = new LinkedHashMap<String, String[]>() {
		private static final long serialVersionUID = 1L;

		{
			put(KEY_ID, ATTR_ID);
			put(KEY_QUESTIONID, ATTR_DEF_TEXT);
			put(KEY_QUESTIONTITLE, ATTR_DEF_TEXT);
			put(KEY_QUESTIONCONTEXT, ATTR_DEF_TEXT);
			put(KEY_TIME, ATTR_DEF_TEXT);
            put(KEY_CARDNO, ATTR_DEF_TEXT);
		}
	};
}
