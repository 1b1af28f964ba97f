package library.sh.cn.web.query;

public class GetLibraryHourCommand extends QueryBaseCommand {

	public String mLibraryHour= null;
	
	public GetLibraryHourCommand(String soapAddr) {
		super("GetLibraryHour", soapAddr);
		setUrl(QueryWebContanst.QUERY_URL_PUBLICSERVICES);
	}
	
	public void setLibraryHour(String libraryHour){
		mLibraryHour = libraryHour;
	}
	
	@Override
	public String toString(){
		String str= "<lib:" + mName+ ">";
		str+="<LibraryID>"+mLibraryHour+"</LibraryID>";
		str+="</lib:" + mName+ ">";
		return str;
	}

}
