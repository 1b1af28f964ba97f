/*
 * Builds a public-services lookup body that carries a library name in a Libname element;
 * mLibraryName is public, so it can be set directly or through setLibraryName.
 */
package library.sh.cn.web.query;

public class LibraryIDQueryCommand extends QueryBaseCommand {
	
	public String mLibraryName=null;

	public LibraryIDQueryCommand(String soapAddr) {
		super("LibraryIDquery", soapAddr);
		
		setUrl(QueryWebContanst.QUERY_URL_PUBLICSERVICES);
		
	}
	
	public void setLibraryName(String libraryName) {
		mLibraryName = libraryName;
	}

	@Override
	public String toString() {

		String str = "<lib:" + mName + ">";
		str += "<Libname>" + mLibraryName + "</Libname>";

		str += "</lib:" + mName + ">";
		return str;
	}
}
