/*
 * Shows paged search results for the search type and keyword passed in the launching intent's
 * extras under "tag" and "keyword". Each LoadDataTask runs getQueryResult off the main thread,
 * which asks QueryWeb for one page and parses the reply with ParserQuery. Its onPostExecute then
 * appends that page to mList, which BRAdapter reads, and sets the total-count text from the parsed
 * QueryDetail. A list footer loads the next page by raising mPage, and it is removed once a page
 * comes back with fewer than ten rows. Tapping a row opens BRdetailActivity for that Query and
 * closes this screen.
 */
package library.sh.cn.book_retrive;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.common.TitleBar;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.ParserQuery;
import library.sh.cn.web.query.result.Query;
import library.sh.cn.web.query.result.QueryDetail;

public class BrListActivity extends BaseActivity {

	private BRAdapter mAdapter;
	private ListView mListView;
	private LinearLayout mFooterProgressBarLayout;
	private TextView mTextResult;
	private TextView mFooter;
	private LayoutInflater mInflater;

	/**
	 * Footer view kept as a field so onPostExecute can remove that same instance from the list.
	 */
	private View mView;
	private String mType;
	private String mKey;
	private PromptInfoDialog mPromptInfoDialog;

	private QueryWeb mQueryWeb = new QueryWeb();
	/**
	 * Written on the background thread by getQueryResult and read in onPostExecute. It keeps the
	 * value from the last reply that was not null.
	 */
	private QueryDetail mQuerydetail;

	/**
	 * Holds every page loaded so far, in load order. It is only appended to, and both the adapter
	 * and the row click listener index into it.
	 */
	private ArrayList<Query> mList = new ArrayList<Query>();

	public static final int BOOKLIST_CODE = 0;
	private final int mPageCount = 10;
	/**
	 * Zero-based page index. The row offset sent to the server is mPageCount * mPage, so page 2
	 * starts at row 20.
	 */
	private int mPage = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brlist);
		mPromptInfoDialog = new PromptInfoDialog(this);
		// Stays up until a load finishes, because onPostExecute closes it.
		mPromptInfoDialog.showDialogInfo();
		mInflater = getLayoutInflater();
		mListView = (ListView) findViewById(R.id.list);
		// Must run after mInflater and mListView are set, because buildMainView uses both.
		buildview();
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

	private void buildview() {
		buildTopView();
		buildMainView();
		buildBottomView();
	}

	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.brlist_title);
		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.search);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(BrListActivity.this,
						BookRetriveActivity.class);
				startActivity(i);
			}
		});
		titleBar.setRightView(rightButton);
	}

	private void buildMainView() {
		// The launching intent must carry extras; a null bundle makes the getString calls below
		// throw.
		Bundle bundle = this.getIntent().getExtras();
		mType = bundle.getString("tag");
		mKey = bundle.getString("keyword");

		TextView textKey = (TextView) findViewById(R.id.textView1_brlist);
		textKey.setText(new StringBuilder(getString(R.string.search_list))
				.append(mKey).toString());
		mTextResult = (TextView) findViewById(R.id.textView2_brlist);

		// Started before the footer and adapter exist. This works because onPostExecute is posted
		// to the main thread and can only run after onCreate returns.
		new LoadDataTask().execute();

		mView = mInflater.inflate(R.layout.brlistmore, null);
		mListView.addFooterView(mView);
		mFooter = (TextView) mView.findViewById(R.id.brlistmore);
		mFooterProgressBarLayout = (LinearLayout) mView
				.findViewById(R.id.linearlayout_brlistmore);
		// The progress area stays hidden until the footer is tapped.
		mFooterProgressBarLayout.setVisibility(View.GONE);

		mAdapter = new BRAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(listener);
		mFooter.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Swaps the footer text for the progress area while the next page loads;
				// onPostExecute swaps them back.
				mFooter.setVisibility(View.GONE);
				mFooterProgressBarLayout.setVisibility(View.VISIBLE);
				mPage++;
				new LoadDataTask().execute();
			}
		});

	}

	public void buildBottomView() {
		ActivityCommonToolbar activityCommonToolbar = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);
		ImageButton bt = (ImageButton) activityCommonToolbar
				.findViewById(R.id.button_book_retrive);
		bt.setImageResource(R.drawable.book_retrive_selected);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// the position just past the list is the "load more" footer
			if (position != mList.size()) {
				// No header views are added, so the position equals the index into mList.
				Query query = (Query) parent.getItemAtPosition(position);
				Intent i = new Intent(BrListActivity.this,
						BRdetailActivity.class);
				i.putExtra(BRdetailActivity.INTENT_KEY_QUERY, query);
				startActivity(i);
				// Finishing here means pressing back on the detail screen does not come back to
				// this list.
				finish();
			}
		}

	};

	private ArrayList<Query> getQueryResult(int pageCount, int page) {
		ArrayList<Query> result = new ArrayList<Query>();
		ParserQuery parser = new ParserQuery();
		// Sends the page size and the row offset as strings. For example, (10, 3) sends "10" and
		// "30". A null reply returns an empty list and leaves mQuerydetail as it was.
		String response = mQueryWeb.sendQueryCmd(mType, mKey, pageCount + "",
				pageCount * page + "");
		if (response != null) {
			// getBytes uses the platform default charset to turn the reply back into bytes for the
			// parser.
			InputStream is = new ByteArrayInputStream(response.getBytes());
			result = parser.getQuery(is);
			mQuerydetail = parser.getQuerydetail();
		}
		return result;
	}

	private class LoadDataTask extends
			AsyncTask<Void, Integer, ArrayList<Query>> {

		@Override
		protected ArrayList<Query> doInBackground(Void... params) {
			return getQueryResult(mPageCount, mPage);
		}

		@Override
		protected void onPostExecute(ArrayList<Query> result) {
			// A page shorter than ten rows is taken as the last one, and a failed request counts
			// as an empty page. With 47 hits the pages hold 10, 10, 10, 10 and 7 rows, so the
			// fifth load removes the footer. With exactly 40 hits the footer stays, and one more
			// tap returns 0 rows and removes it.
			if (result.size() < 10) {
				mListView.removeFooterView(mView);
			}
			for (int i = 0; i < result.size(); i++) {
				mList.add(result.get(i));
			}

			// Puts the footer back in its tappable state after every load, including the first.
			mFooterProgressBarLayout.setVisibility(View.GONE);
			mFooter.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
			// close is called after every load, not only the first one.
			if (mPromptInfoDialog != null) {
				mPromptInfoDialog.close();
			}
			// Null until some reply has been parsed, so the count shows as zero. Otherwise it
			// shows mMaxRows, the total reported by the parser.
			if (mQuerydetail == null) {
				mTextResult.setText("0" + getString(R.string.search_result));
			} else {
				mTextResult.setText(new StringBuilder().append(
						mQuerydetail.mMaxRows).append(
						getString(R.string.search_result)).toString());
			}
			super.onPostExecute(result);
		}

	}

	class BRAdapter extends BaseAdapter {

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
			// Item ids are simply list positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// Inflates only when there is no recycled row. The ViewHolder tag stores the two
				// TextView lookups so recycled rows skip findViewById.
				convertView = mInflater.inflate(R.layout.brlist_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.textView_brbookname);
				holder.detail = (TextView) convertView
						.findViewById(R.id.textView_brbookdetail);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(mList.get(position).mTitle);
			// The second line reads "author - publisher - date".
			holder.detail.setText(new StringBuilder()
					.append(mList.get(position).mAuthor).append(" - ")
					.append(mList.get(position).mPublisher).append(" - ")
					.append(mList.get(position).mDate).toString());
			return convertView;
		}

	}

	static class ViewHolder {
		TextView title;
		TextView detail;
	}

}
