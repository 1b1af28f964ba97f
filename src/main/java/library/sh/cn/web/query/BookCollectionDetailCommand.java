package library.sh.cn.web.query;

public class BookCollectionDetailCommand extends QueryBaseCommand {
	private String mID=null;
	public BookCollectionDetailCommand(String soapAddr) {
		super("BookCollectionDetailID", soapAddr);
		setUrl("http://203.0.113.10:8080/axis2/services/bookCollectionInfo/");
	}

	public void setID(String id){
		mID=id;
	}

	@Override
	public String toString() {
		String str = "<book:"+mName+">";
		str+="<ID>"+mID+"</ID>";
		str += "</book:" + mName + ">";
		return str;
	}
}
