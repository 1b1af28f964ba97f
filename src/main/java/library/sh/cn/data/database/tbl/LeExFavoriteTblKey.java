/*
 * Describes the leexfavorite table to TblKeyBase through three overrides that return static
 * fields: the table name, the root key LeExFavorite and a seven-column ordered map. ID is the
 * integer primary key and cardno is text marked not null. The image, title, detail and time
 * columns are text that may be null.
 */
package library.sh.cn.data.database.tbl;

import java.util.LinkedHashMap;

import library.sh.cn.data.database.TblKeyBase;

/**
 * 活动收藏表的字段定义
 */
public class LeExFavoriteTblKey extends TblKeyBase {

    public final static String TABLE_NAME = LeExFavoriteTbl.TABLE_NAME;

    public final static String KEY_ROOT = "LeExFavorite";

    public final static String KEY_ID = "ID";
    public final static String KEY_CARDNO = "cardno";
    public final static String KEY_IMGURL = "ImgUrl";
    public final static String KEY_TITLE = "Title";
    public final static String KEY_TITLEDETAIL = "TitleDetail";
    /**
     * StartTime and EndTime are mapped to plain nullable text columns, not to a date or integer
     * type.
     */
    public final static String KEY_STARTTIME = "StartTime";
    public final static String KEY_ENDTIME = "EndTime";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public LinkedHashMap<String, String[]> getTableColInfo() {
        return TABLE_COLS;
    }

    @Override
    public String getRootKey() {
        return KEY_ROOT;
    }

    public final static String[] ATTR_ID = {"integer", "primary key"};
    public final static String[] ATTR_DEF_INT = {"integer"};
    public final static String[] ATTR_DEF_TEXT = {"text", "not null"};
    public final static String[] ATTR_DEF_TEXT_CAN_NULL = {"text"};

    /**
     * Insertion order sets the iteration order: ID, ImgUrl, Title, TitleDetail, StartTime,
     * EndTime, then cardno, even though KEY_CARDNO is declared second.
     */
    public final static LinkedHashMap<String, String[]> TABLE_COLS = new LinkedHashMap<String, String[]>() {
        private static final long serialVersionUID = 1L;

        {
            put(KEY_ID, ATTR_ID);
            put(KEY_IMGURL, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_TITLE, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_TITLEDETAIL, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_STARTTIME, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_ENDTIME, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_CARDNO, ATTR_DEF_TEXT);
        }
    };
}
