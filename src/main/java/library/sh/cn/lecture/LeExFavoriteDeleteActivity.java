/*
 * Shows the user's saved lectures and exhibitions in delete mode, where each row carries a delete
 * check mark and tapping a row removes that favorite. onCreate sets the layout, then builds the
 * title bar, the list and the bottom toolbar in that order. The list uses one adapter both as its
 * data source and as its item click listener, so removals happen inside the adapter.
 */
package library.sh.cn.lecture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mobclick.android.MobclickAgent;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;
import library.sh.cn.shlib.data.DatabaseHelper;

/**
 * 讲座&展览收藏Activity
 */
public class LeExFavoriteDeleteActivity extends BaseActivity {
    /**
     * 讲座&展览收藏列表ListView
     */
    private ListView mListView;

    /**
     * 讲座&展览收藏信息
     */
    private DatabaseHelper mDbHelper;

    /**
     * 讲座&展览收藏信息Adapter
     */
    private LeExFavoriteDeleteAdapter mLeExFavoriteDeleteAdapter;

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before buildView looks up the title bar, the list and the
        // toolbar.
        this.setContentView(R.layout.leexfavoritedelete);

        buildView();
    }

    /**
     * 在这里重写onResume的方法
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reports the resume to MobclickAgent; onPause sends the matching pause.
        MobclickAgent.onResume(this);
    }

    /**
     * 在这里重写onPause的方法
     */
    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    /**
     * 建立页面上的元素组件
     */
    private void buildView() {
        // 生成顶栏
        buildTopView();
        // 生成收藏信息列表
        buildMainView();
        // 生成工具栏
        buildBottomView();
    }

    /**
     * 生成title栏
     */
    private void buildTopView() {
        TitleBar titlebar = (TitleBar)findViewById(R.id.titleactionbar);

        titlebar.setTitle(R.string.leexfavorite_title);

        ImageButton leftButton = new ImageButton(this);

        leftButton.setImageResource(R.drawable.back);

        leftButton.setBackgroundResource(0);

        titlebar.setLeftView(leftButton);

        leftButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // RESULT_OK only reaches a caller that started this screen for a result.
                setResult(RESULT_OK);
                finish();
            }
        });

        // 右边的按键设定
        ImageButton rightButton = new ImageButton(this);

        rightButton.setImageResource(R.drawable.set);

        rightButton.setBackgroundResource(0);

        rightButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(LeExFavoriteDeleteActivity.this, SettingActivity.class);
                // Unlike the list screen's delete button, this opens settings without finishing,
                // so going back returns here.
                startActivity(i);
            }
        });
        titlebar.setRightView(rightButton);
    }

    /**
     * 生成主画面
     */
    private void buildMainView() {
        mListView = (ListView)findViewById(R.id.leexfavoritedelete_list);

        // 取得当前的登陆账号
        SharedPreferences user = getSharedPreferences("data", MODE_PRIVATE);
        // An empty string is used when no user is saved, and it is passed on as the card number.
        String strCardNo = user.getString("username", "");

        mDbHelper = DatabaseHelper.getInstance();

        // Passing true turns on delete mode, in which initView gives each row the delete check
        // mark.
        mLeExFavoriteDeleteAdapter = new LeExFavoriteDeleteAdapter(
                this, mDbHelper.getDatabase(), true ,strCardNo);

        mListView.setAdapter(mLeExFavoriteDeleteAdapter);

        // The adapter also handles taps: it deletes the tapped favorite from the database and from
        // its list.
        mListView.setOnItemClickListener(mLeExFavoriteDeleteAdapter);

    }

    /**
     * 生成工具栏
     */
    private void buildBottomView() {
        ActivityCommonToolbar acToolbar = (ActivityCommonToolbar)findViewById(R.id.activity_common_toolbar);

        ImageButton ib = (ImageButton)acToolbar.findViewById(R.id.button_lecture);

        // Marks the lecture tab as selected in the shared bottom toolbar.
        ib.setImageResource(R.drawable.lecture_selected);
    }
}
