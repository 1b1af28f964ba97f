/*
 * Tells TblKeyBase the lectureorder table name, the root key LectureOrderItem and a nine-column
 * ordered map from column name to type-and-constraint words. All three overrides return static
 * fields, which every instance shares. Only the integer ID primary key and cardNo carry
 * constraints, and the lecture, reader and order columns are nullable text.
 */
package library.sh.cn.data.database.tbl;

import java.util.LinkedHashMap;

import library.sh.cn.data.database.TblKeyBase;

/**
 * 讲座订阅表的字段定义
 */
public class LectureOrderTblKey extends TblKeyBase {

    public final static String TABLE_NAME = LectureOrderTbl.TABLE_NAME;

    public final static String KEY_ROOT = "LectureOrderItem";

    public final static String KEY_ID = "ID";
    /**
     * These column names start in lower case, for example lectureName, while LectureFavoriteTblKey
     * uses LectureName.
     */
    public final static String KEY_LECTURENAME = "lectureName";
    public final static String KEY_LECTURESERIESNAME = "lectureSeriesName";
    public final static String KEY_STARTTIME = "startTime";
    public final static String KEY_READERID = "readerID";
    public final static String KEY_ORDERCODE = "orderCode";
    /**
     * The value is cardNo with a capital N, while the other key classes in this package use
     * cardno.
     */
    public final static String KEY_CARDNO = "cardNo";
    /**
     * Declared after cardNo but put before it, so cardNo stays the last column in the map.
     */
    public final static String KEY_TOTALORDER = "totalorder";
    public final static String KEY_ORDERIDENTITYCODE = "orderidentitycode";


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

    /**
     * 主键
     */
    public final static String[] ATTR_ID = {"integer", "primary key"};
    /**
     * int类型默认值
     */
    public final static String[] ATTR_DEF_INT = {"integer"};
    /**
     * 不可空的String类型默认值
     */
    public final static String[] ATTR_DEF_TEXT = {"text", "not null"};
    /**
     * 可空的String类型默认值
     */
    public final static String[] ATTR_DEF_TEXT_CAN_NULL = {"text"};

    /**
     * 用LinkedHashMap的形式记录储存实体字段对应的数据类型
     */
    public final static LinkedHashMap<String, String[]> TABLE_COLS = new LinkedHashMap<String, String[]>() {
        private static final long serialVersionUID = 1L;
        {
            // The put order fixes the iteration order: ID, lectureName, lectureSeriesName,
            // startTime, readerID, orderCode, totalorder, orderidentitycode, then cardNo.
            put(KEY_ID, ATTR_ID);
            put(KEY_LECTURENAME, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_LECTURESERIESNAME, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_STARTTIME, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_READERID, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_ORDERCODE, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_TOTALORDER, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_ORDERIDENTITYCODE, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_CARDNO, ATTR_DEF_TEXT);
        }
    };
}
