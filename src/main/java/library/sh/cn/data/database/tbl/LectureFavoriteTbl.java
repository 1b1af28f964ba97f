/*
 * Connects the lecturefavorite table name to the LectureFavoriteTblKey column definitions through
 * TblHelper's constructor.
 */
package library.sh.cn.data.database.tbl;

import library.sh.cn.data.database.TblHelper;

/**
 * 讲座收藏表
 */
public class LectureFavoriteTbl extends TblHelper<LectureFavoriteTblKey> {

    public final static String TABLE_NAME = "lecturefavorite";

    public LectureFavoriteTbl() { super(new LectureFavoriteTblKey()); }
}
