/*
 * Describes one table: its ordered column definitions, its name, and the XML element that encloses
 * one row.
 */
package library.sh.cn.data.database;

import java.util.LinkedHashMap;

public abstract class TblKeyBase {

	public abstract LinkedHashMap<String, String[]> getTableColInfo();

	public abstract String getTableName();

	public abstract String getRootKey();
	
}
