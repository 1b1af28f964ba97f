/*
 * Connects the myfavoritebook table name to MyFavoriteBooksTblKey through TblHelper's constructor.
 */
package library.sh.cn.data.database.tbl;

import library.sh.cn.data.database.TblHelper;

/**
 * 我的收藏图书表
 */
public class MyFavoriteBooksTbl extends TblHelper<MyFavoriteBooksTblKey> {

	public final static String TABLE_NAME = "myfavoritebook";

	public MyFavoriteBooksTbl() {
		super(new MyFavoriteBooksTblKey());
	}
}
