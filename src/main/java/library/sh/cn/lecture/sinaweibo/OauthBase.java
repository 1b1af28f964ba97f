/*
 * Shared part of weibo authorization: starts the web activity the caller names, expecting a
 * result, and holds the access token that activity obtains. The caller must handle
 * REQUEST_CODE_AUTHORIZE in its own onActivityResult.
 */
package library.sh.cn.lecture.sinaweibo;

import android.app.Activity;
import android.content.Intent;

/**
 * 微博授权的基类：打开授权页面，授权(和发布)完成后以RESULT_OK返回调用者.
 */
public abstract class OauthBase {
	public static final String INTENT_KEY_MESSAGE = "message";
	public static final int REQUEST_CODE_AUTHORIZE = 100;

	/**
	 * Stays null until a web activity stores a token through setAccessToken.
	 */
	private String mAccessToken;

	public void authorize(Activity activity, Class<?> webActivity) {
		// Passing null puts a null message extra, which OauthorWebActivity treats as nothing to
		// post.
		authorize(activity, webActivity, null);
	}

	/**
	 * message不为空时，授权后把它作为一条微博发布.
	 */
	public void authorize(Activity activity, Class<?> webActivity, String message) {
		Intent intent = new Intent(activity, webActivity);
		intent.putExtra(INTENT_KEY_MESSAGE, message);
		activity.startActivityForResult(intent, REQUEST_CODE_AUTHORIZE);
	}

	/** 授权页面的地址 */
	public abstract String getAuthorizeUrl();

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}
}
