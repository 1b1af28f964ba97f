/*
 * Hub screen for lectures, exhibitions and saved items. buildView sets the title, makes this
 * activity the click listener of the three buttons, and marks the lecture tab as selected in the
 * shared bottom toolbar. onClick maps the clicked button to the activity class to start. Resume
 * and pause are reported to MobclickAgent in matching pairs.
 */
package library.sh.cn.lecture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.mobclick.android.MobclickAgent;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;

/**
 * 讲座展览页：讲座、展览和收藏三个按钮分别打开各自的页面.
 */
public class LectureExhibitionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lecture_exhibition);
		buildView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void buildView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.lecture_exhibition_title);

		findViewById(R.id.btnlecture).setOnClickListener(this);
		findViewById(R.id.btnexhibition).setOnClickListener(this);
		findViewById(R.id.btncollection).setOnClickListener(this);

		ActivityCommonToolbar toolbar = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);
		ImageButton btn = (ImageButton) toolbar.findViewById(R.id.button_lecture);
		// Only the image changes to the selected state. The toolbar button keeps whatever click
		// handling it already has.
		btn.setImageResource(R.drawable.lecture_selected);
	}

	@Override
	public void onClick(View v) {
		Class<?> target;
		if (v.getId() == R.id.btnlecture) {
			target = LectureActivity.class;
		} else if (v.getId() == R.id.btnexhibition) {
			target = ExhibitionActivity.class;
		} else {
			// Any id other than the first two opens the favourites screen, which works only
			// because just these three buttons use this listener.
			target = LeExFavoriteActivity.class;
		}
		startActivity(new Intent(this, target));
	}
}
