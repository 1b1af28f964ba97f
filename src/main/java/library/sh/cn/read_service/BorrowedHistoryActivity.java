/*
 * Shows the stored login's borrowing history as a paged list, ten records per page, with book
 * covers. onCreate reads the stored auth token, shows the prompt dialog and builds the views.
 * buildMainView starts BorrowedHistoryAsyncTask, which fetches one page on a worker thread, looks
 * up a cover URL for each record, and appends the page to mBookHistoryPicList. PicAsyncTask
 * downloads covers for the rows onScroll last reported as visible and stores them in
 * BorrowedHistoryImgCache. The handler then sets each cover on the UI thread. The footer row asks
 * for the next page and is removed once a page comes back short.
 */
package library.sh.cn.read_service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.book_retrive.BrListActivity;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.common.TitleBar;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.BookHistoryPic;
import library.sh.cn.web.query.result.DouBanBookCover;
import library.sh.cn.web.query.result.ParserBookHistoryPic;
import library.sh.cn.web.query.result.ParserDouBanBookCover;
import library.sh.cn.web.query.result.Query;

//**借阅历史**//
public class BorrowedHistoryActivity extends BaseActivity {
	
	/**
	 * Login token from the "data" preferences, sent with every history query; it is an empty
	 * string when nothing is stored.
	 */
	private String mAuthResult;
	private LayoutInflater mInflater;
	private PromptInfoDialog mPromptInfoDialog;
	private SharedPreferences mSharedData;
	private DouBanBookCover mDouBanBookCover;
	private QueryWeb mQueryWeb = new QueryWeb();
	private ListView mListView;
	private BorrowedHistoryPicAdapter mAdapter;
	private ArrayList<BookHistoryPic> mBookHistoryPicList = new ArrayList<BookHistoryPic>();
	private TextView mFooter;
	private LinearLayout mFooterProgressBarLayout;
	private View mFooterView;
	/**
	 * Page size, and also the threshold below which a returned page counts as the last one.
	 */
	private final int mPageCount = 10; // 每页显示的数据个数
	/**
	 * Zero-based page index; the footer click raises it before a fetch, so the server offset is
	 * mPage * mPageCount.
	 */
	private int mPage = 0;// 哪一页的序号
	/**
	 * True until the first page arrives; only that first load starts a cover download without
	 * waiting for a scroll.
	 */
	private boolean mIsLoadFrist = true;
	/**
	 * Position of the first visible row, written by onScroll and read by PicAsyncTask on its
	 * worker thread.
	 */
	private int mFristItem = 0;
	/**
	 * Number of visible rows, a count rather than an end index; it starts at mPageCount so the
	 * first cover download covers the whole first page.
	 */
	private int mEnd = mPageCount;
	/**
	 * Maps a row position, as a string, to the ViewHolder first bound at that position, so the
	 * handler can set a cover without going through getView.
	 */
	private Map<String, ViewHolder> mViewList = new HashMap<String, ViewHolder>();

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borrowedhistory);
		mPromptInfoDialog = new PromptInfoDialog(this);
		// The dialog stays up until a PicAsyncTask finishes and closes it in onPostExecute.
		mPromptInfoDialog.showDialogInfo();
		
		mSharedData = getSharedPreferences("data", Context.MODE_PRIVATE);
		mAuthResult = mSharedData.getString("authresult", "");
		mInflater = getLayoutInflater();
		
		buildView();
	}

	
	
	/**
	 * 视图的创建
	 */
	private void buildView() {
		buildTopView();
		buildMainView();
		buildBottomView();
	}
	
	
	
	/**
	 * 顶部的创建
	 */
	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
        titleBar.setTitle(R.string.borrowedhistory);
        
        ImageButton leftButton = new ImageButton(this);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setBackgroundResource(0);
        titleBar.setLeftView(leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(BorrowedHistoryActivity.this, ReadServiceActivity.class);
				BorrowedHistoryActivity.this.startActivity(i);
			}
        });
        
        ImageButton rightButton = new ImageButton(this);
        rightButton.setImageResource(R.drawable.refresh);
        rightButton.setBackgroundResource(0);
        rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPromptInfoDialog = new PromptInfoDialog(BorrowedHistoryActivity.this);
				mPromptInfoDialog.showDialogInfo();
				
				// Setting the same adapter again makes the list rebuild its rows from
				// mBookHistoryPicList; no new fetch is made, and the new dialog is closed straight
				// away.
				mListView.setAdapter(mAdapter);
				mPromptInfoDialog.close();
			}
        });
        
        titleBar.setRightView(rightButton);
	}
	
	
	
	/**
	 * 主体的创建
	 */
	private void buildMainView() {
		mListView = (ListView) findViewById(R.id.borrowedhistorylist);
		
		// The task's onPostExecute runs later on the UI thread, after this method returns, so
		// mAdapter and the footer fields are already set when it uses them.
		new BorrowedHistoryAsyncTask().execute();
	
		mFooterView = mInflater.inflate(R.layout.brlistmore, null);
		// The footer is added before setAdapter, which older ListView versions require for a
		// footer to appear.
		mListView.addFooterView(mFooterView);
		mFooter = (TextView) mFooterView.findViewById(R.id.brlistmore);
		mFooterProgressBarLayout=(LinearLayout)mFooterView.findViewById(R.id.linearlayout_brlistmore);
		mFooterProgressBarLayout.setVisibility(View.GONE);
		
		mAdapter = new BorrowedHistoryPicAdapter();
		mListView.setAdapter(mAdapter);
		// The adapter also acts as the scroll listener, so it can record the visible range and
		// start cover downloads when scrolling stops.
		mListView.setOnScrollListener(mAdapter);
		mListView.setOnItemClickListener(listener);
		
		mFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the "more" text for the progress bar;
				// BorrowedHistoryAsyncTask.onPostExecute swaps them back.
				mFooter.setVisibility(View.GONE);
				mFooterProgressBarLayout.setVisibility(View.VISIBLE);
				
				// The page is advanced first so the task asks for the next offset; for example,
				// page 1 covers rows 10 to 19.
				mPage++;
				new BorrowedHistoryAsyncTask().execute();
			}
		});
	}
	
	
	
	/**
	 * 底部的创建
	 */
	private void buildBottomView() {
		ActivityCommonToolbar tb = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);
		ImageButton button_read_service = (ImageButton) tb.findViewById(R.id.button_read_services);
		button_read_service.setImageResource(R.drawable.read_services_selected);
	}

	
	
	/**
	 * 借阅历史
	 */
	private ArrayList<BookHistoryPic> getBookHistoryPic(int page, int pageCount) {
		// Runs on the BorrowedHistoryAsyncTask worker thread, so every network call here,
		// including one cover lookup per record, stays off the UI thread.
		ArrayList<BookHistoryPic> bookhistorypiclist = new ArrayList<BookHistoryPic>();
		ParserBookHistoryPic parserbookhistorypic = new ParserBookHistoryPic();

		// Asks for history from a fixed start date up to today, beginning at offset
		// page*pageCount; for example, page 2 with 10 per page gives offset 20 and count 10.
		String strBookHistory = mQueryWeb.sendGetBookHistory(mAuthResult,"2007-01-01", getCurrentTime(),
				"" +page*pageCount, "" + pageCount);
		
		// A null response leaves the list empty, so the caller gets an empty page.
		if (strBookHistory != null) {
			InputStream is = new ByteArrayInputStream(strBookHistory.getBytes());
			bookhistorypiclist = parserbookhistorypic.getBookHistoryPic(is);
		} 
		
		for (int i = 0; i < bookhistorypiclist.size(); i++) {
			// Each record's cover URL is resolved by ISBN here, so getView and PicAsyncTask only
			// need mUrl; it stays null when the lookup returns nothing.
			bookhistorypiclist.get(i).mUrl = getUrl(bookhistorypiclist.get(i).mISBN);
		}
			
		return bookhistorypiclist;
	}
	
	
	
	/**
	 * listView中每个item的监听器
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			BookHistoryPic bookhistorypic = (BookHistoryPic) parent.getItemAtPosition(position);
			// the "more" footer row has no record
			if (bookhistorypic == null) {
				return;
			}
			Query query = new Query();
			query.mISBN = bookhistorypic.mISBN;
			query.mTitle = bookhistorypic.mBookName;
			
			Bundle bundle = new Bundle();
			bundle.putString("tag", "ISBN");
			bundle.putString("keyword", query.mISBN);
			
			// BrListActivity receives the ISBN as keyword with tag "ISBN" and is started for a
			// result with request code 3.
			Intent i = new Intent(BorrowedHistoryActivity.this, BrListActivity.class);
			i.putExtras(bundle);
			BorrowedHistoryActivity.this.startActivityForResult(i, 3);
		} 
	};

	
	
	/**
	 * 借阅历史列表的adapter
	 * 实现onScroll和onScrollStateChanged方法
	 */
	class BorrowedHistoryPicAdapter extends BaseAdapter implements AbsListView.OnScrollListener {		
		
		@Override
		public int getCount() {
			// Counts only loaded records; the footer row is added by ListView itself and is not
			// included here.
			return mBookHistoryPicList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBookHistoryPicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The seven child views are looked up once per new row and kept in its tag; recycled
			// rows get their holder back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.borrowedhistory_item, null);
				
				holder = new ViewHolder();
				holder.bookcover = (ImageView) convertView.findViewById(R.id.imageView1_borrowedhistory_item);
				holder.textBookName = (TextView) convertView.findViewById(R.id.textView1_borrowedhistory_item);
				holder.textISBN = (TextView) convertView.findViewById(R.id.textView2_borrowedhistory_item);
				holder.textBorrowDate = (TextView) convertView.findViewById(R.id.textView3_borrowedhistory_item);
				holder.textBorrowLocation = (TextView) convertView.findViewById(R.id.textView4_borrowedhistory_item);
				holder.textReturnDate = (TextView) convertView.findViewById(R.id.textView5_borrowedhistory_item);
				holder.textReturnLocation = (TextView) convertView.findViewById(R.id.textView6_borrowedhistory_item);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Only the first holder bound to a position is kept, so later binds of that position
			// do not replace it.
			if (!mViewList.containsKey("" + position)) {
				mViewList.put("" + position, holder);
			}
			
			// A cached cover is shown if there is one; otherwise the placeholder stays until
			// PicAsyncTask downloads the cover and the handler sets it.
			if (BorrowedHistoryImgCache.getInstance().getBitmap(mBookHistoryPicList.get(position).mUrl) != null) {
				holder.bookcover.setImageBitmap(BorrowedHistoryImgCache.getInstance().getBitmap(mBookHistoryPicList.get(position).mUrl));
			} else {
				holder.bookcover.setImageResource(R.drawable.icon_shlib);
			}
			// A missing field shows only its label, or an empty title, so a recycled row never
			// keeps the previous record's text.
			if (mBookHistoryPicList.get(position).mBookName != null) {
				holder.textBookName.setText(mBookHistoryPicList.get(position).mBookName);
			} else {
				holder.textBookName.setText("");
			}
			if (mBookHistoryPicList.get(position).mISBN != null) {
				holder.textISBN.setText(getString(R.string.borrowedhistory_isbn) + mBookHistoryPicList.get(position).mISBN);
			} else {
				holder.textISBN.setText(getString(R.string.borrowedhistory_isbn));
			}
			if (mBookHistoryPicList.get(position).mBorrowDate != null) {
				holder.textBorrowDate.setText(getString(R.string.borrowedhistory_borrowdate) + mBookHistoryPicList.get(position).mBorrowDate);
			} else {
				holder.textBorrowDate.setText(getString(R.string.borrowedhistory_borrowdate));
			}
			if (mBookHistoryPicList.get(position).mBorrowLoaction != null) {
				holder.textBorrowLocation.setText(getString(R.string.borrowedhistory_borrowlocation) + mBookHistoryPicList.get(position).mBorrowLoaction);
			} else {
				holder.textBorrowLocation.setText(getString(R.string.borrowedhistory_borrowlocation));
			}
			if (mBookHistoryPicList.get(position).mBorrowLoaction != null) {
				holder.textBorrowLocation.setText(getString(R.string.borrowedhistory_borrowlocation) + mBookHistoryPicList.get(position).mBorrowLoaction);
			} else {
				holder.textBorrowLocation.setText(getString(R.string.borrowedhistory_borrowlocation));
			}
			if (mBookHistoryPicList.get(position).mReturnDate != null) {
				holder.textReturnDate.setText(getString(R.string.borrowedhistory_returndate) + mBookHistoryPicList.get(position).mReturnDate);
			} else {
				holder.textReturnDate.setText(getString(R.string.borrowedhistory_returndate));
			}
			if (mBookHistoryPicList.get(position).mReturnLoaction != null) {
				holder.textReturnLocation.setText(getString(R.string.borrowedhistory_returnlocation) + mBookHistoryPicList.get(position).mReturnLoaction);
			} else {
				holder.textReturnLocation.setText(getString(R.string.borrowedhistory_returnlocation));
			}
				
			return convertView;
		}

		
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			mFristItem = firstVisibleItem;
			// visibleItemCount is 0 before the list has been laid out, so the count falls back to
			// one page.
			mEnd = visibleItemCount;
			if (mEnd == 0) {
				mEnd = mPageCount;
			}
		}

		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Covers are fetched only when scrolling stops, and only for the rows visible at that
			// moment.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				new PicAsyncTask().execute(mBookHistoryPicList);
			} 
		}
	}

	
	
	/**
	 * 异步任务，从网络获取借阅历史，填入界面
	 */
	class BorrowedHistoryAsyncTask extends AsyncTask<Void, Integer, ArrayList<BookHistoryPic>> {

		@Override
		protected ArrayList<BookHistoryPic> doInBackground(Void... params) {
			
			return getBookHistoryPic(mPage, mPageCount);
		}
		
		
		
		@Override
		protected void onPostExecute(ArrayList<BookHistoryPic> result) {
			// A short page means there is no more history, so the footer is removed and no further
			// page can be requested; an empty result does the same.
			if (result.size() < mPageCount) {
				mListView.removeFooterView(mFooterView);
			}
			for (int i = 0; i < result.size(); i++) {
				mBookHistoryPicList.add(result.get(i));
			}
			mFooterProgressBarLayout.setVisibility(View.GONE);
			mFooter.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
			
			// Only the first load starts PicAsyncTask here; later pages get their covers when the
			// next scroll stops.
			if (mIsLoadFrist) {
				new PicAsyncTask().execute(mBookHistoryPicList);
				mIsLoadFrist = false;
			}
			
			super.onPostExecute(result);
		}
	}

	
	
	/**
	 * 从网络下载图片
	 */
	@SuppressWarnings("rawtypes")
	class PicAsyncTask extends AsyncTask<ArrayList<BookHistoryPic>, Integer, Void> {

		@Override
		protected Void doInBackground(ArrayList<BookHistoryPic>... params) {
			int count = params.length;
			for (int i = 0; i < count; i++) {
				// Walks the visible window; for example, first row 5 with 7 visible rows downloads
				// positions 5 to 11, skipping any position past the end of the list.
				for (int j = mFristItem; j < mFristItem + mEnd; j++) {
					if (j < mBookHistoryPicList.size()) {
						try {
							URL url = new URL(params[i].get(j).mUrl);
							InputStream is = url.openConnection().getInputStream();
							byte[] bt = getBytes(is);
							Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
							
							// Each bitmap is cached by URL before the handler is told, so
							// handleMessage can read it back from the cache.
							BorrowedHistoryImgCache.getInstance().setBitmap(params[i].get(j).mUrl, bitmap);
							
							Message msg = new Message();
							// what carries the row position and obj the URL; the handler runs on
							// the UI thread, where views may be changed.
							msg.what = j;
							msg.obj = params[i].get(j).mUrl;
							handler.sendMessage(msg);
							
							is.close();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Closes the current dialog, shown in onCreate or by refresh, once the visible rows'
			// covers are done.
			if (mPromptInfoDialog != null) {
				mPromptInfoDialog.close();
			}
			super.onPostExecute(result);
		}
	}
	
	
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A position never bound in getView has no holder, so its message is ignored;
			// otherwise the cover is set directly and the list redraws.
			if (mViewList.get("" + msg.what) != null) {
				mViewList.get("" + msg.what).bookcover.setImageBitmap(BorrowedHistoryImgCache.getInstance().getBitmap((String) msg.obj)); 
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	
	

	/**
	 * 将当前时间转化为2007-12-31格式
	 */
	private String getCurrentTime() {
		Time t = new Time();
		t.setToNow(); 
		
		int year = t.year;
		// Time.month counts from 0, hence the +1; the parts are not zero-padded, so the fifth of
		// March comes out as year-3-5.
		int month = t.month + 1;
		int day = t.monthDay;
		
		return String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
	}
	
	
	
	/**
	 * 获取图片地址
	 */
	private String getUrl(String isbn) {
		// Stays null when the cover query returns nothing.
		String url = null;
		
		mDouBanBookCover = new DouBanBookCover();
		ParserDouBanBookCover parserdoubanbookcover = new ParserDouBanBookCover();
		String strDouBanBookCover = mQueryWeb.sendDouBanBookCover(isbn);
    	if (strDouBanBookCover != null) {
    		InputStream isdoubanbookcover = new ByteArrayInputStream(strDouBanBookCover.getBytes());
    		mDouBanBookCover = parserdoubanbookcover.getDouBanBookCover(isdoubanbookcover);
    		
    		url = mDouBanBookCover.mPicUri;
    	} 
		
		return url; 
	}
	
	
	
	/**
	 * 将Inputstream转化为byte流
	 */
	private byte[] getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		// Copies the stream in 1024-byte chunks until read returns -1; the finally block closes
		// the stream even if a read throws.
		byte[] b = new byte[1024];  
		int len = 0;  
		try {
			while ((len = is.read(b, 0, 1024)) != -1) {  
				baos.write(b, 0, len);  
				baos.flush();  
			}  
		} finally {
			is.close();
		}
		baos.close();
		return baos.toByteArray();
	}
	
	
	
	/**
	 * Per-row view references kept in the row's tag, so getView does not search the layout again.
	 */
	static class ViewHolder {
		ImageView bookcover;
		TextView textBookName;
	    TextView textISBN;
	    TextView textBorrowDate;
	    TextView textBorrowLocation;
	    TextView textReturnDate;
	    TextView textReturnLocation;
	}
}
