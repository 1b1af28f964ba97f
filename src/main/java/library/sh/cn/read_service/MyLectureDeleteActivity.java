/*
 * This screen lists the signed-in card's lecture bookings, and a tap on a row deletes that
 * booking. onCreate sets the layout and then builds the title bar, the list and the toolbar in
 * that order. The card number comes from the "username" entry of the "data" preferences. One
 * MyLectureDeleteAdapter serves as both the list's data source and its item click listener. The
 * back button opens MyLectureActivity.
 */
package library.sh.cn.read_service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.shlib.data.DatabaseHelper;

public class MyLectureDeleteActivity extends BaseActivity{
	
	private ListView mListView;
	private MyLectureDeleteAdapter mMyLectureDeleteAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mylecturedelete);
		buildview();
	}
	
	private void buildview(){
		buildTopView();
		buildMainView();
		buildBottomView();
	}
	
	private DatabaseHelper mDbHelper;
	private void buildTopView(){
		TitleBar titleBar = (TitleBar)findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.mylecture);
		mDbHelper = DatabaseHelper.getInstance();
		
		ImageButton leftButton = new ImageButton(this);//返回按钮
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
        leftButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// MyLectureActivity is started without finishing this screen, so this screen stays
				// on the back stack beneath it.
				Intent i = new Intent(MyLectureDeleteActivity.this,MyLectureActivity.class);
				startActivity(i);
				mDbHelper = DatabaseHelper.getInstance();//重置数据库
			}
		});
		titleBar.setLeftView(leftButton);
		
		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.set);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			}
		});
		titleBar.setRightView(rightButton);
	}
	
	
	private void buildMainView(){
		mListView = (ListView)findViewById(R.id.mylecturedelete_list);
		SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE); 
		// With no stored username the card number is the empty string, and the query still runs
		// with that value.
		String cardNo = sharedata.getString("username","");
		mDbHelper = DatabaseHelper.getInstance();//始终保持最新的数据库
		// Passing true makes every row show the delete icon as its check mark.
		mMyLectureDeleteAdapter = new MyLectureDeleteAdapter(MyLectureDeleteActivity.this,mDbHelper.getDatabase(),true,cardNo);
		mListView.setAdapter(mMyLectureDeleteAdapter);//把数据库关联到listview里
		// The same adapter handles clicks, so one tap removes that booking from the database and
		// from the list.
		mListView.setOnItemClickListener(mMyLectureDeleteAdapter);
	}
	
	private void buildBottomView(){
		
		ActivityCommonToolbar toolbar = (ActivityCommonToolbar)findViewById(R.id.activity_common_toolbar);
		// This marks the read-services toolbar button as the selected one.
		ImageButton btnrs = (ImageButton)toolbar.findViewById(R.id.button_read_services);
    	btnrs.setImageResource(R.drawable.read_services_selected);
	}
}
