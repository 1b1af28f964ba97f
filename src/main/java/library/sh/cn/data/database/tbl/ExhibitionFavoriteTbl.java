/*
 * Links the exhibitioninfo table name to ExhibitionFavoriteTblKey by passing a new key object to
 * TblHelper.
 */
package library.sh.cn.data.database.tbl;

import library.sh.cn.data.database.TblHelper;

/**
 * 展览收藏表
 */
public class ExhibitionFavoriteTbl extends TblHelper<ExhibitionFavoriteTblKey> {

    public final static String TABLE_NAME = "exhibitioninfo";

    public ExhibitionFavoriteTbl() { super(new ExhibitionFavoriteTblKey()); }
}
