/*
 * Ties the userinfo table name to ReaderManageTblKey by way of TblHelper's constructor.
 */
package library.sh.cn.data.database.tbl;

import library.sh.cn.data.database.TblHelper;

/**
 * 用户表
 */
public class ReaderManageTbl extends TblHelper<ReaderManageTblKey> {

	public final static String TABLE_NAME = "userinfo";

	public ReaderManageTbl() {
		super(new ReaderManageTblKey());
	}
}
