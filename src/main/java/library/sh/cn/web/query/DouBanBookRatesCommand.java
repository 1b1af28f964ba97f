package library.sh.cn.web.query;

public class DouBanBookRatesCommand extends QueryBaseCommand {

	private String mISBN = null;
	
	public DouBanBookRatesCommand(String soapAddr) {
		
		super("GetBookRates", soapAddr);
		setUrl("http://203.0.113.10:8080/axis2/services/LibMobWS_DouBan/");
		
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
