/*
 * Shows the reader's borrowed books in a list and lets eligible books be renewed. On create, a
 * progress dialog opens, the auth result is read from the "data" preferences, and
 * BorrowedBookAsyncTask fetches and parses the list off the main thread. Its onPostExecute stores
 * the list in mList, sets a fresh adapter and closes the dialog. The adapter builds rows from
 * mList, and a renew tap calls renew, which sends a request for that barcode, replaces mList with
 * the parsed reply and refreshes the rows. The refresh button reruns the task and shows an alert
 * when it completes.
 */
package library.sh.cn.read_service;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.common.TitleBar;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.BookRenewCardInfo;
import library.sh.cn.web.query.result.BorrowedBookInfo;
import library.sh.cn.web.query.result.ParserBookRenew;
import library.sh.cn.web.query.result.ParserBorrowedBookInfo;

public class BorrowedBooksActivity extends BaseActivity {
	private LayoutInflater	mInflater;
	private ListView		mListView;
	private SharedPreferences mSharedData;
	/**
	 * Read once in buildMainView and passed to both the list request and every renew request.
	 */
	private String			mAuthResult;
	/**
	 * Overwritten for each row drawn in getView, so it only holds the value of the last row bound.
	 */
	private String			mStrCanRenew;
	private QueryWeb 		mQueryWeb = new QueryWeb();
	/**
	 * Replaced on each refresh, so onPostExecute always closes the dialog opened most recently.
	 */
	private PromptInfoDialog mPromptInfoDialog;
	private ArrayList<BorrowedBookInfo> mList = new ArrayList<BorrowedBookInfo>();//信息列表
	/**
	 * Filled by renew; its mInfo is the text shown in the toast.
	 */
	private BookRenewCardInfo renewcardinfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borrowedbooks);
		// The dialog must exist before buildView starts the task, because onPostExecute calls
		// close on it.
		mPromptInfoDialog=new PromptInfoDialog(this);
		mPromptInfoDialog.showDialogInfo();
		
		// Both are needed by the adapter and by onPostExecute, so they are set before buildView
		// starts the load.
		mInflater = getLayoutInflater();
		mListView = (ListView) findViewById(R.id.borrowedbooks_list1);
		buildView();
	}

	private void buildView() {

		buildTopView();
		buildMainView();
		buildBottomView();
	}

	/**
	 * header层
	 */
	private void buildTopView() {
		// window titlebar
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.borrowedbooks);
		// back button
		ImageButton leftBtn = new ImageButton(this);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setBackgroundResource(0);
		titleBar.setLeftView(leftBtn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Goes back by starting ReadServiceActivity and finishing this one, rather than
				// popping the back stack.
				Intent intent = new Intent(BorrowedBooksActivity.this,
						ReadServiceActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// refresh button
		ImageButton refreshBar = new ImageButton(this);
		refreshBar.setImageResource(R.drawable.refresh);
		refreshBar.setBackgroundResource(0);
		titleBar.setRightView(refreshBar);
		refreshBar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passing true makes onPostExecute show the renewed alert after the reload; the
				// first load passes false.
				mPromptInfoDialog=new PromptInfoDialog(BorrowedBooksActivity.this);
				mPromptInfoDialog.showDialogInfo();
				new BorrowedBookAsyncTask(true).execute(mAuthResult);
			}
		});
	}

	/**
	 * 调用异步任务，把得到的信息显示在主界面上
	 */
	private void buildMainView() {
		mSharedData = getSharedPreferences("data", MODE_PRIVATE);
		// Defaults to an empty string when nothing is stored, which makes doInBackground skip the
		// request.
		mAuthResult = mSharedData.getString("authresult", "");
		new BorrowedBookAsyncTask(false).execute(mAuthResult);
	}

	/**
	 * 底部工具栏，高亮读者服务按钮
	 */
	private void buildBottomView() {
		ActivityCommonToolbar view = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);
		// switch toolbar icon
		ImageButton button = (ImageButton) view
				.findViewById(R.id.button_read_services);
		button.setImageResource(R.drawable.read_services_selected);
	}

	/**
	 * Returns true only when the server reply is non-null. A null reply leaves mList unchanged and
	 * shows no toast.
	 */
	private boolean renew(String authResult,String barcode) {
		boolean bRetVal = false;
		ParserBookRenew parserBookRenew = new ParserBookRenew();		
		String result = mQueryWeb.sendGetBookRenew(authResult, barcode);		
		if (result != null) {
			// 解析xml
			InputStream in = new ByteArrayInputStream(result.getBytes());
			renewcardinfo = parserBookRenew.getBookRenew(in);
			// mList is replaced with the list parsed from the renew reply, and the list is told.
			mList = parserBookRenew.getBorrowedbookinfolist();
			((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
			Toast.makeText(this, renewcardinfo.mInfo, Toast.LENGTH_SHORT).show();
			bRetVal = true;
		}
		return bRetVal;
	}
	
	
	class BorrowedBookAdapter extends BaseAdapter {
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
			// The id is just the position, since rows carry no other stable key.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its ViewHolder built only when there is no recycled view;
			// otherwise the holder stored in the tag is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.borrowedbooks_item,
						null);
				holder = new ViewHolder();
				holder.textTitle = (TextView) convertView
						.findViewById(R.id.textView1_borrowedbooks_item);

				holder.textNowStatus = (TextView) convertView
						.findViewById(R.id.textView2_borrowedbooks_item);

				holder.textBorrowTime = (TextView) convertView
						.findViewById(R.id.textView3_borrowedbooks_item);

				holder.textDueTime = (TextView) convertView
						.findViewById(R.id.textView4_borrowedbooks_item);
				// 续借
				holder.buttonRenew = (ImageButton) convertView
						.findViewById(R.id.renew_button);
				convertView.setTag(holder);
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position is stored as a string tag on the button, so the shared click listener
			// can read which row was tapped; it is parsed back with Integer.parseInt.
			holder.buttonRenew.setTag("" + position);
			holder.textTitle.setText(mList.get(position).mName);
			holder.textNowStatus.setText(mList.get(position).mNowStatus);
			// Only the first ten characters are kept, so a value shaped like YYYY-MM-DDThh:mm
			// shows as YYYY-MM-DD. Each time value needs at least ten characters.
			holder.textBorrowTime.setText(mList.get(position).mBorrowTime
					.substring(0, 10));
			holder.textDueTime.setText(mList.get(position).mDueTime
					.substring(0, 10));
			mStrCanRenew = mList.get(position).mCanRenew;
			
			// The renew image is set only when mCanRenew is exactly the string "true"; the
			// comparison is case-sensitive. Otherwise a recycled row loses the image and listener.
			if (mStrCanRenew.equals("true")) {
				holder.buttonRenew
						.setImageResource(R.drawable.renew_selected);
				holder.buttonRenew.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The index comes from the button's tag, not from the captured position,
						// so it matches the row this recycled view currently shows.
						int p = Integer.parseInt((String) v.getTag());
						System.out.println("mList.get(position).mBarCode="+mList.get(p).mBarCode);
						if(!renew(mAuthResult,mList.get(p).mBarCode));
					}
				});
			}
			else
			{
				holder.buttonRenew.setImageResource(R.drawable.renew);
				holder.buttonRenew.setOnClickListener(null);
				System.out.println("mList.get(position).mBarCode="+mList.get(position).mBarCode);				
			}
				
			return convertView;
		}
	}

	class BorrowedBookAsyncTask extends AsyncTask<String, Integer, ArrayList<BorrowedBookInfo>> {
			/**
			 * True for a manual refresh and false for the first load.
			 */
			private boolean isShow = false;
			public BorrowedBookAsyncTask(boolean isShow) {
				this.isShow=isShow;
			}
			protected ArrayList<BorrowedBookInfo> doInBackground(String... params) {
				ParserBorrowedBookInfo bookInfoParser = new ParserBorrowedBookInfo();
				
				// An empty auth result skips the request, and the task returns mList unchanged
				// (empty on first load). A failed request or parse is caught and also returns mList
				// as it was. The list read is handed to onPostExecute, not put into mList here.
				if (!mAuthResult.equals("")) {					
						try{
						// params[0] is the mAuthResult handed to execute, while the emptiness
						// check above reads the field.
						String result = mQueryWeb.sendGetBookInfo(params[0]);						
						InputStream in = new ByteArrayInputStream(result.getBytes());
						return bookInfoParser.getBorrowedBookInfo(in);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				return mList;
			}
			
			@Override
			protected void onPostExecute(ArrayList<BorrowedBookInfo> result) {
				// A new adapter is set after each load because the list read replaces mList
				// instead of filling the old one.
				mList = result;
				BorrowedBookAdapter adapter = new BorrowedBookAdapter();
				mListView.setAdapter(adapter);
				// Closes the dialog opened before this task started, whether or not the load
				// succeeded.
				mPromptInfoDialog.close();
				if(isShow)
					new AlertDialog.Builder(BorrowedBooksActivity.this)
					.setTitle(R.string.read_service_reborrowed)
					.setPositiveButton(R.string.ok, null)
					.show();
				super.onPostExecute(result);
			}
		}


	/**
	 * 列表类。将在ListView中显示的内容
	 */
	static class ViewHolder {
		TextView textTitle;

		TextView textNowStatus;

		TextView textBorrowTime;

		TextView textDueTime;

		ImageButton buttonRenew;
	}

}
