/*
 * Shows the stored reader cards in a list where tapping a row deletes that card, under a title bar
 * with a back button and a settings button. onCreate sets the layout before buildView, because
 * both builders look up their views by id in that layout. The list adapter is also registered as
 * the item click listener, so deleting a card and refreshing the list both happen inside the
 * adapter.
 */
package library.sh.cn.read_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import library.sh.cn.R;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;
import library.sh.cn.shlib.data.DatabaseHelper;

/**
 * 说明 ：读者卡管理-删除读者卡界面
 */
public class ReaderCardManageDeleteActivity extends BaseActivity
{
	/**
	 * 读者卡列表
	 */
	private ListView mListView;
	/**
	 * Database helper, used here only to hand its database to the list adapter.
	 */
	private DatabaseHelper mDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readercardmanagedelelte);
		// Must come after setContentView, since findViewById returns null until the layout is set.
		buildView();
	}

	/**
	 * 初始化控件
	 */
	private void buildView()
	{
		buildTopView();
		buildMainView();
	}

	private void buildTopView()
	{
		TitleBar head = (TitleBar) findViewById(R.id.titleactionbar);
		head.setTitle(R.string.readercardmanage);
		ImageButton backBtn = new ImageButton(this);
		backBtn.setImageResource(R.drawable.back);
		// Resource id 0 clears the button's default background so only the icon shows.
		backBtn.setBackgroundResource(0);
		head.setLeftView(backBtn);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Back always reports RESULT_OK with an empty intent, whether or not any card was
				// deleted.
				setResult(RESULT_OK, new Intent());
				finish();
			}
		});
		ImageButton setBtn = new ImageButton(this);
		setBtn.setImageResource(R.drawable.set);
		setBtn.setBackgroundResource(0);
		setBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(ReaderCardManageDeleteActivity.this, SettingActivity.class);
				startActivity(i);
			}
		});
		head.setRightView(setBtn);
	}

	/**
	 * 主界面视图初始化
	 */
	private void buildMainView()
	{
		mListView = (ListView) findViewById(R.id.readercardmanagedeletelist);
		mDbHelper = DatabaseHelper.getInstance();
		// Passing true turns on the delete icon as each row's checkmark.
		ReaderCardManageDeleteAdapter adapter = new ReaderCardManageDeleteAdapter(this,
				mDbHelper.getDatabase(), true);
		mListView.setAdapter(adapter);
		// The same adapter object handles clicks, so it can remove the row from its own list and
		// notify itself.
		mListView.setOnItemClickListener(adapter);
	}
}
