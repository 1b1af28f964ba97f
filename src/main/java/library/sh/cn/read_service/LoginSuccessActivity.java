/*
 * Shows the logged-in reader's cards and lets the reader renew a card or log out. onCreate takes
 * the auth token from the intent. requestData then looks up the card row stored for that token,
 * fetches card info from the web service and stores one row per returned card, combining the
 * stored card number and password with the fetched fields. It then binds the list to
 * ReaderInfoAdapter. Renewal reads mRenewID and mCardDueTime, which the tapped row's renew button
 * sets just before calling renew(). Logout blanks the "data" preferences and returns to
 * LoginActivity.
 */
package library.sh.cn.read_service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.ReaderManageDatabase;
import library.sh.cn.shlib.data.ReaderManageInfo;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.CardRenew;
import library.sh.cn.web.query.result.ParserCardInfo;
import library.sh.cn.web.query.result.ParserCardRenew;
import library.sh.cn.web.query.result.ReaderCardInfo;

public class LoginSuccessActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Must match the extra name LoginActivity puts the token under.
	 */
	public static final String INTENT_KEY_AUTHRESULT = "authresult";
	/**
	 * Stays null until a card-info reply is parsed; the adapter is given it either way.
	 */
	private List<ReaderCardInfo> mReaderCardInfo;
	private TextView mTextCardDueTime;
	/**
	 * Both are set from a row's card just before renew() reads them. A renew click routed through
	 * onClick uses whatever the last armed row left, which is null if no row was armed.
	 */
	private String mRenewID;
	private String mCardDueTime;
	private String mAuthResult;
	private ListView lView;
	private QueryWeb mQueryWeb = new QueryWeb();
	private SharedPreferences mSharedData;
	private DatabaseHelper mDbHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginsuccess);
		// Null when the screen is started without the extra, in which case requestData skips the
		// web fetch.
		mAuthResult = getIntent().getStringExtra(INTENT_KEY_AUTHRESULT);
		buildView();

	}

	private void buildView() {

		buildTopView();
		buildMainView();
		buildBottomView();
	}

	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.login_title);

		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(LoginSuccessActivity.this,
						ReadServiceActivity.class);
				startActivity(i);
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.set);
		rightButton.setBackgroundResource(0);

		// SettingActivity
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(LoginSuccessActivity.this,
						SettingActivity.class);
				startActivity(i);
				// Opening settings finishes this screen, while the back button leaves it on the
				// stack.
				finish();

			}
		});
		titleBar.setRightView(rightButton);
	}

	// 创建console区
	private void buildMainView() {

		mDbHelper = DatabaseHelper.getInstance();

		requestData();

	}

	// 获取已登录的信息
	private void requestData() {
		TextView cardinfoText = (TextView) this
				.findViewById(R.id.tv3_cardno_loginsuccess);

		ImageButton logout = (ImageButton) this
				.findViewById(R.id.imageButton_logout);
		logout.setBackgroundResource(0);
		logout.setOnClickListener(this);

		ParserCardInfo parser = new ParserCardInfo();

		// 读取共享数据
		mSharedData = getSharedPreferences("data", MODE_PRIVATE);

		ReaderManageDatabase readerdatabase = ReaderManageDatabase
				.getInstance(LoginSuccessActivity.this);

		mSharedData.getString("username", "");
		mSharedData.getString("password", "");

		ReaderManageInfo info;
		try {
			 // Recovers the card number and password stored at login for this token. Everything up
			 // to the catch shares one try, so any exception only prints a stack trace, and the
			 // list still binds whatever mReaderCardInfo holds.
			 info = readerdatabase.queryCardNoInfoByAu(mDbHelper.getDatabase(),
					mAuthResult);

			if (mAuthResult != null) {

				String response = mQueryWeb.sendGetCardInfo(mAuthResult);

				if (response != null) {
					InputStream is = new ByteArrayInputStream(response.getBytes());
					mReaderCardInfo = parser.getReaderCardInfo(is);

					// Each returned card gets its own row carrying the same card number, password
					// and token. For example, two cards give two inserted rows.
					for (int i = 0; i < mReaderCardInfo.size(); i++) {

						System.out.println("login info ---"
								+ mReaderCardInfo.get(i).toString());

						readerdatabase.insert(mDbHelper.getDatabase(), info.mCardNo,
								info.mPassword, mReaderCardInfo.get(i).mCardOwnerInfo,
								mReaderCardInfo.get(i).mCardFunction,
								mReaderCardInfo.get(i).mCardFunctionDueTime,
								mReaderCardInfo.get(i).mCardCanRenew,
								mReaderCardInfo.get(i).mCardRenewID,
								mAuthResult);

					}
					// The header shows the first card's number. An empty list throws here, and the
					// catch below absorbs it.
					cardinfoText.setText(mReaderCardInfo.get(0).mCardNo);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		lView = (ListView) this.findViewById(R.id.lvData);
		lView.setAdapter(new ReaderInfoAdapter(this, mReaderCardInfo));

		// The renew button's listener is attached only when its row is tapped. The first tap on a
		// row arms the button, and a later press on it sends the request.
		lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final ReaderCardInfo info = (ReaderCardInfo) parent.getItemAtPosition(position);
				final ImageButton btnButton = (ImageButton) view.findViewById(R.id.imageButton_renew);

				btnButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A missing renew ID is sent as "" rather than null.
						if (info.mCardRenewID != null) {
							mRenewID = info.mCardRenewID;
						} else {
							mRenewID = "";
						}
						mCardDueTime = info.mCardFunctionDueTime;
						// Only the exact text "true" renews and switches the button to its
						// selected image; any other value does nothing.
						if (info.mCardCanRenew.equals("true")) {
							btnButton
									.setImageResource(R.drawable.renewalcard_selected);
							renew();
						}
					}

				});
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the logout button is registered to this listener in this class; row renew buttons
		// get their own listeners in requestData.
		if (v.getId() == R.id.imageButton_renew) {
			renew();
		} else if (v.getId() == R.id.imageButton_logout) {
			logout();
		}
	}

	/**
	 * Sends the token, renew ID and due time. A non-null reply is parsed and its mInfo is shown as
	 * given, while a null reply shows the generic failure text.
	 */
	private void renew() {
		ParserCardRenew parserCardRenew = new ParserCardRenew();
		String strRenew = mQueryWeb.sendGetCardRenew(mAuthResult, mRenewID,
				mCardDueTime);

		if (strRenew != null) {
			InputStream isCardRenew = new ByteArrayInputStream(
					strRenew.getBytes());
			CardRenew cardrenew = parserCardRenew.getCardRenew(isCardRenew);
			Toast.makeText(LoginSuccessActivity.this, cardrenew.mInfo,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast
					.makeText(LoginSuccessActivity.this,
							getString(R.string.failue), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The keys are set to "" rather than removed, so LoginActivity's prefill shows an empty field
	 * instead of its default card number.
	 */
	private void logout() {
		SharedPreferences.Editor sharedata = getSharedPreferences("data", MODE_PRIVATE)
				.edit();
		sharedata.putString("username", "");
		sharedata.putString("password", "");
		sharedata.putString("authserialcode", "");
		sharedata.putString("authresult", "");
		sharedata.commit();

		Intent i = new Intent(LoginSuccessActivity.this, LoginActivity.class);
		startActivity(i);
		finish();

	}

	//创建Toolbar
	protected void buildBottomView() {
		// Marks the read-services tab as the current one in the shared toolbar.
		ActivityCommonToolbar commonToolbar = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);

		ImageButton readService = (ImageButton) commonToolbar
				.findViewById(R.id.button_read_services);
		readService.setImageResource(R.drawable.read_services_selected);

	}

}
