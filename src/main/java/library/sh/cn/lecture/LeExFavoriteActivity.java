/*
 * Shows the signed-in user's saved lectures and exhibitions in a list, with a back button, a
 * button that switches to the delete screen, and the lecture tab highlighted in the shared bottom
 * toolbar. onCreate inflates the layout, takes the shared database helper and the list view, then
 * builds the title bar, list and toolbar in that order. The list's adapter is given the card
 * number saved under "username" in the private "data" preferences, and loads the favorites from
 * the helper's database.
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
import library.sh.cn.shlib.data.DatabaseHelper;

/**
 * 讲座&展览收藏Activity
 */
public class LeExFavoriteActivity extends BaseActivity {
    /**
     * 讲座&展览收藏列表ListView
     */
    private ListView mListView;

    /**
     * 讲座&展览收藏信息
     */
    private DatabaseHelper mDbHelper;

    /**
     * 创建
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, and mDbHelper must be
        // assigned before buildview because buildMainView reads it.
        this.setContentView(R.layout.leexfavorite);

        // 初始化讲座所使用到的数据库
        mDbHelper = DatabaseHelper.getInstance();

        // 获取ListView的id
        mListView = (ListView)findViewById(R.id.leexfavorite_list);

        // 创建画面
        buildview();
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
     * 建立Activity上的view
     */
    private void buildview() {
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

        // 左边的按键设定
        ImageButton leftButton = new ImageButton(this);

        leftButton.setImageResource(R.drawable.back);

        // Passing 0 removes the button's default background, leaving only the image.
        leftButton.setBackgroundResource(0);

        titlebar.setLeftView(leftButton);

        leftButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // RESULT_OK only reaches a caller that started this screen for a result; the
                // screen is then closed.
                setResult(RESULT_OK);
                finish();
            }
        });

        // 右边的按键设定
        ImageButton rightButton = new ImageButton(this);
        rightButton.setImageResource(R.drawable.delete);
        rightButton.setBackgroundResource(0);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(LeExFavoriteActivity.this, LeExFavoriteDeleteActivity.class);
                startActivity(i);
                // Finishing here takes this screen off the back stack, so leaving the delete
                // screen does not return to this list.
                finish();
            }
        });

        titlebar.setRightView(rightButton);
    }

    /**
     * 生成主画面
     */
    private void buildMainView() {
        // ----------------------------------------------------
        // 取得当前的登陆账号
        // ----------------------------------------------------
        SharedPreferences user = getSharedPreferences("data", MODE_PRIVATE);
        // An empty string is used when no user is saved, and it is passed on unchanged as the card
        // number.
        String strCardNo = user.getString("username", "");
        // ----------------------------------------------------
        // 从数据库里获取讲座&展览信息
        // ----------------------------------------------------
        try {
            // Any exception while building the adapter is only printed, and the list is then left
            // without an adapter.
            LeExFavoriteAdapter mLeExFavoriteAdapter = new LeExFavoriteAdapter(this, mDbHelper.getDatabase(), strCardNo);
            mListView.setAdapter(mLeExFavoriteAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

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
