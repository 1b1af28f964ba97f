/*
 * Generates a CREATE TABLE statement from a table key's column map. Each column becomes its name
 * followed by its type words, separated by spaces, and the columns are joined by commas.
 */
package library.sh.cn.data.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TblHelper<T extends TblKeyBase> {
	private static final String WHITE_SPACE = " "; 
	private T mTableKey = null;

	public TblHelper(T tbKey) {
		mTableKey = tbKey;
	}

	/**
	 * Example: table t with columns (_id integer primary key) and (title text) yields create table
	 * t(_id integer primary key,title text). An empty list yields t(), which SQLite rejects.
	 */
	protected final String makeCreateStmt(String tableName, ArrayList<ColumnString> elements){
		String cmdLine = new String("create table") + WHITE_SPACE + tableName + "(";
		for(Iterator<ColumnString> itr = elements.listIterator(); itr.hasNext(); ){
			cmdLine += itr.next().getString();
			if(itr.hasNext())
				cmdLine += ",";
		}
		cmdLine += ")";
		
		return cmdLine;
	}
	
	public String getCreateStmt() {
		ArrayList<ColumnString> elements = new ArrayList<ColumnString>();
		// The column map is a LinkedHashMap, so the columns appear in the order the key class
		// inserted them.
		for(Iterator<String> itr = mTableKey.getTableColInfo().keySet().iterator(); itr.hasNext(); ){
			String key = itr.next();
		
			addColumn(elements, key);
		}
		
		return makeCreateStmt(mTableKey.getTableName(), elements);
	}
	
	private void addColumn(ArrayList<ColumnString> elements, String key) {
		List<String> strList = new ArrayList<String>();
		strList.add(key);
		strList.addAll(Arrays.asList(mTableKey.getTableColInfo().get(key)));
		
		elements.add(new ColumnString(strList));
	}

	/**
	 * Holds the words of one column definition and joins them with single spaces.
	 */
	protected class ColumnString {
		private ArrayList<String> mContent = new ArrayList<String>();
		public ColumnString(List<String> strs){
			for(Iterator<String> itr = strs.listIterator(); itr.hasNext(); ){
				mContent.add(itr.next());
			}
		}
		
		public ColumnString(String[] strs){
			for(int i = 0; i < strs.length; ++i)
				mContent.add(strs[i]);
		}
		
		public final String getString(){
			String commandLine = new String();
			for(Iterator<String> itr = mContent.listIterator(); itr.hasNext(); ){
				commandLine +=itr.next();
				if(itr.hasNext())
					commandLine += WHITE_SPACE;
			}
			
			return commandLine;
		}
	}

	public String getTableName() {
		return mTableKey.getTableName();
	}
}
