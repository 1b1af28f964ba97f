/*
 * Supplies TblKeyBase with the exhibitioninfo table name, the root key ExhibitionItem and an
 * insertion-ordered map of twelve columns to type-and-constraint arrays. The overrides hand back
 * static fields, so all instances share the same map object. Apart from the integer ID primary
 * key, cardno is the only text column marked not null, and the ten exhibition detail columns may
 * be null.
 */
package library.sh.cn.data.database.tbl;

import java.util.LinkedHashMap;

import library.sh.cn.data.database.TblKeyBase;

/**
 * 展览收藏表的字段定义
 */
public class ExhibitionFavoriteTblKey extends TblKeyBase {

    public final static String TABLE_NAME = ExhibitionFavoriteTbl.TABLE_NAME;

    public final static String KEY_ROOT = "ExhibitionItem";

    public final static String KEY_ID = "ID";
    /**
     * Declared second but put into TABLE_COLS last, so in the map's iteration order cardno comes
     * after ImgUrl.
     */
    public final static String KEY_CARDNO = "cardno";

    public final static String KEY_EXHIBITIONNAME = "ExhibitionName";
    public final static String KEY_OPENDATE = "OpenDate";
    public final static String KEY_CLOSEDATE = "CloseDate";
    public final static String KEY_HOST = "Host";
    public final static String KEY_INFO = "Info";
    public final static String KEY_LOCATION = "Location";
    public final static String KEY_LOCATIONFLOOR = "LocationFloor";
    public final static String KEY_LOCATIONINFO = "LocationInfo";
    public final static String KEY_LOCATIONROOMNUMBER = "LocationRoomNumber";
    public final static String KEY_IMGURL = "ImgUrl";



    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns the static map rather than a copy, so a change made through one instance shows
     * through all of them.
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
        // LinkedHashMap is Serializable, so this anonymous subclass declares its own version ID.
        private static final long serialVersionUID = 1L;
        {
            // These puts run in the instance block when the map is built. The ATTR_ arrays are
            // already set at that point because they are declared above TABLE_COLS.
            put(KEY_ID, ATTR_ID);
            put(KEY_EXHIBITIONNAME, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_OPENDATE, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_CLOSEDATE, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_HOST, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_INFO, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_LOCATION, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_LOCATIONFLOOR, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_LOCATIONINFO, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_LOCATIONROOMNUMBER, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_IMGURL, ATTR_DEF_TEXT_CAN_NULL);
            put(KEY_CARDNO, ATTR_DEF_TEXT);
        }
    };
}
