/*
 * Ties the askquestion table name to its AskQuestionTblKey column definitions through the
 * TblHelper constructor.
 */
package library.sh.cn.data.database.tbl;

import library.sh.cn.data.database.TblHelper;

/**
 * 我的问题表
 */
public class AskQuestionTbl extends TblHelper<AskQuestionTblKey> {

	public final static String TABLE_NAME = "askquestion";
	public AskQuestionTbl() { super(new AskQuestionTblKey()); }
}
