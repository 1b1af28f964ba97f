/*
 * Registries that tie XML record elements and database tables together by name. AllTableParser
 * maps each record's root element name to an ElementParser for its table, and XmlParser consults
 * that map on every start tag. AllTablesInfo maps table names to TblHelper objects, which DbHelper
 * uses to create and drop tables. Both maps list the same seven table kinds.
 */
package library.sh.cn.data.database;

import java.util.HashMap;

import library.sh.cn.data.database.tbl.AskQuestionTbl;
import library.sh.cn.data.database.tbl.AskQuestionTblKey;
import library.sh.cn.data.database.tbl.ExhibitionFavoriteTbl;
import library.sh.cn.data.database.tbl.ExhibitionFavoriteTblKey;
import library.sh.cn.data.database.tbl.LeExFavoriteTbl;
import library.sh.cn.data.database.tbl.LeExFavoriteTblKey;
import library.sh.cn.data.database.tbl.LectureFavoriteTbl;
import library.sh.cn.data.database.tbl.LectureFavoriteTblKey;
import library.sh.cn.data.database.tbl.LectureOrderTbl;
import library.sh.cn.data.database.tbl.LectureOrderTblKey;
import library.sh.cn.data.database.tbl.MyFavoriteBooksTbl;
import library.sh.cn.data.database.tbl.MyFavoriteBooksTblKey;
import library.sh.cn.data.database.tbl.ReaderManageTbl;
import library.sh.cn.data.database.tbl.ReaderManageTblKey;

public class AllTables {
	/**
	 * Keys must be distinct, because a second put with the same root name would replace the
	 * earlier parser. Each ElementParser is a single shared instance, so its collected values
	 * persist until finish clears them.
	 */
	public static class AllTableParser extends HashMap<String, ElementParser<?>> {
		private static final long serialVersionUID = 1L;

		public AllTableParser() {
			put(MyFavoriteBooksTblKey.KEY_ROOT, new ElementParser<MyFavoriteBooksTblKey>(new MyFavoriteBooksTblKey()));
			put(AskQuestionTblKey.KEY_ROOT, new ElementParser<AskQuestionTblKey>(new AskQuestionTblKey()));
			put(LectureFavoriteTblKey.KEY_ROOT, new ElementParser<LectureFavoriteTblKey>(new LectureFavoriteTblKey()));
			put(ExhibitionFavoriteTblKey.KEY_ROOT, new ElementParser<ExhibitionFavoriteTblKey>(new ExhibitionFavoriteTblKey()));
			put(LeExFavoriteTblKey.KEY_ROOT, new ElementParser<LeExFavoriteTblKey>(new LeExFavoriteTblKey()));
			put(LectureOrderTblKey.KEY_ROOT, new ElementParser<LectureOrderTblKey>(new LectureOrderTblKey()));
			put(ReaderManageTblKey.KEY_ROOT, new ElementParser<ReaderManageTblKey>(new ReaderManageTblKey()));
		}
	}

	/**
	 * DbHelper.onUpgrade drops each table by its key, so these keys must be the real table names.
	 */
	public static class AllTablesInfo extends HashMap<String, TblHelper<?>> {
		private static final long serialVersionUID = 1L;

		public AllTablesInfo() {
			put(MyFavoriteBooksTbl.TABLE_NAME,  new MyFavoriteBooksTbl());
			put(AskQuestionTbl.TABLE_NAME, new AskQuestionTbl());
			put(LectureFavoriteTbl.TABLE_NAME, new LectureFavoriteTbl());
			put(ExhibitionFavoriteTbl.TABLE_NAME, new ExhibitionFavoriteTbl());
			put(LeExFavoriteTbl.TABLE_NAME, new LeExFavoriteTbl());
			//将讲座预约信息存入数据库
			put(LectureOrderTbl.TABLE_NAME, new LectureOrderTbl());
			//将用户信息存入数据库
			put(ReaderManageTbl.TABLE_NAME, new ReaderManageTbl());
		}
	}

	/**
	 * Left empty, so a database opened through DbAdapter.openResourceDB gets no tables created or
	 * dropped.
	 */
	public static class AllResourceTableInfo extends
			HashMap<String, TblHelper<?>> {
		private static final long serialVersionUID = 1L;
	}
	
}
