/*
 * Shows the detail page for one reading room. onCreate reads a LibraryHour, two lists of
 * opening-time and card-requirement items and a picture URL from the launching Intent, opens a
 * prompt dialog, fills the layout, and then starts a background task for the picture. That task
 * reads the bytes through getBytes, decodes them to a Bitmap, and in onPostExecute puts the image
 * into mPic and closes the dialog. The back button returns RESULT_OK, and the settings button
 * opens SettingActivity and finishes this screen.
 */
package library.sh.cn.shlib_info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;
import library.sh.cn.web.query.result.CardRequirementItem;
import library.sh.cn.web.query.result.LibraryHour;
import library.sh.cn.web.query.result.OpenTimeItem;

public class ReadingTimeDetailActivity extends BaseActivity {
	/**
	 * The caller must put the extras under these keys, and the two lists must be ArrayLists of
	 * Parcelable items, since they are read with getParcelableArrayListExtra.
	 */
	public static final String INTENT_KEY_LIBRARYHOUR = "libraryhour";
	public static final String INTENT_KEY_OPENTIMEITEM = "opentimeitem";
	public static final String INTENT_KEY_CARDREQUIREMENTITEM = "CardRequirementItem";
	public static final String INTENT_KEY_PICTUREURLITEM = "pictureurl";

	private ImageView mPic;

	private LibraryHour mLibraryHour;
	private ArrayList<OpenTimeItem> mOpenTimeItemList;
	private ArrayList<CardRequirementItem> mCardRequirementItemList;
	private String mPictureUrl;

	private PromptInfoDialog mPromptInfoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// buildMainView dereferences mLibraryHour and both lists directly, so the caller must
		// supply all three extras.
		mLibraryHour = intent.getParcelableExtra(INTENT_KEY_LIBRARYHOUR);
		mOpenTimeItemList = intent
				.getParcelableArrayListExtra(INTENT_KEY_OPENTIMEITEM);
		mCardRequirementItemList = intent
				.getParcelableArrayListExtra(INTENT_KEY_CARDREQUIREMENTITEM);
		mPictureUrl = intent.getStringExtra(INTENT_KEY_PICTUREURLITEM);

		// The dialog stays up until the picture task's onPostExecute closes it, and that happens
		// whether or not the download succeeded.
		mPromptInfoDialog = new PromptInfoDialog(this);
		mPromptInfoDialog.showDialogInfo();

		// The layout must be inflated before buildView, because every findViewById there depends
		// on it.
		setContentView(R.layout.readingtimedetail);

		buildView();

		// The task starts last so that mPic is already assigned when onPostExecute runs on the UI
		// thread.
		new ReadingTimeDetailPicAsyncTask().execute(mPictureUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void buildView() {
		buildTopView();

		buildMainView();
		
		buildBottomView();
	}

	private void buildTopView() {
		// 顶层view的加载
		TitleBar tb = (TitleBar) this.findViewById(R.id.titleactionbar);

		// 标题设置
		tb.setTitle(R.string.readingtime);

		// 左边返回按钮设置
		ImageButton btLeft = new ImageButton(this);
		btLeft.setImageResource(R.drawable.back);
		btLeft.setBackgroundResource(0);
		tb.setLeftView(btLeft);

		btLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// RESULT_OK reaches a caller that used startActivityForResult.
				setResult(RESULT_OK);

				ReadingTimeDetailActivity.this.finish();
			}
		});

		// 右边图标
		ImageButton btRight = new ImageButton(this);
		btRight.setImageResource(R.drawable.set);
		btRight.setBackgroundResource(0);
		btRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置按钮
				Intent i = new Intent(ReadingTimeDetailActivity.this, SettingActivity.class);
				startActivity(i);

				// This screen is finished after settings starts, so back from settings does not
				// return here.
				ReadingTimeDetailActivity.this.finish();
			}
		});

		tb.setRightView(btRight);
	}

	private void buildMainView() {
		TextView roomName = (TextView) this.findViewById(R.id.tv1_readingtimedetail);
		roomName.setText(mLibraryHour.mReadingRoomName);

		TextView totalSeats = (TextView) this.findViewById(R.id.tv3_readingtimedetail);
		totalSeats.setText(mLibraryHour.mTotalSeats);

		TextView collectionType = (TextView) this.findViewById(R.id.tv5_readingtimedetail);
		collectionType.setText(mLibraryHour.mCollectionType);

		TextView servicesType = (TextView) this.findViewById(R.id.tv7_readingtimedetail);
		servicesType.setText(mLibraryHour.mServicesType);

		TextView readerCards = (TextView) this.findViewById(R.id.tv9_readingtimedetail);
		// Each card name is followed by one space, so items "A" and "B" give "A B ", and an empty
		// list leaves the text empty.
		String strReaderCard = "";
		for (int i = 0; i < mCardRequirementItemList.size(); i++) {
			strReaderCard = strReaderCard
					+ mCardRequirementItemList.get(i).mCardFunctionName + " ";
		}
		TextView openTime = (TextView) this.findViewById(R.id.tv11_readingtimedetail);
		readerCards.setText(strReaderCard);
		String strOpenTime = "";
		// Each item adds its weekday and then its time, each followed by a space, so two items
		// give "Mon 9-17 Tue 9-17 " on a single line.
		for (int i = 0; i < mOpenTimeItemList.size(); i++) {
			strOpenTime = strOpenTime + mOpenTimeItemList.get(i).mWeekDay + " ";
			strOpenTime = strOpenTime + mOpenTimeItemList.get(i).mOpenTime + " ";
		}
		openTime.setText(strOpenTime);

		TextView holidayOpenTime = (TextView) this.findViewById(R.id.tv12_readingtimedetail);
		holidayOpenTime.setText(getString(R.string.readingtimedetail_holidaytime)
				+ mLibraryHour.mHolidayOpenTime);

		// onPostExecute writes into this field, so it must be set before the picture task
		// finishes.
		mPic = (ImageView) findViewById(R.id.imageView1_readingtimedetail);
	}
	
	private void buildBottomView() {
		ActivityCommonToolbar ac = (ActivityCommonToolbar) this
				.findViewById(R.id.activity_common_toolbar);
		ImageButton button = (ImageButton) ac
				.findViewById(R.id.button_shlib_info);
		button.setImageResource(R.drawable.shlib_info_selected);
	}

	// 将InputStream读完并转换成byte数组，之后关闭流
	private byte[] getBytes(InputStream is) throws IOException {
		// The stream is read in 1024-byte chunks until read returns -1. The finally block closes
		// the stream even when a read throws, and the exception then propagates to the caller.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len;
		byte[] buf = new byte[1024];
		try {
			while (true) {
				len = is.read(buf, 0, 1024);
				if (len == -1) {
					break;
				}
				baos.write(buf, 0, len);
				baos.flush();
			}
		} finally {
			is.close();
		}
		byte[] b = baos.toByteArray();
		baos.close();
		return b;
	}

	class ReadingTimeDetailPicAsyncTask extends AsyncTask<String, Integer, Bitmap> {
		/**
		 * This stays null if the URL is malformed, the read fails or decoding fails, so
		 * onPostExecute receives null and setImageBitmap shows no image.
		 */
		Bitmap bitmap = null;

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				InputStream is = url.openConnection().getInputStream();
				byte[] bt = getBytes(is);
				// decodeByteArray returns null when the bytes are not a decodable image.
				bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			mPic.setImageBitmap(result);

			// This closes the dialog in every case, including when result is null.
			mPromptInfoDialog.close();
		}

	}
}
