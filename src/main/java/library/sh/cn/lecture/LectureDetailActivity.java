/*
 * Shows one lecture passed in through Intent extras (lecture, speaker and optional JPEG image
 * bytes) and offers sharing, favourites, SMS booking and online booking. The three action buttons
 * run only when the "data" preferences hold a non-empty "authresult". Before acting they also
 * reload the reader number, which is used as the owner key in every local database write.
 * Favourites go into two tables through DatabaseHelper's shared database. Online booking sends a
 * web request and stores the order locally only when the lecture needs booking and the current
 * time falls inside the booking window.
 */
package library.sh.cn.lecture;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.lecture.sinaweibo.Oauth2;
import library.sh.cn.lecture.sinaweibo.OauthBase;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.LeExFavoriteDatabase;
import library.sh.cn.shlib.data.LectureFavoriteDatabase;
import library.sh.cn.shlib.data.LectureOrderDatabase;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.LectureInfo;
import library.sh.cn.web.query.result.LectureInfoSpeakerItem;
import library.sh.cn.web.query.result.LectureOrderInfo;
import library.sh.cn.web.query.result.ParserLectureOrder;

/**
 * 讲座预览
 */
public class LectureDetailActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String INTENT_KEY_LECTUREINFO = "lectureinfos";
	
	// 数据库互斥单例
	private DatabaseHelper mDbHelper;
	// 数据存储
	private SharedPreferences mSharedData;
	// 从列表传递来的讲座
	private LectureInfo mLectureInfos = null;
	// 图片
	public Bitmap mBitmap = null;
	// 从列表传递来的讲座介绍
	private LectureInfoSpeakerItem mSpeaker = null;
	// 读者证号
	private String mReaderID;
	// 判断是否登陆
	private String mAuthResult = "";
	/**
	 * Shared OAuth helper instance used by the share button to start authorization with the
	 * prepared share text.
	 */
	private OauthBase mCurrentOauth = Oauth2.getInstance();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lecturedetail);
		mDbHelper = DatabaseHelper.getInstance();
		mSharedData = getSharedPreferences("data", Activity.MODE_PRIVATE);
		// The reader number defaults to an empty string when no one has logged in; onClick reads
		// it again in case the login changed.
		mReaderID = mSharedData.getString("username", "");
		buildview();
	}

	private void buildview() {
		buildTopView();
		buildMainView();
		buildBottomView();
	}

	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.lecturedetail_title);

		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//设置返回结果并关闭当前Activity
				setResult(RESULT_OK);  //RESULT_OK == -1
				finish();
			}
		});
		
		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.branch);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hands the share text to the OAuth helper, which is given OauthorWebActivity as
				// the activity to use for authorization.
				mCurrentOauth.authorize(LectureDetailActivity.this, OauthorWebActivity.class, lectureInfoToString());
			}
		});
		titleBar.setRightView(rightButton);
	}
	/**
	 * 分享数据：讲座名称 时间 演讲人 分享字段
	 * @return 分享的数据
	 */
	private String lectureInfoToString() {
		// Builds the share text from a resource prefix, then the lecture name, start time and
		// speaker name, each followed by a comma, then four fixed resource strings. The speaker
		// comes from the lecture's own speaker item, not from the separately passed mSpeaker, and
		// an absent item leaves an empty field.
		String sign = ",";
		StringBuffer result = new StringBuffer();
		result.append(getString(R.string.lectureshare));
		result.append(mLectureInfos.mLectureName).append(sign);
		result.append(mLectureInfos.mStartTime).append(sign);
		if (mLectureInfos.mSpeakerItem != null && !mLectureInfos.mSpeakerItem.equals("")) {
			result.append(mLectureInfos.mSpeakerItem.mName).append(sign);
		} else {
			 result.append("").append(sign);
		}
		result.append(getString(R.string.weibo_detail));
		result.append(getString(R.string.weibo_detail_lecture));
		result.append(getString(R.string.weibo_come));
		result.append(getString(R.string.weiboshare));
		return result.toString();
			
	}
	/* 通过返回值确定是否是授权成功后的data */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any activity returning RESULT_OK, whatever its request
		// code, shows the share-success toast.
		switch(resultCode){
		case RESULT_OK:
			Toast.makeText(this,getString(R.string.sharesuccess),Toast.LENGTH_LONG).show();
			break;
		}
	}
	private void buildMainView() {
		//从父Activity中读取类LectureInfo的对象
		mLectureInfos = getIntent().getParcelableExtra(INTENT_KEY_LECTUREINFO);
		mSpeaker = getIntent().getParcelableExtra(LectureActivity.INTENT_KEY_SPEAKER);
		// The image bytes are present only when LectureActivity found the speaker image in its
		// cache; otherwise this is null and the placeholder icon is used.
		byte[] imgBuff=getIntent().getByteArrayExtra(LectureActivity.INTENT_KEY_BITMAP);

		// 设置讲座主题
		TextView lectureName = (TextView) findViewById(R.id.tv1_lecturedetail_title);
		lectureName.setText(mLectureInfos.mLectureName);
		// 设置演讲人
		TextView speakerName = (TextView) findViewById(R.id.tv2_lecturedetail_speaker);
		if (mSpeaker != null) {
			if (mSpeaker.mName == null || mSpeaker.mName.equals("")) {
				speakerName.setText("");
			} else
				speakerName.setText(mSpeaker.mName);
		} else
			speakerName.setText("");
		// 设置地点
		TextView lectureplace = (TextView) findViewById(R.id.tv2_lecturedetail_place);
		lectureplace.setText(" ");
		// 设置讲座举办时间
		TextView lectureTime = (TextView) findViewById(R.id.tv2_lecturedetail_time);
		lectureTime.setText(mLectureInfos.mStartTime);
		// 设置截至预定时间
		TextView lectureBespeakTime = (TextView) findViewById(R.id.tv2_lecturedetail_btime);
		lectureBespeakTime.setText(mLectureInfos.mEndOrderDate);
		//设置演讲人头像
		ImageView mSpeakerHead=(ImageView) findViewById(R.id.iv_lecturedetail_head);
		if(imgBuff==null){
			mSpeakerHead.setImageResource(R.drawable.icon_shlib);
		}else{
			Bitmap bmp = BitmapFactory.decodeByteArray(imgBuff, 0,imgBuff.length);
			mSpeakerHead.setImageBitmap(bmp);
		}
		//设置演讲人介绍
		TextView mSpeakerDetail=(TextView) findViewById(R.id.tv_lecturedetail_headcontent);
		if (mSpeaker != null) {
			if (mSpeaker.mIntro == null || mSpeaker.mIntro.equals("")) {
				mSpeakerDetail.setText("");
			} else
				mSpeakerDetail.setText(mSpeaker.mIntro);
		} else
			mSpeakerDetail.setText("");
		//设置讲座详细介绍
		TextView lectureDetail = (TextView) findViewById(R.id.tv_lecturedetail_text);
		// Only null gets a single space here; an empty intro is shown as is.
		if (mLectureInfos.mLectureIntro == null)
			lectureDetail.setText(" ");
		else
			lectureDetail.setText(mLectureInfos.mLectureIntro);
		
		// 监听器
		ImageButton lectureFavorite = (ImageButton) findViewById(R.id.imgbtn_lecturedetail_favorite);
		lectureFavorite.setOnClickListener(this);

		ImageButton messageBook = (ImageButton) findViewById(R.id.imageButton_lecturedetail_messagebook);
		messageBook.setOnClickListener(this);

		ImageButton onlineBook = (ImageButton) findViewById(R.id.imageButton_lecturedetail_onlinebook);
		onlineBook.setOnClickListener(this);
	}

	// button的监听事件
	@Override
	public void onClick(View v) {
		// A non-empty "authresult" is treated as logged in. Without it none of the three actions
		// runs and only a prompt is shown.
		if (mSharedData != null) {
			mAuthResult = mSharedData.getString("authresult", "");
			mReaderID = mSharedData.getString("username", "");
			if (!mAuthResult.equals("")) {
                if (v.getId() == R.id.imgbtn_lecturedetail_favorite) {//收藏
                    collectionFavorite();
                } else if (v.getId() == R.id.imageButton_lecturedetail_messagebook) {//短信预定
                    smsBook();
                } else if (v.getId() == R.id.imageButton_lecturedetail_onlinebook) {//在线预定
                    onLineBook();
                }
			} else {
				Toast.makeText(this, getString(R.string.collection_logout), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	// 收藏
	private void collectionFavorite() {
		// Writes the lecture to the lecture-favourite table and a summary row to the favourites
		// list table, keyed by lecture name and reader number. A true result from queryName leads
		// to an insert; if the speaker is missing, its three fields become empty strings.
		LectureFavoriteDatabase lecturefavorites = LectureFavoriteDatabase
				.getInstance(this);
		// 插入讲座信息
		if (lecturefavorites.queryName(mDbHelper.getDatabase(),
				mLectureInfos.mLectureName, mReaderID)) {
			if (mSpeaker != null) {
				lecturefavorites.insert(mDbHelper.getDatabase(),
						mLectureInfos.mLectureName,
						mLectureInfos.mIsOrderNeeded,
						mLectureInfos.mLectureSeriesName,
						mLectureInfos.mLectureIntro,
						mLectureInfos.mStartTime,
						mLectureInfos.mStartOrderDate,
						mLectureInfos.mEndOrderDate, mLectureInfos.mOrderCode,
						mLectureInfos.mSMSNumber, mSpeaker.mName,
						mSpeaker.mIntro, mSpeaker.mImgUrl, mReaderID);
			} else
				lecturefavorites.insert(mDbHelper.getDatabase(),
						mLectureInfos.mLectureName,
						mLectureInfos.mIsOrderNeeded,
						mLectureInfos.mLectureSeriesName,
						mLectureInfos.mLectureIntro,
						mLectureInfos.mStartTime,
						mLectureInfos.mStartOrderDate,
						mLectureInfos.mEndOrderDate, mLectureInfos.mOrderCode,
						mLectureInfos.mSMSNumber, "", "", "", mReaderID);
		}

		// The toast depends only on this second table. A lecture already present here shows the
		// failure message even if the first table accepted a new row.
		LeExFavoriteDatabase leexfavorites = LeExFavoriteDatabase
				.getInstance(this);
		// 插入收藏列表信息
		if (leexfavorites.queryName(mDbHelper.getDatabase(),
				mLectureInfos.mLectureName, mReaderID)) {
			if (mSpeaker != null) {
				leexfavorites.insert(mDbHelper.getDatabase(), mSpeaker.mImgUrl,
						mLectureInfos.mLectureName,
						mLectureInfos.mLectureSeriesName, " ",
						mLectureInfos.mEndOrderDate, mReaderID);
			} else
				leexfavorites.insert(mDbHelper.getDatabase(), "",
						mLectureInfos.mLectureName,
						mLectureInfos.mLectureSeriesName, " ",
						mLectureInfos.mEndOrderDate, mReaderID);
			Toast.makeText(this, getString(R.string.collection_success), Toast.LENGTH_SHORT)
					.show();
		} else
			Toast.makeText(this, getString(R.string.collection_failed), Toast.LENGTH_SHORT)
					.show();

	}

	// 短信预定的触发
	private void smsBook() {
		// Opens the SMS app addressed to the lecture's SMS number with the body "JZ+<order
		// code>+<reader number>", so a code ABC and reader 123 give "JZ+ABC+123".
		Uri uri = Uri.parse("smsto:" + mLectureInfos.mSMSNumber);
		String smsContent = "JZ+" + mLectureInfos.mOrderCode + "+" + mReaderID;
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", smsContent);
		startActivity(it);
		// This activity closes once the SMS app is launched, so returning from it lands on the
		// previous screen.
		finish();
	}

	private void onLineBook() {

		// Sends the order request with the reader number in two argument slots and then parses the
		// response. The web call runs on the calling thread, which here is the UI thread.
		QueryWeb queryweb = new QueryWeb();
		ParserLectureOrder parserlectureorder = new ParserLectureOrder();
		String str = queryweb
				.sendLectureOrder(mReaderID, mLectureInfos.mOrderCode, "",
						mReaderID, "1");
		// A null response ends the method with no message shown to the user.
		if (str != null) {

			InputStream is = new ByteArrayInputStream(str.getBytes());
			LectureOrderInfo lectureorderinfo = parserlectureorder
					.getLectureOrderInfo(is);
			// 需要预定讲座的判断
			String isOrderNeeded = mLectureInfos.mIsOrderNeeded;
			// 预定的起始时间
			String startorderdate = mLectureInfos.mStartOrderDate;

			// 预定的截止时间
			String endorderdate = mLectureInfos.mEndOrderDate;
			// 设置日期格式
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			// Booking applies only when the lecture's flag is exactly the string "true"; any other
			// value shows the no-booking-needed message.
			if (isOrderNeeded.equals("true")) {
				// 插入已预订的讲座信息
				LectureOrderDatabase lectureorders = LectureOrderDatabase
						.getInstance(this);

				// 当前时间在预定截止时间之前,且在预定起始时间之后可以预定
				try {
					Date startTime = sDateFormat.parse(startorderdate);
					Date endTime = sDateFormat.parse(endorderdate);
					Date curTime = new Date();
					// Both bounds are exclusive and must parse as "yyyy-MM-dd HH:mm:ss". A start
					// of "…10:00:00" and an end of "…18:00:00" allow booking only strictly between
					// those times.
					if (curTime.before(endTime) && curTime.after(startTime)) {
						// 显示插入已预定讲座成功
						SharedPreferences sharedata = getSharedPreferences(
								"data", Activity.MODE_PRIVATE);
						String cardNo = sharedata.getString("username", "");
						// The duplicate check and the stored owner use the card number read fresh
						// from preferences. The order totals and identity code come from the
						// parsed server response.
						if (lectureorders.queryName(mDbHelper.getDatabase(),
								mLectureInfos.mLectureName, cardNo)) {
							lectureorders.insert(mDbHelper.getDatabase(),
									mLectureInfos.mLectureName,
									mLectureInfos.mLectureSeriesName,
									mLectureInfos.mStartTime, mReaderID,
									mLectureInfos.mOrderCode,
									lectureorderinfo.mTotalOrder,
									lectureorderinfo.mOrderIdentityCode, cardNo);
							Toast.makeText(this,
									getString(R.string.booklecture_success), Toast.LENGTH_SHORT)
									.show();
						} else
							// 如果已经预定就显示已经预定
							Toast.makeText(this,
									getString(R.string.booklecture_booked), Toast.LENGTH_SHORT)
									.show();
					} else
						// 不在预定时间
						Toast.makeText(this, getString(R.string.notbetweentime),
								Toast.LENGTH_SHORT).show();
				} catch (ParseException e) {
					// A date that does not match the format lands here and only prints the stack
					// trace, so the user sees no message.
					e.printStackTrace();
				}
			} else
				// 不需要预定讲座
				Toast.makeText(this, getString(R.string.noneedbooklecture), Toast.LENGTH_SHORT)
						.show();
		}
	}

	private void buildBottomView() {
		ActivityCommonToolbar toolbar = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);
		// Marks the lecture tab of the shared bottom toolbar as the selected one.
		ImageButton button = (ImageButton) toolbar.findViewById(R.id.button_lecture);
		button.setImageResource(R.drawable.lecture_selected);
	}
}
