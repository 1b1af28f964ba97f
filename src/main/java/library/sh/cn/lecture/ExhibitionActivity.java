/*
 * Lists the current month's exhibitions fetched from the web service and opens a detail screen for
 * a tapped row. buildView checks connectivity, then ExhibitionInfoAsyncTask fetches and parses the
 * data in the background, replaces mList, and installs an ExhibitionAdapter on the main thread.
 * The adapter downloads images for the rows in its visible window, first when it is constructed
 * and again each time scrolling stops. It stores them in the shared ExhibitionImgCache and posts
 * row positions to a handler that repaints the matching holder from mViewList. Rows and the detail
 * screen read bitmaps back from that cache by image URL.
 */
package library.sh.cn.lecture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.ExhibitionInfo;
import library.sh.cn.web.query.result.ExhibitionInfoImgUrlItem;
import library.sh.cn.web.query.result.ParserExhibitionInfo;

public class ExhibitionActivity extends BaseActivity
{
	public final static int EXHIBITION_CODE = 1;
	/**
	 * Extra keys shared with ExhibitionDetailActivity, which reads the parcelable info, the image
	 * URL item and the JPEG bytes under these names.
	 */
	public final static String INTENT_KEY_EXHIBITIONINFO = "exhibitioninfo";
	public final static String INTENT_KEY_IMGURLITEM = "imgurl";
	public final static String INTENT_KEY_BITMAP = "bitmap";
	private LayoutInflater mInflater;
	private ListView mListview;
	private ConnectivityManager mConn;
	private ExhibitionAdapter mAdapter;
	private QueryWeb mQueryWeb = new QueryWeb();
	private ArrayList<ExhibitionInfo> mList = new ArrayList<ExhibitionInfo>();
	/**
	 * Set from the parser after a successful fetch.
	 */
	public ExhibitionInfoImgUrlItem mImgUrlItem;
	/**
	 * Row holders keyed by position as a decimal string, e.g. "3". getView fills it and the image
	 * handler reads it to repaint a row once its download finishes.
	 */
	private Map<String, ViewHolder> mViewList = new HashMap<String, ViewHolder>();
	private PromptInfoDialog mPromptInfoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibition);
		buildView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void buildView()
	{
		mInflater = this.getLayoutInflater();
		mListview = (ListView) findViewById(R.id.exhibitionlist);

		mPromptInfoDialog = new PromptInfoDialog(this);
		// The dialog opens before the network check, so each path must close it: both failure
		// branches below do, and onPostExecute does after a fetch.
		mPromptInfoDialog.showDialogInfo();

		mConn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network and a state other than CONNECTED both end in the same toast with
		// no fetch, so the list gets no adapter.
		NetworkInfo info = mConn.getActiveNetworkInfo();
		if (info == null)
		{
			mPromptInfoDialog.close();
			Toast.makeText(this, this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
		else
		{
			if (info.getState() == NetworkInfo.State.CONNECTED)
			{
				new ExhibitionInfoAsyncTask().execute();
			}
			else
			{
				mPromptInfoDialog.close();
				Toast.makeText(this, this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Start bound of the query: the first day of the current month. Time.month is zero-based,
	 * hence the + 1, and the month is not zero-padded, so a month field of 2 gives the year
	 * followed by "-3-01".
	 */
	private String getPreTime()
	{
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month + 1;
		return String.valueOf(year) + "-" + String.valueOf(month) + "-" + "01";
	}

	/**
	 * End bound for the same month; the day is the fixed text "31" whatever the month's length.
	 */
	private String getLastTime()
	{
		Time t = new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month + 1;
		return String.valueOf(year) + "-" + String.valueOf(month) + "-" + "31";
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100 so it can travel as a byte-array extra to the
	 * detail screen.
	 */
	private byte[] BitmapToBytes(Bitmap bm)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Reads the stream to its end in chunks of up to 1024 bytes and returns every byte read. The
	 * finally block closes the stream even when a read throws.
	 */
	private byte[] getBytes(InputStream is) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len = 0;
		try
		{
			while ((len = is.read(b, 0, 1024)) != -1)
			{
				baos.write(b, 0, len);
				baos.flush();
			}
		}
		finally
		{
			is.close();
		}
		byte[] bytes = baos.toByteArray();
		baos.close();
		return bytes;
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The item comes from the adapter, while the cache key is looked up in mList at the
			// same position; the adapter serves mList, so both name the same row.
			ExhibitionInfo exhibitioninfos = (ExhibitionInfo) parent.getItemAtPosition(position);
			ExhibitionInfoImgUrlItem imgurlitem = exhibitioninfos.getExhibitionInfoImgUrlItem();
			Intent i = new Intent(ExhibitionActivity.this, ExhibitionDetailActivity.class);
			i.putExtra(INTENT_KEY_EXHIBITIONINFO, exhibitioninfos);
			i.putExtra(INTENT_KEY_IMGURLITEM, imgurlitem);
			Bitmap bitmap = ExhibitionImgCache.getInstance().getBitmap(
					mList.get(position).getExhibitionInfoImgUrlItem().mImgUrl);
			// The image extra is attached only when the row's picture is already cached; otherwise
			// the detail screen shows its default icon.
			if (bitmap != null)
			{
				byte[] buff = BitmapToBytes(bitmap);
				i.putExtra(INTENT_KEY_BITMAP, buff);
			}
			startActivityForResult(i, EXHIBITION_CODE);
		}
	};

	class ExhibitionInfoAsyncTask extends AsyncTask<Void, Integer, ArrayList<ExhibitionInfo>>
	{
		@Override
		protected ArrayList<ExhibitionInfo> doInBackground(Void... params)
		{
			ParserExhibitionInfo parser = new ParserExhibitionInfo();
			// Queries with the code "sl" between the month bounds built by getPreTime and
			// getLastTime.
			String str = mQueryWeb.sendGetExhibitionInfo("sl", getPreTime(), getLastTime());
			// On a null response mList keeps its previous contents, empty on the first run, so an
			// adapter is still built and the list shows no rows.
			if (str != null)
			{
				InputStream is = new ByteArrayInputStream(str.getBytes());
				// Replaces the shared list from the worker thread; the adapter only reads mList
				// after onPostExecute creates it.
				mList = parser.getExhibitionInfo(is);
				mImgUrlItem = parser.getImgUrlItem();

			}
			return mList;
		}

		@Override
		protected void onPostExecute(ArrayList<ExhibitionInfo> result)
		{

			// Constructing the adapter also starts the first image download, for positions 0 to 9.
			mAdapter = new ExhibitionAdapter();
			mListview.setAdapter(mAdapter);
			mListview.setOnItemClickListener(listener);
			// The adapter doubles as scroll listener so it can track the visible window for later
			// downloads.
			mListview.setOnScrollListener(mAdapter);
			mPromptInfoDialog.close();
			super.onPostExecute(result);
		}
	}

	class ExhibitionAdapter extends BaseAdapter implements AbsListView.OnScrollListener
	{
		/**
		 * Start and size of the window of positions whose images the next PicAsyncTask fetches.
		 * onScroll sets them, and until then they cover positions 0 to 9.
		 */
		private int mFristItem = 0;
		private int mEnd = 10;

		class PicAsyncTask extends AsyncTask<ArrayList<ExhibitionInfo>, Integer, Void>
		{
			@Override
			protected Void doInBackground(ArrayList<ExhibitionInfo>... params)
			{

				int count = params.length;
				for (int i = 0; i < count; i++)
				{
					// Walks the window in order and skips positions past the end of mList; for
					// example, a first item of 8 and a size of 5 on a 10-item list fetch only 8
					// and 9.
					for (int j = mFristItem; j < mFristItem + mEnd; j++)
					{
						if (j < mList.size())
						{
							try
							{
								// Each image is fetched even if it is already cached. A malformed
								// URL or a failed read is logged and the loop moves on to the next
								// position.
								URL url = new URL(params[i].get(j).getExhibitionInfoImgUrlItem().mImgUrl);
								URLConnection connection = url.openConnection();
								InputStream is = connection.getInputStream();
								byte[] bt = getBytes(is);
								Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
								// The bitmap is cached before the message is sent, so the handler
								// finds it under the URL in msg.obj; msg.what carries the row
								// position.
								ExhibitionImgCache.getInstance().setBitmap(
										params[i].get(j).getExhibitionInfoImgUrlItem().mImgUrl, bitmap);
								Message msg = new Message();
								msg.what = j;
								msg.obj = params[i].get(j).getExhibitionInfoImgUrlItem().mImgUrl;
								handler.sendMessage(msg);
								is.close();
							}
							catch (MalformedURLException e)
							{
								e.printStackTrace();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				return null;
			}
		}

		/**
		 * The handler is created while onPostExecute constructs the adapter, so it handles
		 * messages on the main thread, where views may be touched. Positions with no recorded
		 * holder are ignored, and getView paints them from the cache when they are next shown.
		 */
		private Handler handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				if (mViewList.get(msg.what + "") != null)
				{
					mViewList.get(msg.what + "").img.setImageBitmap(ExhibitionImgCache.getInstance().getBitmap(
							(String) msg.obj));
					ExhibitionAdapter.this.notifyDataSetChanged();
				}
			}

		};

		public ExhibitionAdapter()
		{
			new PicAsyncTask().execute(mList);
		}

		@Override
		public int getCount()
		{
			return mList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = new ViewHolder();

			// A new row view gets a holder stored as its tag, and a recycled view reuses the one
			// it already carries.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.lecture_exhibition_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img_lecture_exhibition_item);
				holder.title = (TextView) convertView.findViewById(R.id.textView1_lecture_exhibition_item);
				holder.time = (TextView) convertView.findViewById(R.id.textView3_lecture_exhibition_item);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the first holder recorded for a position is kept; later calls for that position
			// leave the entry unchanged.
			if (!mViewList.containsKey(position + ""))
			{
				mViewList.put(position + "", holder);
			}

			holder.title.setText(mList.get(position).mExhibitionName);
			// A cache miss shows the default icon until a download repaints the row.
			if (ExhibitionImgCache.getInstance().getBitmap(
					mList.get(position).getExhibitionInfoImgUrlItem().mImgUrl) == null)
			{
				holder.img.setImageResource(R.drawable.icon_shlib);
			}
			else
			{
				holder.img.setImageBitmap(ExhibitionImgCache.getInstance().getBitmap(
						mList.get(position).getExhibitionInfoImgUrlItem().mImgUrl));
			}

			// Without an open date no dates are shown, as on the detail screen. Otherwise both
			// dates need at least 10 characters, laid out as year in 0-4, month in 5-7 and day in
			// 8-10.
			if (mList.get(position).mOpenDate == null)
			{
				holder.time.setText("");
			}
			else
			{
				holder.time.setText(mList.get(position).mOpenDate.subSequence(0, 4) + getString(R.string.year)
						+ mList.get(position).mOpenDate.subSequence(5, 7) + getString(R.string.month)
						+ mList.get(position).mOpenDate.subSequence(8, 10) + getString(R.string.day) + "-"
						+ mList.get(position).mCloseDate.substring(0, 4) + getString(R.string.year)
						+ mList.get(position).mCloseDate.substring(5, 7) + getString(R.string.month)
						+ mList.get(position).mCloseDate.substring(8, 10) + getString(R.string.day));
			}
			return convertView;
		}
	

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			// Remembers the visible window for the next download; a visible count of zero falls
			// back to 10 rows.
			mFristItem = firstVisibleItem;
			mEnd = visibleItemCount;
			if (mEnd == 0)
			{
				mEnd = 10;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			// Downloads start only when scrolling comes to rest, one new task per stop, for the
			// window last reported by onScroll.
			if (scrollState == SCROLL_STATE_IDLE)
			{
				new PicAsyncTask().execute(mList);
			}
		}
	}

	/**
	 * Per-row view references kept as the row view's tag, so getView does not repeat findViewById
	 * for a recycled row.
	 */
	static class ViewHolder
	{
		ImageView img;
		TextView title;
		TextView time;
	}

}
