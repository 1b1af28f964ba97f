/*
 * Wraps a single ISBN in the command's lib-prefixed element for the DOUBAN_URL endpoint, and an
 * ISBN left unset through setISBN is written as the text null.
 */
package library.sh.cn.web.query;

public class DouBanBookInfoCommand extends QueryBaseCommand {

	private String mISBN = null;
	
	public DouBanBookInfoCommand(String soapAddr) {
		
		super("GetBookInfo", soapAddr);
		setUrl(QueryWebContanst.DOUBAN_URL);
		
	}

	public void setISBN(String ISBN) {
		mISBN = ISBN;
	}
	
	@Override
	public String toString(){
		
		String str = "<lib:" + mName + ">";
		str += "<ISBN>" + mISBN + "</ISBN>";		
		str += "</lib:" + mName + ">";
		
		return str;
		
	}
}
