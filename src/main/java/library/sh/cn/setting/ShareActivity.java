/*
 * Shows a screen whose title bar holds a back button, which returns RESULT_OK to the caller and
 * closes the screen; buildMainView adds nothing to the layout.
 */
package library.sh.cn.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import library.sh.cn.R;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;

public class ShareActivity extends BaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		buildView();
	}

	private void buildView() {
		buildTopView();
		buildMainView();
	}

	private void buildTopView() {
		TitleBar titleBar = (TitleBar)findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.bingweibo);
		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The caller sees RESULT_OK on back, the same result SettingActivity treats as a
				// reason to close.
				ShareActivity.this.setResult(RESULT_OK, new Intent());
				ShareActivity.this.finish();
			}
		});
	}

	private void buildMainView() {
	}
}
