/*
 * Shows a web page inside a ScrollLayout. buildMainView inflates one MapWebView and starts
 * WeiBoAsyncTask, which sets up and loads the page. In onPostExecute the task adds the view to the
 * layout and closes the prompt dialog opened in onCreate. The refresh button reopens the dialog,
 * empties the layout and runs the task again with the same MapWebView.
 */
package library.sh.cn.shlib_info;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;

import library.sh.cn.R;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.common.TitleBar;

public class WeiBoActivity extends BaseActivity {
	private int mWindowWidth = 0;
	
	private ScrollLayout mScrollLayout;
	private LayoutInflater mInflater;

	private PromptInfoDialog mPromptInfoDialog;

	private MapWebView mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weibo);

		mPromptInfoDialog = new PromptInfoDialog(this);
		mPromptInfoDialog.showDialogInfo();

		buildView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void buildView() {
		buildTopView();

		buildMainView();
	}

	private void buildTopView() {
		// 顶层view的加载
		TitleBar tb = (TitleBar) this.findViewById(R.id.titleactionbar);

		// 标题设置
		tb.setTitle(R.string.weibo);

		// 左边返回按钮设置
		ImageButton btLeft = new ImageButton(this);
		btLeft.setImageResource(R.drawable.back);
		btLeft.setBackgroundResource(0);
		tb.setLeftView(btLeft);

		btLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(WeiBoActivity.this, ShlibInfoActivity.class);
				startActivity(i);
			}
		});

		// 右边图标
		ImageButton btRight = new ImageButton(this);
		btRight.setImageResource(R.drawable.refresh);
		btRight.setBackgroundResource(0);
		tb.setRightView(btRight);

		btRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPromptInfoDialog.showDialogInfo();
				// The same mView is added again in onPostExecute, and a view can have only one
				// parent. It must therefore be detached first, or addView throws
				// IllegalStateException.
				mScrollLayout.removeAllViews();
				new WeiBoAsyncTask().execute("http://search.example/mlibws/m_yjgz.htm");
			}
		});
	}

	private void buildMainView() {
		mWindowWidth = getWindowManager().getDefaultDisplay().getWidth();

		mInflater = LayoutInflater.from(this);
		mScrollLayout = (ScrollLayout) findViewById(R.id.weibo_scrollLayout);

		// The view is inflated with no parent, so it is not attached until onPostExecute adds it.
		mView = (MapWebView) mInflater.inflate(R.layout.weibo_item, null);

		new WeiBoAsyncTask().execute("http://search.example/mlibws/m_yjgz.htm");
	}

	class WeiBoAsyncTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// Zoom and JavaScript are set before loadUrl so that the first load already uses them.
			// loadUrl returns at once while the page keeps loading, so the dialog closes when
			// loading starts rather than when it ends.
			mView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			mView.getSettings().setJavaScriptEnabled(true);
			mView.loadUrl(params[0]);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mScrollLayout.addView(mView);
			mPromptInfoDialog.close();
			
			super.onPostExecute(result);
		}

	}
}
