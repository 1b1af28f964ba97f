/*
 * Fetches this month's lectures from the web service in the background and shows them in a list.
 * Tapping a row opens LectureDetailActivity with the lecture, its speaker and any cached speaker
 * image. buildView checks the network first, and only a connected network starts LectureAsyncTask,
 * which fills mList and then installs LectureAdapter. The adapter's constructor starts
 * PicAsyncTask, which downloads the first ten speaker images into LeExImgCache. Its handler then
 * redraws rows through the ViewHolder map mViewList, which getView fills.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.LectureInfo;
import library.sh.cn.web.query.result.LectureInfoSpeakerItem;
import library.sh.cn.web.query.result.ParserLectureInfo;

public class LectureActivity extends BaseActivity {

	private LayoutInflater mInflater;
	private ListView mListview;
	private LectureAdapter mAdapter;
	private QueryWeb mQueryWeb = new QueryWeb();
	//获取网络ListView数据集合
	private ArrayList<LectureInfo> mList = new ArrayList<LectureInfo>();
	private PromptInfoDialog mPromptInfoDialog;
	private ConnectivityManager mConn;
	//讲座列表项点击  标识
	public static final int LECTURE_CODE = 1;
	//传递讲座信息  标识
	public static final String INTENT_KEY_SPEAKER = "speaker";
	public LectureInfoSpeakerItem mSpeakerItem;
	public static final String INTENT_KEY_BITMAP = "bitmap";
	/**
	 * Maps a row position, written as a decimal string such as "3", to the ViewHolder that getView
	 * bound for it, so the image handler can reach a row by its index.
	 */
	private Map<String, ViewHolder> mViewList = new HashMap<String, ViewHolder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lecture);
		buildView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
	
	
	
	/**
	 * Opens the loading dialog before the network check so every branch has a dialog to close. The
	 * no-network branches close it here; the connected branch leaves it open until onPostExecute.
	 */
	private void buildView() {
		mInflater = getLayoutInflater();
		mListview = (ListView) findViewById(R.id.lecturelist);
		//显示正在加载对话框
		mPromptInfoDialog = new PromptInfoDialog(this);
		mPromptInfoDialog.showDialogInfo();
		//判断有无网络
		mConn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null NetworkInfo means no active network, and any state other than CONNECTED, such as
		// CONNECTING, is treated the same way: toast and no request.
		NetworkInfo info = mConn.getActiveNetworkInfo();
		if (info == null) {
			mPromptInfoDialog.close();
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		} else if (info.getState() == NetworkInfo.State.CONNECTED) {
			new LectureAsyncTask().execute((Void[]) null);
		} else {
			mPromptInfoDialog.close();
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 根据当前时间计算起始时间
	 * 
	 * @return
	 */
	private String getPreTime() {
		Time t = new Time();
		t.setToNow();

		int year = t.year;
		// android.text.format.Time counts months from 0, so month index 2 becomes "3" and the
		// result looks like "Y-3-01", with no zero padding.
		int month = t.month + 1;
		return String.valueOf(year) + "-" + String.valueOf(month) + "-"
				+ "01";
	}

	private String getLastTime() {
		Time t = new Time();
		t.setToNow();

		int year = t.year;
		int month = t.month + 1;
		// Pairs with getPreTime to give the end of the query range, using the same year and month
		// with the day fixed at 31.
		return String.valueOf(year) + "-" + String.valueOf(month) + "-"
				+ "31";
	}

	/**
	 * Re-encodes a cached bitmap as JPEG at quality 100 so it can travel as a byte array in an
	 * Intent; LectureDetailActivity decodes it again with BitmapFactory.
	 */
	private byte[] BitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 获取网络图片
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	private byte[] getBytes(InputStream is) throws IOException {

		// Copies the stream in 1024-byte chunks until read returns -1, so the whole image body is
		// held in memory before decoding.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len = 0;
		try {
			while (true) {
				len = is.read(b, 0, 1024);
				if (len == -1)
					break;
				baos.write(b, 0, len);
				baos.flush();
			}
		} finally {
			// The stream is closed in finally, so it is released even when a read throws and the
			// IOException goes to the caller.
			is.close();
		}
		baos.close();
		return baos.toByteArray();
	}

	/**
	 *异步加载讲座列表数据
	 */
class LectureAsyncTask extends AsyncTask<Void, Integer, ArrayList<LectureInfo>> {

	@Override
	protected ArrayList<LectureInfo> doInBackground(Void... params) {
		// Runs on a worker thread. It requests lectures for the "sl" code between the month's
		// first day and day 31, then parses the XML text.
		ParserLectureInfo parser = new ParserLectureInfo();
		String str = mQueryWeb.sendGetLectureInfo("sl",getPreTime(), getLastTime());
		// When the request returns null, mList is left as it was (initially empty), so the list is
		// still shown, just with no rows.
		if(str!=null){
		InputStream is = new ByteArrayInputStream(str.getBytes());
		mList = parser.getLectureInfo(is);
		mSpeakerItem = parser.getSpeakerItem();
		}
		return mList;
	}

	@Override
	protected void onPostExecute(ArrayList<LectureInfo> result) {
		// Runs on the UI thread after doInBackground. The adapter reads mList directly, and
		// creating it also starts the image download.
		mAdapter = new LectureAdapter();
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(listener);
		mPromptInfoDialog.close();
		super.onPostExecute(result);
	}

}


	/**
	 * 点击事件 启动LectureDetailActivity Activity
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Reads the lecture through the adapter, and the speaker image from mList at the same
			// position, which is the list the adapter serves. The image is attached only when the
			// speaker has an image already in the cache.
			LectureInfo lectureInfos = (LectureInfo) parent.getItemAtPosition(position);
			LectureInfoSpeakerItem speaker = lectureInfos.getLectureInfoSpeakerItem();
			Intent i = new Intent(LectureActivity.this, LectureDetailActivity.class);
			i.putExtra(LectureDetailActivity.INTENT_KEY_LECTUREINFO, lectureInfos);
			i.putExtra(INTENT_KEY_SPEAKER, speaker);
			if (mList.get(position).getLectureInfoSpeakerItem() != null) {
				Bitmap bitmap = LeExImgCache.getInstance().getBitmap(mList.get(position).getLectureInfoSpeakerItem().mImgUrl);
				if(bitmap!=null){
					byte[] buff = BitmapToBytes(bitmap);
					i.putExtra(INTENT_KEY_BITMAP, buff);
				}
			}
			startActivityForResult(i, LECTURE_CODE);
		}
	};

	/**
	 * 列表项视图缓存
	 */
	static class ViewHolder {
		ImageView img;
		TextView title;
		TextView time;
	}

/**
 * Serves rows straight from mList, using position as the item id. It also owns the handler that
 * PicAsyncTask uses to push downloaded images back to the UI thread.
 */
class LectureAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

		private int mFristItem = 0;
		private int mEnd = 10;

		/**
		 * Each new adapter starts a download pass over the current mList, so images start loading
		 * as soon as the list is installed.
		 */
		public LectureAdapter() {
			new PicAsyncTask().execute(mList);
		}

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

			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.lecture_exhibition_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView
						.findViewById(R.id.img_lecture_exhibition_item);
				holder.title = (TextView) convertView
						.findViewById(R.id.textView1_lecture_exhibition_item);
				holder.time = (TextView) convertView
						.findViewById(R.id.textView3_lecture_exhibition_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the first holder stored for a position is kept; later binds of the same
			// position leave the map entry unchanged.
			if (!mViewList.containsKey("" + position)) {
				mViewList.put("" + position, holder);
			}

			holder.title.setText(mList.get(position).mLectureName);
			// Sets the placeholder first, then replaces it with a cached bitmap when one exists.
			// Until its download finishes, a row shows the icon.
			holder.img.setImageResource(R.drawable.icon_shlib);

			LectureInfoSpeakerItem lecture = mList.get(position)
					.getLectureInfoSpeakerItem();
			if (lecture != null) {
				if (lecture.mImgUrl == null || lecture.mImgUrl.equals("")) {
					holder.img.setImageResource(R.drawable.icon_shlib);
				} else if (LeExImgCache.getInstance().getBitmap(lecture.mImgUrl) != null) {
					holder.img.setImageBitmap(LeExImgCache.getInstance()
							.getBitmap(
									mList.get(position)
											.getLectureInfoSpeakerItem().mImgUrl));
				}
			} else {
				holder.img.setImageResource(R.drawable.icon_shlib);
			}
			// A null or empty booking deadline shows as blank text.
			if (mList.get(position).mEndOrderDate == null
					|| mList.get(position).mEndOrderDate.equals("")) {
				holder.time.setText("");
			} else
				holder.time.setText(mList.get(position).mEndOrderDate);
			return convertView;
		}

		/**
		 * 图片下载完成后，更新对应列表项的图片并刷新列表
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
                    // msg.what is the row index and msg.obj the image URL. If no holder was stored
                    // for that index, the resulting exception is only printed.
                    ViewHolder viewHolder = mViewList.get(""+ msg.what);
					viewHolder.img.setImageBitmap(LeExImgCache.getInstance()
		                    .getBitmap((String) msg.obj));
                } catch (Exception e) {
                    e.printStackTrace();
                }
				// Redrawing the whole list makes getView pick up the newly cached bitmap for any
				// row, including rows with no stored holder.
				LectureAdapter.this.notifyDataSetChanged();
			};
		};

		class PicAsyncTask extends
				AsyncTask<ArrayList<LectureInfo>, Integer, Void> {
			@Override
			protected Void doInBackground(ArrayList<LectureInfo>... arrayLists) {
				int len = arrayLists.length;
				for (int i = 0; i < len; i++) {
					// 只加载前10项的图片
					int size = (arrayLists[i].size() > 10 ? 10 : arrayLists[i]
							.size());
					// Downloads sequentially and posts one message per image as soon as it is
					// cached, so rows update one at a time.
					for (int j = 0; j < size; j++) {
						try {
							URL url;
							try {
								// A lecture without a speaker item, or with a bad or empty URL,
								// throws here; the catches skip that image and go on to the next
								// one.
								url = new URL(arrayLists[i].get(j).getLectureInfoSpeakerItem().mImgUrl);
								InputStream is = url.openConnection().getInputStream();
								byte[] bt = getBytes(is);
								Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0,bt.length);
								LeExImgCache.getInstance().setBitmap(arrayLists[i].get(j).getLectureInfoSpeakerItem().mImgUrl,bitmap);
								Message msg = new Message();
								// The index j within the list is used as the row position, which
								// matches the key getView used in mViewList.
								msg.what = j;
								msg.obj = arrayLists[i].get(j).getLectureInfoSpeakerItem().mImgUrl;
								handler.sendMessage(msg);
								is.close();
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							} catch (Exception e1) {
							}

					}
				}
				return null;
			}
		}

		//-----------以下为拖动滚动条是图片异步加载---------------//

		/**
		 * 监听ListView滑动状态,滑动过程中不执行异步加载图片操作,而在滑动停止后在加载
		 * 
		 * @param view
		 * @param scrollState
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Each time scrolling stops, the first 10 images are fetched again.
			if (scrollState == SCROLL_STATE_IDLE) {
				new PicAsyncTask().execute(mList);
			}
		}

		/**
		 * 改变界面显示内容 当前界面显示的第几个 当前界面总共有几个元素
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			// Records the first visible row and how many rows are visible, falling back to 10 when
			// the list reports no visible rows.
			mFristItem = firstVisibleItem;
			mEnd = visibleItemCount;
			if (mEnd == 0) {
				mEnd = 10;
			}
		}
	}
}
