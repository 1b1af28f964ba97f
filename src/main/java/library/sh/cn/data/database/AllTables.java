package library.sh.cn.data.database;

import java.util.HashMap;

import library.sh.cn.data.database.tbl.AskQuestionTbl;
import library.sh.cn.data.database.tbl.ExhibitionFavoriteTbl;
import library.sh.cn.data.database.tbl.LeExFavoriteTbl;
import library.sh.cn.data.database.tbl.LectureFavoriteTbl;
import library.sh.cn.data.database.tbl.LectureOrderTbl;
import library.sh.cn.data.database.tbl.MyFavoriteBooksTbl;
import library.sh.cn.data.database.tbl.ReaderManageTbl;

public class AllTables {
	/**
	 * Maps an XML element name to the parser that records it; XmlParser switches parsers on these
	 * names.
	 */
	public static class AllTableParser extends HashMap<String, ElementParser<?>> {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Each key is the table name DbHelper.onUpgrade drops. Every TblHelper's create statement runs
	 * when the database is first created.
	 */
	public static class AllTablesInfo extends HashMap<String, TblHelper<?>> {
		private static final long serialVersionUID = 1L;

		public AllTablesInfo() {
			put("myfavoritebook",  new MyFavoriteBooksTbl());
			put("askquestion", new AskQuestionTbl());
			put("lecturefavorite", new LectureFavoriteTbl());
			put("exhibitioninfo", new ExhibitionFavoriteTbl());
			put("leexfavorite", new LeExFavoriteTbl());
			//将讲座预约信息存入数据库
			put("lectureorder", new LectureOrderTbl());
			//将用户信息存入数据库
			put("userinfo", new ReaderManageTbl());
		}
	}

	/**
	 * Has no entries, so a database opened with it gets no tables created and drops none on
	 * upgrade.
	 */
	public static class AllResourceTableInfo extends
			HashMap<String, TblHelper<?>> {
		private static final long serialVersionUID = 1L;
	}
	
}
