/*
 * Builds a request body carrying one ID inside a book-prefixed element, which is sent to the
 * BOOKCOLLECTION_URL endpoint.
 */
package library.sh.cn.web.query;

public class BookCollectionDetailCommand extends QueryBaseCommand {
	private String mID=null;
	public BookCollectionDetailCommand(String soapAddr) {
		super("BookCollectionDetailID", soapAddr);
		setUrl(QueryWebContanst.BOOKCOLLECTION_URL);
	}

	public void setID(String id){
		mID=id;
	}

	@Override
	public String toString() {
		String str = "<book:"+mName+">";
		// If setID was never called, string concatenation writes the text null into the ID
		// element.
		str+="<ID>"+mID+"</ID>";
		str += "</book:" + mName + ">";
		return str;
	}
}
