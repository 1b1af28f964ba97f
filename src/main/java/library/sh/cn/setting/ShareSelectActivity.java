/*
 * Offers three share targets for the text passed in the "messages" extra. Each tap saves the
 * chosen target under SHARE in the default preferences, and SettingActivity reads that key back
 * for its share hint. Sina goes through Oauth2 authorization and stays open until a result comes
 * back. The two WeChat targets hand the text to WeixingHelper, which takes true for a friend and
 * false for friends, and then close this screen at once.
 */
package library.sh.cn.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import library.sh.cn.R;
import library.sh.cn.lecture.OauthorWebActivity;
import library.sh.cn.lecture.sinaweibo.Oauth2;
import library.sh.cn.lecture.sinaweibo.OauthBase;
import library.sh.cn.utils.WeixingHelper;

public class ShareSelectActivity extends Activity implements View.OnClickListener {
	private RelativeLayout closeShare;
	private TextView sina;
	private TextView weixingFriend;
	private TextView weixingFriends;
	private String shareString;
	/**
	 * Taken from the Oauth2 singleton when the activity is created, and used only for the Sina
	 * target.
	 */
	private OauthBase mCurrentOauth = Oauth2.getInstance();
	
	/**
	 * Preference key, with the three values SINA, FRIEND and FRIENDS that getShareSetting in
	 * SettingActivity compares against.
	 */
	public static final String SHARE = "selectedShare";
	public static final String SINA = "sina";
	public static final String FRIEND = "friend";
	public static final String FRIENDS = "friends";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_select);
		initView();
		initData();
	}
	
	private void initView() {
		closeShare = (RelativeLayout) findViewById(R.id.closeShare);
		closeShare.setOnClickListener(this);
		sina = (TextView) findViewById(R.id.sina);
		weixingFriend = (TextView) findViewById(R.id.weixingFriend);
		weixingFriends = (TextView) findViewById(R.id.weixingFriends);
		
		sina.setOnClickListener(this);
		weixingFriend.setOnClickListener(this);
		weixingFriends.setOnClickListener(this);
	}
	
	private void initData() {
		// Null when the starting intent has no "messages" extra, and passed on as given to each
		// share target.
		shareString = getIntent().getStringExtra("messages");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeShare:
			finish();
			break;
		case R.id.sina:
			// The Sina target does not finish here; the screen closes in onActivityResult once
			// authorization returns RESULT_OK.
			share(SINA);
			break;
		case R.id.weixingFriend:
			share(FRIEND);
			finish();
			break;
		case R.id.weixingFriends:
			share(FRIENDS);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the screen open, so another target can be picked.
		switch (resultCode) {
		case RESULT_OK:
			Toast.makeText(this, getString(R.string.sharesuccess), Toast.LENGTH_LONG).show();
			finish();
			break;
		default:
			break;
		}
	}
	
	private void share(String result) {
			// 记住选择的分享方式，设置页显示它
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString(SHARE, result).commit();
			// The target is saved before sharing starts, so it stays recorded even if the share
			// itself does not complete.
			if (result.equals(SINA)) {
				mCurrentOauth.authorize(this,OauthorWebActivity.class,shareString);
			} else if (result.equals(FRIEND)) {
				new WeixingHelper(this, true).shareText(shareString);
			} else if (result.equals(FRIENDS)) {
				new WeixingHelper(this, false).shareText(shareString);
			}
	}
}
