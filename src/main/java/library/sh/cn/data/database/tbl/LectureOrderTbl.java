/*
 * Joins the lectureorder table name to LectureOrderTblKey by passing a new key object to
 * TblHelper's constructor.
 */
package library.sh.cn.data.database.tbl;

import library.sh.cn.data.database.TblHelper;

/**
 * 讲座订阅表
 */
public class LectureOrderTbl extends TblHelper<LectureOrderTblKey> {

    public final static String TABLE_NAME = "lectureorder";

    public LectureOrderTbl() { super(new LectureOrderTblKey()); }
}
