/*
 * Keeps one auth code shared across the process: getInstance creates the single instance on the
 * first call and returns that same instance afterwards.
 */
package library.sh.cn.web.query;

public class WebCommonData {
	private static WebCommonData mInstance = null;

	private WebCommonData() {
	}

	public static WebCommonData getInstance() {
		if (mInstance == null) {
			mInstance = new WebCommonData();
		}
		return mInstance;
	}
	
	private String mAuthCode = null;
	
	public String getAuthCode(){
		return mAuthCode;
	}
	
	public void setAuthCode(String authCode){
		mAuthCode = authCode;
	}
}
