/*
 * Holds the concrete Sina Weibo settings for OauthBase: app credentials, the callback address and
 * the API host, with one shared instance. getAuthorizeUrl builds the browser address for the code
 * flow, and url puts the API host in front of a path before passing it through
 * SoapCommand.onServer.
 */
package library.sh.cn.lecture.sinaweibo;

import library.sh.cn.web.SoapCommand;

/**
 * 新浪微博OAuth2授权(授权码方式).
 */
public class Oauth2 extends OauthBase {
	public static final String APP_KEY = "YOUR_SINA_APP_KEY"; // 记得替换为你的App Key
	public static final String APP_SECRET = "YOUR_SINA_APP_SECRET"; // 记得替换为你的App Secret
	public static final String REDIRECT_URL = "http://www.example.org/sinaweibo/callback";
	public static final String API_SERVER = "https://api.weibo.com";

	private static Oauth2 mInstance = null;

	private Oauth2() {
	}

	public static Oauth2 getInstance() {
		// The instance is created on first use, and it keeps the access token across screens.
		if (mInstance == null)
			mInstance = new Oauth2();
		return mInstance;
	}

	@Override
	public String getAuthorizeUrl() {
		// Parameters are appended without encoding. The redirect address must match the prefix
		// checked in OauthorWebActivity, or the callback is not caught there.
		return url("/oauth2/authorize") + "?client_id=" + APP_KEY + "&redirect_uri=" + REDIRECT_URL
				+ "&response_type=code&display=mobile";
	}

	/** 接口地址，跟随shlib.server设置 */
	public String url(String path) {
		return SoapCommand.onServer(API_SERVER + path);
	}
}
