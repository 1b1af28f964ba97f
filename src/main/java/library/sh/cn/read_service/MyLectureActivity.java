/*
 * Lists the logged-in reader's lectures from the local database and links to the read-service
 * screen and a delete screen. buildMainView reads the card number from the "data" preferences and
 * hands it, with the database, to MyLectureAdapter, which supplies the rows. mListView is looked
 * up in onCreate before buildView runs, because buildMainView sets its adapter and item listener.
 */
package library.sh.cn.read_service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.shlib.data.DatabaseHelper;

public class MyLectureActivity extends BaseActivity{
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylecture);
		mListView = (ListView) findViewById(R.id.mylecture_list);
		buildView();
	}

	private void buildView() {
		buildTopView();
		buildMainView();
		buildBottomView();

	}

	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.mylecture);

		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back opens ReadServiceActivity without finishing this screen.
				Intent i = new Intent(MyLectureActivity.this, ReadServiceActivity.class);
				startActivity(i);
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.delete);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The delete screen is opened on top of this one. The adapter here is built only
				// from onCreate.
				Intent i = new Intent(MyLectureActivity.this, MyLectureDeleteActivity.class);
				startActivity(i);
			}
		});
		titleBar.setRightView(rightButton);
	}

	private void buildMainView() {
		SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);
		// After a logout this is "", and that empty card number is what the adapter receives.
		String cardNo = sharedata.getString("username", "");

		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		MyLectureAdapter adapter = new MyLectureAdapter(this, dbHelper.getDatabase(), cardNo);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(listener);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(final AdapterView<?> parent, View v,
				final int position, long id) {
		}
	};

	//创建Toolbar
	private void buildBottomView() {
		// Marks the read-services tab as current in the shared toolbar.
		ActivityCommonToolbar commonToolbar = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);

		ImageButton readService = (ImageButton) commonToolbar
				.findViewById(R.id.button_read_services);
		readService.setImageResource(R.drawable.read_services_selected);
	}
}
