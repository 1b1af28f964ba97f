/*
 * Runs the Sina Weibo authorization-code flow in a WebView and can then post a message. onCreate
 * loads the authorize page taken from the Oauth2 singleton. When the page redirects to the
 * callback address, the code in the query string is handed to TokenTask. Off the main thread, that
 * task exchanges the code for an access token, stores the token in the shared Oauth2 instance and
 * posts mMessage when one was passed in. The screen then finishes with RESULT_OK or
 * RESULT_CANCELED. Both requests go through post.
 */
package library.sh.cn.lecture;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import library.sh.cn.R;
import library.sh.cn.lecture.sinaweibo.Oauth2;
import library.sh.cn.lecture.sinaweibo.OauthBase;

/**
 * 新浪微博授权页：跳转到回调地址时取得授权码，换取access token，
 * 有分享内容时发布一条微博，然后以RESULT_OK结束.
 */
public class OauthorWebActivity extends Activity {

	private Oauth2 mOauth = Oauth2.getInstance();
	private String mMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oauthorweb);
		mMessage = getIntent().getStringExtra(OauthBase.INTENT_KEY_MESSAGE);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Intercepting the callback address keeps the WebView from loading it. Only the
				// code parameter is read, so a redirect without one passes null to the task.
				if (url.startsWith(Oauth2.REDIRECT_URL)) {
					new TokenTask().execute(Uri.parse(url).getQueryParameter("code"));
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(mOauth.getAuthorizeUrl());
	}

	private class TokenTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... code) {
			try {
				// The form fields are joined by hand. Only the redirect address and the message
				// are URL-encoded; the key, secret and code are sent as they are.
				JSONObject token = new JSONObject(post(mOauth.url("/oauth2/access_token"),
						"client_id=" + Oauth2.APP_KEY + "&client_secret=" + Oauth2.APP_SECRET
								+ "&grant_type=authorization_code&code=" + code[0]
								+ "&redirect_uri=" + URLEncoder.encode(Oauth2.REDIRECT_URL, "UTF-8")));
				// getString throws if the reply has no access_token, which leads to the catch
				// block and ends the screen as cancelled.
				mOauth.setAccessToken(token.getString("access_token"));
				if (mMessage != null && mMessage.length() > 0) {
					// Reading the id of the new status makes a reply without one throw. A failed
					// post therefore also reports RESULT_CANCELED, although the token was already
					// saved.
					new JSONObject(post(mOauth.url("/2/statuses/update.json"), "access_token="
							+ mOauth.getAccessToken() + "&status=" + URLEncoder.encode(mMessage, "UTF-8")))
							.getLong("id");
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// onPostExecute runs on the main thread, so setResult and finish are called from
			// there.
			setResult(ok ? RESULT_OK : RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Sends form as a UTF-8, URL-encoded POST body and returns the whole reply as UTF-8 text. An
	 * HTTP error status makes getInputStream throw, so the caller gets an exception instead of an
	 * error body.
	 */
	private static String post(String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = conn.getOutputStream();
		os.write(form.getBytes("UTF-8"));
		os.close();
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// read returns -1 at the end of the stream, and the loop stops on any value that is not
		// above zero.
		for (int n; (n = is.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		is.close();
		return bytes.toString("UTF-8");
	}
}
