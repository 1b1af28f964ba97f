/*
 * Shows one exhibition passed in by the list screen and lets the user share it or save it as a
 * favourite. onCreate builds the title bar, body and toolbar in that order. The body reads the
 * info, the image URL item and the optional JPEG bytes from the intent extras, and the share and
 * favourite handlers rely on the fields it sets. The share button hands a text summary to the
 * OAuth singleton, and onActivityResult shows a toast when a child returns RESULT_OK. The
 * favourite button stores the exhibition for the logged-in card number in two local tables.
 */
package library.sh.cn.lecture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.lecture.sinaweibo.Oauth2;
import library.sh.cn.lecture.sinaweibo.OauthBase;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.ExhibitionFavoriteDatabase;
import library.sh.cn.shlib.data.LeExFavoriteDatabase;
import library.sh.cn.web.query.result.ExhibitionInfo;
import library.sh.cn.web.query.result.ExhibitionInfoImgUrlItem;

public class ExhibitionDetailActivity extends BaseActivity
{
	private ExhibitionInfo mExhibitionInfos = null;
	private ExhibitionInfoImgUrlItem mImgUrlItem = null;
	/**
	 * Shared OAuth object from Oauth2.getInstance, used only by the share button.
	 */
	private OauthBase mCurrentOauth = Oauth2.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibitiondetail);
		buildview();
	}

	private void buildview()
	{
		buildTopView();
		buildMainView();
		buildBottomView();
	}

	private void buildTopView()
	{
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.exhibitiondetail_title);

		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Returns RESULT_OK to the list screen, which opened this one with
				// startActivityForResult.
				setResult(RESULT_OK);
				finish();
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.branch);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mCurrentOauth.authorize(ExhibitionDetailActivity.this, OauthorWebActivity.class,
						exhibitionInfoToString());
			}
		});
		titleBar.setRightView(rightButton);
	}

	/**
	 * Builds the share text from the share prefix, then name, open date and location each followed
	 * by a comma, then fixed trailing strings. StringBuffer appends a null field as the text
	 * "null".
	 */
	private String exhibitionInfoToString()
	{
		String sign = ",";
		StringBuffer result = new StringBuffer();
		result.append(getString(R.string.exhibitionshare));
		result.append(mExhibitionInfos.mExhibitionName).append(sign);
		result.append(mExhibitionInfos.mOpenDate).append(sign);
		result.append(mExhibitionInfos.mLocation).append(sign);
		result.append(getString(R.string.weibo_detail));
		result.append(getString(R.string.weibo_detail_exhibition));
		result.append(getString(R.string.weibo_come));
		result.append(getString(R.string.weiboshare));
		return result.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the result code is checked, so any child that finishes with RESULT_OK shows the
		// share-success toast.
		switch (resultCode)
		{
		case RESULT_OK:
			Toast.makeText(this, getString(R.string.sharesuccess), Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}

	private void buildMainView()
	{
		// Both parcelables must be present: the views below read mExhibitionInfos at once, and the
		// favourite handler reads mImgUrlItem.mImgUrl.
		mExhibitionInfos = getIntent().getParcelableExtra(ExhibitionActivity.INTENT_KEY_EXHIBITIONINFO);
		mImgUrlItem = getIntent().getParcelableExtra(
				ExhibitionActivity.INTENT_KEY_IMGURLITEM);
		// This extra is absent when the list had no cached bitmap for the row, and the default
		// icon is shown then.
		byte[] imgBuff = getIntent().getByteArrayExtra(ExhibitionActivity.INTENT_KEY_BITMAP);

		TextView exhibitionTitle = (TextView) findViewById(R.id.tv1_exhibitiondetail_title);
		exhibitionTitle.setText(mExhibitionInfos.mExhibitionName);

		TextView host = (TextView) findViewById(R.id.tv2_exhibitiondetail_host);
		host.setText(mExhibitionInfos.mHost);

		TextView place = (TextView) findViewById(R.id.tv2_exhibitiondetail_place);
		place.setText(mExhibitionInfos.mLocationInfo);

		TextView time = (TextView) findViewById(R.id.tv2_exhibitiondetail_time);
		if (mExhibitionInfos.mOpenDate == null)
		{
			time.setText("");
		}
		else
		{
			// Whenever mOpenDate is set, mCloseDate must also be set, and both need at least 10
			// characters for these fixed slices.
			time.setText(mExhibitionInfos.mOpenDate.subSequence(0, 4) + getString(R.string.year)
					+ mExhibitionInfos.mOpenDate.subSequence(5, 7) + getString(R.string.month)
					+ mExhibitionInfos.mOpenDate.subSequence(8, 10) + getString(R.string.day) + "-"
					+ mExhibitionInfos.mCloseDate.substring(0, 4) + getString(R.string.year)
					+ mExhibitionInfos.mCloseDate.substring(5, 7) + getString(R.string.month)
					+ mExhibitionInfos.mCloseDate.substring(8, 10) + getString(R.string.day));
		}

		TextView text = (TextView) findViewById(R.id.tv_exhibitiondetail_text);
		// A missing description shows a single space.
		if (mExhibitionInfos.mInfo == null)
		{
			text.setText(" ");
		}
		else
		{
			text.setText(mExhibitionInfos.mInfo);
		}

		ImageView img = (ImageView) findViewById(R.id.iv_exhibitiondetail_img);

		if (imgBuff == null)
		{
			img.setImageResource(R.drawable.icon_shlib);
		}
		else
		{
			Bitmap bmp = BitmapFactory.decodeByteArray(imgBuff, 0, imgBuff.length);
			img.setImageBitmap(bmp);
		}

		ImageButton exhibitionFavorite = (ImageButton) findViewById(R.id.imageButton_exhibitiondetail_fav);
		exhibitionFavorite.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				collectionExhibition();
			}
		});

	}

	private void collectionExhibition()
	{
		// Favourites are keyed by exhibition name and by the card number saved under "username" in
		// the "data" preferences, or the given default when none is stored.
		SharedPreferences sharedata = ExhibitionDetailActivity.this.getSharedPreferences("data",
				MODE_PRIVATE); // 读取登录用户信息
		String cardNo = sharedata.getString("username", "");
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();

		ExhibitionFavoriteDatabase exhibitionfavorites = ExhibitionFavoriteDatabase.getInstance(this);
		// A true result from queryName leads to an insert into the first table, and that outcome
		// has no toast of its own.
		boolean notCollected1 = exhibitionfavorites.queryName(dbHelper.getDatabase(), mExhibitionInfos.mExhibitionName,
				cardNo);
		if (notCollected1)
		{
			exhibitionfavorites.insert(dbHelper.getDatabase(), mExhibitionInfos.mExhibitionName,
					mExhibitionInfos.mOpenDate, mExhibitionInfos.mCloseDate, mExhibitionInfos.mHost,
					mExhibitionInfos.mInfo, mExhibitionInfos.mLocation, mExhibitionInfos.mLocationFloor,
					mExhibitionInfos.mLocationInfo, mExhibitionInfos.mLocationRoomNumber, mImgUrlItem.mImgUrl, cardNo);
		}

		// The second table is checked and written independently of the first. Its dates are cut to
		// their first 10 characters; without an open date both are " ", the favourites list's mark
		// for an item without dates.
		LeExFavoriteDatabase leexfavorites = LeExFavoriteDatabase.getInstance(ExhibitionDetailActivity.this);
		boolean notCollected2 = leexfavorites.queryName(dbHelper.getDatabase(), mExhibitionInfos.mExhibitionName, cardNo);
		// The toast reflects only this second table. It reports success when a row is inserted
		// here and failure otherwise, even if the first table was just written.
		if (notCollected2)
		{
			leexfavorites.insert(dbHelper.getDatabase(), mImgUrlItem.mImgUrl, mExhibitionInfos.mExhibitionName,
					mExhibitionInfos.mHost, mExhibitionInfos.mOpenDate == null ? " " : mExhibitionInfos.mOpenDate.substring(0, 10),
					mExhibitionInfos.mOpenDate == null ? " " : mExhibitionInfos.mCloseDate.substring(0, 10), cardNo);
			Toast.makeText(ExhibitionDetailActivity.this, getString(R.string.collection_success), Toast.LENGTH_SHORT)
					.show();
		}
		else
		{
			Toast.makeText(ExhibitionDetailActivity.this, getString(R.string.collection_failed), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void buildBottomView()
	{
		// Marks the lecture button of the shared toolbar as selected.
		ActivityCommonToolbar acToolbar = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);
		ImageButton lecture = (ImageButton) acToolbar.findViewById(R.id.button_lecture);
		lecture.setImageResource(R.drawable.lecture_selected);

	}
}
