/*
 * This is the read-services home screen, with a title bar, a menu list and the shared toolbar.
 * onCreate opens the "data" preferences and then builds the views. buildMainView labels the user
 * as logged in only when the network is connected and an auth result is stored. A tap checks the
 * network and the preferences again, then selectedOne starts the chosen screen and, in most cases,
 * finishes this one. A result for request code 1 goes through the same selectedOne dispatch.
 */
package library.sh.cn.read_service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivityForList;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;

/**
 * Menu of six fixed read-service entries. Opening an entry needs an active connection and a
 * stored non-empty "authresult"; without a stored result the login screen opens instead.
 */
public class ReadServiceActivity extends BaseActivityForList {
	/**
	 * This is opened in onCreate and opened again on each list tap.
	 */
	private SharedPreferences mSharedData;
	/**
	 * An empty string stands for no login.
	 */
	private String mAuthResult;
	private TextView mLoginTag;
	private ConnectivityManager mConn;
	/**
	 * onActivityResult acts only on results that carry this request code.
	 */
	private final static int READSERVICE_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_service);

		mSharedData = getSharedPreferences("data", Context.MODE_PRIVATE);

		buildview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is paired with the MobclickAgent.onPause call in onPause.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void buildview() {
		buildTopView();
		buildMainView();
		buildBottomView();
	}

	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.readservice_title);

		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.account);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ReadServiceActivity.this,ReaderCardManageActivity.class);
				startActivity(i);
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.set);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ReadServiceActivity.this,
						SettingActivity.class);
				startActivity(i);
			}

		});
		titleBar.setRightView(rightButton);
	}

	private void buildMainView() {
		mLoginTag = (TextView) findViewById(R.id.user_textview);

		mConn = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, and that case gets the same
		// toast as a network that is not connected.
		NetworkInfo info = mConn.getActiveNetworkInfo();// 判断网络连接
		if (info == null) {
			Toast.makeText(this, this.getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		} else if (info.getState() == NetworkInfo.State.CONNECTED) {
			mAuthResult = "";
			if (mSharedData != null) {
				mAuthResult = mSharedData.getString("authresult", "");
				String usename = mSharedData.getString("username", "");
				// The label changes only for a non-empty auth result; otherwise, and whenever the
				// network check fails, it keeps its layout text.
				if (!mAuthResult.equals("")) {
					mLoginTag.setText(usename
								+ this.getString(R.string.logged));
				}
			}
		} else {
			Toast.makeText(this, this.getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}

		// SimpleAdapter binds each map's "title" to the text view and its "img" resource id to the
		// image view, matched by array order.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.readservice_item, new String[] { "title", "img" },
				new int[] { R.id.textView_readserviceitem_title, R.id.imageView_readserviceitem_icon });
		setListAdapter(adapter);
	}

	protected void buildBottomView() {

		ActivityCommonToolbar toolbar = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);
		ImageButton btnrs = (ImageButton) toolbar
				.findViewById(R.id.button_read_services);
		btnrs.setImageResource(R.drawable.read_services_selected);
	}

	/**
	 * The order here sets the positions selectedOne switches on: 0 borrowed books, 1 borrowed
	 * history, 2 favorites, 3 card function, 4 ask a librarian, 5 my lectures.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", this.getString(R.string.borrowedbooks));
		map.put("img", R.drawable.icon_borrowedbooks);
		list.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("title", this.getString(R.string.borrowedhistory));
		map1.put("img", R.drawable.icon_borrowedhistroy);
		list.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("title", this.getString(R.string.bookfavorite));
		map2.put("img", R.drawable.icon_bookfavorite);
		list.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("title", this.getString(R.string.card_function));
		map3.put("img", R.drawable.icon_cardfunction);
		list.add(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("title", this.getString(R.string.askanswer));
		map4.put("img", R.drawable.icon_askanswer);
		list.add(map4);

		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("title", this.getString(R.string.mylecture));
		map5.put("img", R.drawable.icon_mylecture);
		list.add(map5);

		return list;
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The network is checked again at tap time, because the state seen in onCreate may have
		// changed.
		NetworkInfo info = mConn.getActiveNetworkInfo();// 判断网络连接
		if (info == null) {
			Toast.makeText(this, this.getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		} else if (info.getState() == NetworkInfo.State.CONNECTED) {
			// The preferences are read again so that a login completed after onCreate counts.
			mSharedData = getSharedPreferences("data", Context.MODE_PRIVATE);
			mAuthResult = "";
			if (mSharedData != null) {
				mAuthResult = mSharedData.getString("authresult", "");
				if (!mAuthResult.equals("")) {
					selectedOne(position);
				} else {
					// When not logged in, the login screen opens and this menu stays open under
					// it.
					Intent i = new Intent(ReadServiceActivity.this,
							LoginActivity.class);
					startActivity(i);
				}
			}
		} else {
			Toast.makeText(this, this.getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case READSERVICE_CODE:
			// The result code is used as the menu position. For example, result 2 opens favorites,
			// and values outside 0-5 do nothing.
			selectedOne(resultCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Each case starts its screen and then finishes this one, so Back does not come back to this
	 * menu. Case 3 also needs a non-empty stored username; without one nothing happens and the
	 * menu stays.
	 */
	private void selectedOne(int position) {
		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent = new Intent(ReadServiceActivity.this,BorrowedBooksActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case 1:
			intent = new Intent(ReadServiceActivity.this,BorrowedHistoryActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case 2:
			intent = new Intent(ReadServiceActivity.this,BookFavoriteActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case 3:
			String userName = getSharedPreferences("data", Context.MODE_PRIVATE).getString("username", "");
			if(userName != null && !userName.equals("")){
				intent = new Intent(ReadServiceActivity.this,CardFunctionActivity.class);
				intent.putExtra("userName",userName);
				startActivity(intent);
				this.finish();
			}
			break;
		case 4:
			intent = new Intent(ReadServiceActivity.this,AskAnswerActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case 5:
			intent = new Intent(ReadServiceActivity.this,MyLectureActivity.class);
			startActivity(intent);
			this.finish();
			break;
		default:
			break;
		}
	}

}
