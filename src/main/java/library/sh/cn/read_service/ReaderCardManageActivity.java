/*
 * This screen switches among saved reader cards. buildMainView fills the list with
 * ReaderCardManageAdapter over DatabaseHelper's database, and onResume reloads
 * ReaderManageDatabase and refreshes the list. Tapping a card looks up its stored card number and
 * password by auth result. It writes them, with the auth result, into the "data" preferences that
 * ReadServiceActivity reads, then opens LoginSuccessActivity. The title buttons return to the
 * caller or switch to the delete screen, and the add button opens the login screen.
 */
package library.sh.cn.read_service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import library.sh.cn.R;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.ReaderManageDatabase;
import library.sh.cn.shlib.data.ReaderManageInfo;

public class ReaderCardManageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.readercardmanage);
		buildview();
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so at first display the cards are queried once
		// by the adapter and once more here.
		super.onResume();
		// a card added through the login screen is listed on coming back
		ReaderManageDatabase.getInstance(this).query(DatabaseHelper.getInstance().getDatabase());
		((ReaderCardManageAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}

	private void buildview() {
		buildTopView();
		buildMainView();
	}

	private ListView mListView;

	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.readercardmanage);

		ImageButton leftButton = new ImageButton(this);// 返回按钮
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back reports RESULT_OK with an empty intent to any caller and closes this
				// screen.
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.delete);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ReaderCardManageActivity.this,ReaderCardManageDeleteActivity.class);
				startActivity(i);
				// The delete screen replaces this one, because this screen finishes right after
				// starting it.
				finish();
			}
		});
		titleBar.setRightView(rightButton);
	}

	private void buildMainView() {
		mListView = (ListView) findViewById(R.id.readercardmanagelist);
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();

		ReaderCardManageAdapter adapter = new ReaderCardManageAdapter(this,
				dbHelper.getDatabase());
		mListView.setAdapter(adapter);
		// Taps go to this activity's listener, not to the adapter's own onItemClick.
		mListView.setOnItemClickListener(listener);

		ImageButton addaccount = (ImageButton) findViewById(R.id.addreadercard_imagebuton);
		addaccount.setBackgroundResource(0);
		addaccount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(ReaderCardManageActivity.this,LoginActivity.class);
				startActivity(i);
			}
		});
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ReaderManageInfo readerinfo = (ReaderManageInfo) parent
					.getItemAtPosition(position);
			ReaderManageDatabase readerdatabase = ReaderManageDatabase.getInstance(ReaderCardManageActivity.this);
			// The row supplies only the auth result used as the lookup key. With no record for
			// it, info's fields are null.
			ReaderManageInfo info = readerdatabase.queryCardNoInfoByAu(
					DatabaseHelper.getInstance().getDatabase(),
					readerinfo.mAuthResult);

			SharedPreferences sharedata = ReaderCardManageActivity.this
					.getSharedPreferences("data", Context.MODE_PRIVATE);
			SharedPreferences.Editor se = sharedata.edit();
			// This overwrites the signed-in account. The username and password come from the
			// looked-up record, the serial code comes from a string resource and the auth result
			// comes from the tapped row.
			se.putString("username", info.mCardNo);
			se.putString("password", info.mPassword);
			se.putString("authserialcode",ReaderCardManageActivity.this.getString(R.string.authserialcode));
			se.putString("authresult", readerinfo.mAuthResult);
			// commit writes synchronously, so the new values are stored before
			// LoginSuccessActivity starts.
			se.commit();

			Intent i = new Intent(ReaderCardManageActivity.this,LoginSuccessActivity.class);
			// The auth result is also passed as an extra, not only through the preferences.
			i.putExtra("authresult", readerinfo.mAuthResult);
			startActivity(i);
		}
	};
}
