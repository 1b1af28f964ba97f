/*
 * Shows the library's news list. onCreate opens a wait dialog and starts NewsAdapterAsyncTask,
 * which fetches the news text through QueryWeb off the main thread and parses it with ParserNews.
 * onPostExecute closes the dialog and, only when the result is non-empty, stores it in mList and
 * installs a fresh NewsAdapter, so mList is always set before any adapter reads it. The refresh
 * button repeats the same dialog-then-task sequence, and a tapped row opens NewsDetailActivity
 * with that News and its picture URL.
 */
package library.sh.cn.shlib_info;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.common.TitleBar;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.News;
import library.sh.cn.web.query.result.NewsPictureUrl;
import library.sh.cn.web.query.result.ParserNews;

public class NewsActivity extends BaseActivity {

	/**
	 * Request code passed to startActivityForResult when a news detail is opened.
	 */
	public static final int NEWS_CODE = 1;

	private ListView mListView;

	private PromptInfoDialog mPromptInfoDialog;

	private QueryWeb mQueryWeb = new QueryWeb();

	private LayoutInflater mInflater;

	/**
	 * Stays null until a fetch yields at least one item; NewsAdapter reads it directly.
	 */
	private ArrayList<News> mList = null;

	private NewsAdapter mAdapter;

	public NewsPictureUrl mPictureUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);

		mInflater = getLayoutInflater();
		mListView = (ListView) findViewById(R.id.newslist);

		mPromptInfoDialog = new PromptInfoDialog(NewsActivity.this);
		// The dialog stays up until NewsAdapterAsyncTask.onPostExecute closes it, whether or not
		// any news arrived.
		mPromptInfoDialog.showDialogInfo();

		buildView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the wait dialog in case the activity ends while a fetch is still running.
		mPromptInfoDialog.close();
	}

	private void buildView() {
		buildTopView();
		buildMainView();
		buildBottomView();
	}

	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.news);

		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back starts a new ShlibInfoActivity and finishes this one instead of returning
				// through the back stack.
				Intent i = new Intent(NewsActivity.this, ShlibInfoActivity.class);
				NewsActivity.this.startActivity(i);
				NewsActivity.this.finish();
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.refresh);
		rightButton.setBackgroundResource(0);
		titleBar.setRightView(rightButton);

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//刷新后消息框弹出
				mPromptInfoDialog.showDialogInfo();
				new NewsAdapterAsyncTask().execute();
			}
		});
	}

	private void buildMainView() {
		new NewsAdapterAsyncTask().execute();
	}

	/**
	 * Builds the query end date as year-month-day. Time.month counts from zero, hence the +1, and
	 * the parts are not zero-padded, so a single-digit month or day is written with one digit.
	 */
	private String getCurrentTime() {
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month + 1;
		int day = t.monthDay;
		return String.valueOf(year) + "-" + String.valueOf(month) + "-"
				+ String.valueOf(day);
	}

	class NewsAdapterAsyncTask extends AsyncTask<Void, Integer, ArrayList<News>> {

		@Override
		protected ArrayList<News> doInBackground(Void... params) {

			ParserNews parser = new ParserNews();
			// The list the adapter shows is swapped on the main thread, in onPostExecute.
			ArrayList<News> list = mList;
			// Asks for news from the fixed start date up to today; a null reply makes the task
			// return the previous mList unchanged.
			String str = mQueryWeb.sendGetNews("sl", "2007-01-01",
					 getCurrentTime());
			if(str !=  null){
				InputStream is = new ByteArrayInputStream(str.getBytes());
				list = parser.getNews(is);
				mPictureUrl = parser.getNewsPictureUrl();
			}

			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<News> list) {
			mPromptInfoDialog.close();
			// A null or empty result keeps whatever adapter is already shown, so a failed refresh
			// leaves the old list on screen.
			if (list != null && list.size() > 0) {
				mList = list;
				mAdapter = new NewsAdapter();
				mListView.setAdapter(mAdapter);
				mListView.setOnItemClickListener(listener);
				super.onPostExecute(list);
			}

		}
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// getItemAtPosition goes through NewsAdapter.getItem, so the row's News comes straight
			// from mList.
			News news = (News) parent.getItemAtPosition(position);
			NewsPictureUrl picurl = news.mPicUrlItem;
			Intent i = new Intent(NewsActivity.this, NewsDetailActivity.class);
			// The keys match NewsDetailActivity.INTENT_KEY_NEWS and INTENT_KEY_PICURL.
			i.putExtra("news", news);
			i.putExtra("picurl", picurl);
			NewsActivity.this.startActivityForResult(i, NEWS_CODE);

		}
	};

	class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row's ViewHolder is taken from its tag, so findViewById runs only when a
			// row is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.newsitem_title);
				holder.time = (TextView) convertView
						.findViewById(R.id.newsitem_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null entry or an empty title sets a blank title, so no text is left over from the
			// recycled row.
			if (mList.get(position) != null) {
				if (mList.get(position).mTitle == null
						|| mList.get(position).mTitle.equals("")) {
					holder.title.setText("");
				} else {
					holder.title
							.setText(mList.get(position).mTitle);
				}
			}else {
				holder.title.setText("");
			}
			
			if (mList.get(position) != null) {
				if (mList.get(position).mPublishTime == null) {
					holder.time.setText("");
				} else {
					// Only the first ten characters of mPublishTime are shown, so a non-null value
					// must hold at least ten.
					holder.time.setText(mList
							.get(position).mPublishTime.subSequence(0, 10));
				}
			}else {
				holder.time.setText("");
			}


			return convertView;

		}
	}

	static class ViewHolder {
		TextView title;
		TextView time;
	}

	private void buildBottomView() {
		ActivityCommonToolbar commonToolbar = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);
		ImageButton mShlibInfoButton = (ImageButton) commonToolbar
				.findViewById(R.id.button_shlib_info);
		// Marks the info tab as selected in the shared bottom toolbar.
		mShlibInfoButton.setImageResource(R.drawable.shlib_info_selected);
	}
}
