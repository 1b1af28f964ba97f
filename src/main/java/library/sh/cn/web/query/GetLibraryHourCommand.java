/*
 * Builds a public-services request body holding one library ID. The field is public, so it can be
 * assigned directly as well as through setLibraryID, and an unset value is written as null.
 */
package library.sh.cn.web.query;

public class GetLibraryHourCommand extends QueryBaseCommand {

	public String mLibraryID= null;
	
	public GetLibraryHourCommand(String soapAddr) {
		super("GetLibraryHour", soapAddr);
		setUrl(QueryWebContanst.QUERY_URL_PUBLICSERVICES);
	}
	
	public void setLibraryID(String libraryID){
		mLibraryID = libraryID;
	}
	
	@Override
	public String toString(){
		String str= "<lib:" + mName+ ">";
		str+="<LibraryID>"+mLibraryID+"</LibraryID>";
		str+="</lib:" + mName+ ">";
		return str;
	}

}
