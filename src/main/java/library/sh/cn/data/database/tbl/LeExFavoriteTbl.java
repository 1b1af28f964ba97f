/*
 * Pairs the leexfavorite table name with the LeExFavoriteTblKey column definitions through
 * TblHelper's constructor.
 */
package library.sh.cn.data.database.tbl;

import library.sh.cn.data.database.TblHelper;

/**
 * 活动收藏表
 */
public class LeExFavoriteTbl extends TblHelper<LeExFavoriteTblKey> {

    public final static String TABLE_NAME = "leexfavorite";

    public LeExFavoriteTbl() { super(new LeExFavoriteTblKey()); }
}
