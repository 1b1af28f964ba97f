/*
 * Gives TblKeyBase the lecturefavorite table name, the root key LectureItem and an ordered map of
 * fourteen columns, each mapped to a type-and-constraint array. The overrides return static
 * fields, so every instance shares one map object. The integer ID is the primary key and cardno is
 * the only other column marked not null, so a row can hold null in any lecture or speaker field.
 */
package library.sh.cn.data.database.tbl;

import java.util.LinkedHashMap;

import library.sh.cn.data.database.TblKeyBase;

/**
 * 讲座收藏表的字段定义
 */
public class LectureFavoriteTblKey extends TblKeyBase {

    public final static String TABLE_NAME = LectureFavoriteTbl.TABLE_NAME;

    public final static String KEY_ROOT = "LectureItem";

    public final static String KEY_ID = "ID";
    public final static String KEY_CARDNO = "cardno";

    public final static String KEY_LECTURENAME = "LectureName";
    /**
     * Mapped to nullable text like the other lecture fields, so this flag is held as a string and
     * not as an integer.
     */
    public final static String KEY_ISORDERNEEDED = "isOrderNeeded";
    public final static String KEY_LECTURESERIESNAME = "LectureSeriesName";
    public final static String KEY_LECTUREINTRO = "LectureIntro";
    public final static String KEY_STARTTIME = "StartTime";
    public final static String KEY_STARTORDERDATE = "StartOrderDate";
    public final static String KEY_ENDORDERDATE = "EndOrderDate";
    public final static String KEY_ORDERCODE = "OrderCode";
    public final static String KEY_SMSNUMBER = "SMSNumber";
    public final static String KEY_SPEAKERNAME = "SpeakerName";
    public final static String KEY_SPEAKERINTRO = "SpeakerIntro";
    public final static String KEY_SPEAKERIMGURL = "SpeakerImgUrl";



    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Hands back the shared static TABLE_COLS object itself, so edits to it reach every instance.
     */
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
        // LinkedHashMap is Serializable, so the anonymous subclass created by the double-brace
        // initializer declares a version ID.
        private static final long serialVersionUID = 1L;
        {
            // The column order follows these puts: ID first, then the twelve lecture and speaker
            // fields in declaration order, and cardno last even though KEY_CARDNO is declared
            // before them.
            put(KEY_ID, ATTR_ID);
            put(KEY_LECTURENAME, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_ISORDERNEEDED, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_LECTURESERIESNAME, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_LECTUREINTRO, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_STARTTIME, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_STARTORDERDATE, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_ENDORDERDATE, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_ORDERCODE, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_SMSNUMBER, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_SPEAKERNAME, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_SPEAKERINTRO, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_SPEAKERIMGURL, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_CARDNO, ATTR_DEF_TEXT);
        }
    };
}
