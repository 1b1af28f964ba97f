/*
 * Shows a card-number and password form, sends the credentials on a background task and, on
 * success, records the returned auth token for the other reader screens. A click on the login
 * button opens a progress dialog and starts LoginAsyncTask. Its doInBackground parses the reply
 * into mLogin and posts a LOGIN_MESSAGE to the handler, which stores the token in the reader
 * database and the "data" preferences and opens LoginSuccessActivity. onPostExecute then shows a
 * toast, closes the dialog and finishes this screen unless the result was "0". The handler reads
 * mLogin, so mLogin is always set before the message is posted.
 */
package library.sh.cn.read_service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.ReaderManageDatabase;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.Login;
import library.sh.cn.web.query.result.ParserLogin;

/**
 * 登录
 * */
public class LoginActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The what code of the only message the handler acts on.
	 */
	private static final int LOGIN_MESSAGE = 1;

	/**
	 * Values for arg1. The handler only proceeds when arg1 is positive, so a LOGIN_FAILED (-1)
	 * message reaches it and does nothing.
	 */
	private static final int LOGIN_SUCCESS = 1;
	private static final int LOGIN_FAILED = -1;
	private EditText mUserName;
	private EditText mPassword;
	private PromptInfoDialog mPromptInfoDialog;
	/**
	 * Parsed server reply. The background task writes it, and the handler and the task's return
	 * value read it. It stays null until a reply has been parsed, and it is never reset between
	 * attempts.
	 */
	private Login mLogin;

	/**
	 * Built as a field, on the activity's thread. The storing and navigation below therefore run
	 * on that thread, even though the message is posted from doInBackground.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			if (message.what == LOGIN_MESSAGE && message.arg1 > 0) {
				ReaderManageDatabase readerdatabase = ReaderManageDatabase
						.getInstance(LoginActivity.this);
				// the password is kept nowhere: the stored token (authresult) is what later requests send
				readerdatabase.insert(DatabaseHelper.getInstance().getDatabase(), mUserName.getText()
						.toString(), "", "", "", "", "",
						"", mLogin.mAuthResult);

				// The same "data" file prefills this form and is read by the other read-service
				// screens, where "username" serves as the card number.
				SharedPreferences.Editor sharedata = getSharedPreferences(
						"data", MODE_PRIVATE).edit();
				sharedata.putString("username", mUserName.getText().toString());
				sharedata.putString("password", "");
				sharedata.putString("authserialcode",
						getString(R.string.authserialcode));
				sharedata.putString("authresult", mLogin.mAuthResult);
				// commit writes synchronously, so the values are saved before the next screen is
				// started below.
				sharedata.commit();

				Intent in = new Intent(LoginActivity.this,
						LoginSuccessActivity.class);
				// LoginSuccessActivity takes the token from this extra, under its
				// INTENT_KEY_AUTHRESULT key, not from the preferences.
				in.putExtra("authresult", mLogin.mAuthResult);
				startActivity(in);
			}
			super.handleMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		buildview();
	}

	private void buildview() {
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
				// Back hands RESULT_OK with an empty intent to a caller that started this screen
				// for a result.
				setResult(RESULT_OK, new Intent());
				finish();
			}
		});


		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.set);
		rightButton.setBackgroundResource(0);

		// SettingActivity
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this, SettingActivity.class);
				startActivity(i);
			}
		});
		titleBar.setRightView(rightButton);

	}

	private void buildMainView() {
		mUserName = (EditText) this.findViewById(R.id.editText_cardnumber);
		mPassword = (EditText) this.findViewById(R.id.editText_password);
		ImageButton login = (ImageButton) this
				.findViewById(R.id.imageButton_login);
		login.setBackgroundResource(0);

		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		if (sharedata != null) {
			// Prefills the last saved card number. "10000001" appears only when no username was
			// ever stored; after a logout the stored value is "", so the field shows empty.
			mUserName.setText(sharedata.getString("username", "10000001"));
		}
		// The password field always starts with this fixed text, since no password is saved; the
		// task sends whatever the field holds when the button is pressed.
		mPassword.setText("PASSWORD_PLACEHOLDER");

		login.setOnClickListener(LoginActivity.this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.imageButton_login) {
			// A new dialog is made per click, and onPostExecute closes whichever one
			// mPromptInfoDialog refers to at that time.
			mPromptInfoDialog = new PromptInfoDialog(this);
			mPromptInfoDialog.showDialogInfo();
			new LoginAsyncTask().execute();
		}
	}

	protected void buildBottomView() {
		ActivityCommonToolbar commonToolbar = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);
		ImageButton readService = (ImageButton) commonToolbar
				.findViewById(R.id.button_read_services);
		readService.setImageResource(R.drawable.read_services_selected);
	}

	/**
	 * The result string is the auth result, and "0" means failure, both when the server rejects
	 * the login and when nothing was parsed.
	 */
	private class LoginAsyncTask extends AsyncTask<Void, Integer, String> {

		public LoginAsyncTask() {
		}

		@Override
		protected String doInBackground(Void... params) {
			String username = mUserName.getText().toString();
			String password = mPassword.getText().toString();
			String authserialcode = getString(R.string.authserialcode);
			QueryWeb queryWeb = new QueryWeb();
			ParserLogin parser = new ParserLogin();
			// A blank or whitespace-only card number or password skips the request and posts no
			// message. The return value then comes from whatever mLogin already holds: null on a
			// first attempt, giving "0".
			if (username != null && !username.trim().equals("") && password != null
					&& !password.trim().equals("")) {
				String response = queryWeb.sendLoginCmd(username, password,
						authserialcode);
				if (response != null) {
					InputStream is = new ByteArrayInputStream(response.getBytes());
					mLogin = parser.getLogin(is);
					Message msg = new Message();
					msg.what = LOGIN_MESSAGE;
					// The server answers "0" for a rejected login, and any other value is taken as
					// the token. For example, authresult "0" gives arg1 -1, so the handler stores
					// nothing.
					if (mLogin.mAuthResult.equals("0")) {
						msg.arg1 = LOGIN_FAILED;
					} else {
						msg.arg1 = LOGIN_SUCCESS;
					}
					handler.sendMessage(msg);
				}
			}
			// no login response: report as failed login
			if (mLogin == null) {
				return "0";
			}
			return mLogin.mAuthResult;
		}

		@Override
		protected void onPostExecute(String result) {
			// The same "0" test decides both the toast text and whether the screen finishes.
			if (result.equals("0")) {
				Toast.makeText(
						LoginActivity.this,
						LoginActivity.this
								.getString(R.string.login_message_failed),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						LoginActivity.this,
						LoginActivity.this
								.getString(R.string.login_message_success),
						Toast.LENGTH_SHORT).show();
			}
			mPromptInfoDialog.close();
			// a failed login keeps the screen, so the reader can try again
			if (!result.equals("0")) {
				finish();
			}
		}

	}

}
