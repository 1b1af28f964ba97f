package library.sh.cn.web.query;

public class BookInfoCommand extends QueryBaseCommand {

	public BookInfoCommand(String addr) {
		
		super("BookInfo", addr);
		setUrl("http://203.0.113.10:8090/axis2/services/ReaderServices/");
	}
	
	public void setAuthCode(String authcode){
		mAuthCode=authcode;
	}

	@Override
	public String toString() {

		String str = "<lib:" + mName + ">";
		str += "<AuthCode>" + mAuthCode + "</AuthCode>";
		str += "</lib:" + mName + ">";
		return str;
	}
}
