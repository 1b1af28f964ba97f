/*
 * Book search start screen. The text field holds the keyword, and its tag holds the search field
 * name: "title" by default, "author", or a type picked in a dialog for the third radio button.
 * search checks for a connected network and opens BrListActivity with the extras "tag" and
 * "keyword". The title bar opens help and settings, and the scan and speech buttons open their own
 * screens. onActivityResult fills the field from a returned action string and, for GET_CODE,
 * starts an ISBN search at once. Analytics sessions follow onResume and onPause.
 */
package library.sh.cn.book_retrive;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import library.sh.cn.R;
import library.sh.cn.ShanghaiLibraryHelpActivity;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;

public class BookRetriveActivity extends BaseActivity implements
		View.OnClickListener {

	private static final int GET_CODE = 0;
	private static final int SET_CODE = 1;
	/**
	 * Request code for the voice screen; its reply only fills the text field.
	 */
	private static final int SPEECH_CODE = 2;
	/**
	 * Request code used for each launch of BrListActivity; onActivityResult has no case for it.
	 */
	public final static int BOOKRETRIVE_CODE = 3;
	private ConnectivityManager mConn;
	private TextView mTextView;
	private RadioButton mRbOther;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_retrive);
		buildView();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// MobclickAgent's onResume and onPause are called in pairs so that it can time each visit
		// to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void buildView() {
		buildTopView(); // 初始化top view
		buildMainView(); // 初始化main view
		buildBottomView(); // 初始化bottom view
	}

	private void buildTopView() {
		TitleBar mytitleBar = (TitleBar) findViewById(R.id.titleactionbar);
		mytitleBar.setTitle(R.string.bookretrive_title);
		ImageButton mybutton = new ImageButton(this);// 自定义帮助按钮
		mybutton.setImageResource(R.drawable.help);// 设置图案，可以根据状态使用不同的图案
		mybutton.setBackgroundResource(0);// 背景设置为空
		mytitleBar.setLeftView(mybutton);// titleBar关联按键
        mybutton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent help = new Intent(BookRetriveActivity.this,ShanghaiLibraryHelpActivity.class);
				BookRetriveActivity.this.startActivity(help);				
			}	
        });
		mybutton = new ImageButton(this);// 自定义设置按钮
		mybutton.setImageResource(R.drawable.set);// 设置图案，可以根据状态使用不同的图案
		mybutton.setBackgroundResource(0);// 背景设置为空
		mybutton.setOnClickListener(new View.OnClickListener() {// 注册事件
					public void onClick(View v) {// 接口实现，处理点击响应
						Intent setting = new Intent(BookRetriveActivity.this,
								SettingActivity.class);
						// Settings is started for a result, but onActivityResult has no SET_CODE
						// case, so its reply is ignored.
						startActivityForResult(setting, SET_CODE);
					}
				});
		mytitleBar.setRightView(mybutton);// titleBar关联按键
	}

	private void buildMainView() {

		mTextView = (TextView) findViewById(R.id.autoCompleteTextView);
		// The search ImageView and the two ImageButtons below all go to this activity's onClick,
		// which tells them apart by view id.
		ImageView mybutton = (ImageView) findViewById(R.id.imageView_search);
		mybutton.setOnClickListener(this);

		// The variable's type is ImageView, and the cast to ImageButton works because ImageButton
		// is a subclass of it.
		mybutton = (ImageButton) findViewById(R.id.imageButton_scan);
		mybutton.setBackgroundResource(0);// 背景设置为空
		mybutton.setOnClickListener(this);

		mybutton = (ImageButton) findViewById(R.id.imageButton_openspeechrecognition);
		mybutton.setBackgroundResource(0);// 背景设置为空
		mybutton.setOnClickListener(this);

		RadioGroup rgroup = (RadioGroup) findViewById(R.id.radioGroup_bookretrive);
		RadioButton tRadioButton = (RadioButton) findViewById(R.id.radioButton1_title);
		// Each tag is the field name that search sends as the "tag" extra.
		tRadioButton.setTag("title");
		tRadioButton.setOnClickListener(mListener);
		RadioButton aRadioButton = (RadioButton) findViewById(R.id.radioButton2_author);
		aRadioButton.setTag("author");
		aRadioButton.setOnClickListener(mListener);
		mRbOther = (RadioButton) findViewById(R.id.radioButton3_other);
		mRbOther.setTag("ISBN");
		mRbOther.setOnClickListener(mListener);

		// 默认按题名检索
		mTextView.setTag(tRadioButton.getTag().toString());
		
	}

	private View.OnClickListener mListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag is copied when the button is clicked. For the third button, the dialog
			// then writes its choice to the button's tag and to mTextView.
			mTextView.setTag(v.getTag().toString());
			// The third button's current tag has already been copied: "ISBN" at first, or the last
			// pick from the dialog. A pick in the dialog then overwrites it.
			if (R.id.radioButton3_other == v.getId()) {
				DialogShow();
			}
		}
	};
	private void DialogShow() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.typename))
				.setSingleChoiceItems(R.array.booktype, 0,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The pick is stored on the button, so the next click on it copies
								// the same value again.
								mRbOther.setTag(getResources().getStringArray(R.array.booktypename)[which]);
								mTextView.setTag(mRbOther.getTag());
								dialog.dismiss();
							}
						}).setNegativeButton(getString(R.string.typecancel), null)
				.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageView_search) {
			search();
		} else if (v.getId() == R.id.imageButton_scan) {
			scan();
		} else if (v.getId() == R.id.imageButton_openspeechrecognition) {
			Intent intent = new Intent(BookRetriveActivity.this,
					VoiceRecognitionActivity.class);
			startActivityForResult(intent, SPEECH_CODE);
		}
	}

	/**
	 * 用于图书检索
	 */
	private void search() {
		mConn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConn.getActiveNetworkInfo();
		// A null active network means no connection, so only a toast is shown.
		if (mNetworkInfo == null) {
			Toast.makeText(BookRetriveActivity.this,
					getString(R.string.network_error), Toast.LENGTH_SHORT)
					.show();
		} else {
			// Any state other than CONNECTED, CONNECTING for example, gets the same error toast.
			if (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
				String tag = mTextView.getTag().toString();
				if (tag == null) {
					tag = "title";
				}
				// The keyword is sent as typed, even when it is empty.
				String keyword = mTextView.getText().toString();
				Bundle mBundle = new Bundle();
				mBundle.putString("tag", tag);
				mBundle.putString("keyword", keyword);
				Intent list = new Intent(BookRetriveActivity.this,
						BrListActivity.class);
				list.putExtras(mBundle);
				startActivityForResult(list, BOOKRETRIVE_CODE);
			} else {
				Toast.makeText(BookRetriveActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void scan() {
		Intent intent = new Intent(BookRetriveActivity.this,
				CaptureActivity.class);
		// The scan screen is started without a request code, so no reply comes back to
		// onActivityResult from here.
		BookRetriveActivity.this.startActivity(intent);
	}

	/**
	 * activity间带返回值的跳转
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes with no case here are ignored.
		switch (requestCode) {
		case GET_CODE:
			if (data == null) {
				mTextView.setHint(getString(R.string.search_hint));
			} else {
				// The returned action string is the keyword; it is shown in the field and searched
				// right away with the tag "ISBN".
				mTextView.setText(data.getAction());
				//扫描图书的检索
				Bundle mBundle = new Bundle();
				mBundle.putString("tag", "ISBN");
				mBundle.putString("keyword", data.getAction());
				Intent list = new Intent(BookRetriveActivity.this,
						BrListActivity.class);
				list.putExtras(mBundle);
				startActivityForResult(list, BOOKRETRIVE_CODE);
			}
			break;
		case SPEECH_CODE:
			if (data == null) {
				mTextView.setHint(getString(R.string.search_hint));
			} else {
				// Recognized speech only fills the field; the user still taps search.
				mTextView.setText(data.getAction());
			}
			break;
		}
	}

	private void buildBottomView() {
		ActivityCommonToolbar actv = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);
		ImageButton ib = (ImageButton) actv.findViewById(R.id.button_book_retrive);
		// Marks the book search tab as the selected one in the shared bottom toolbar.
		ib.setImageResource(R.drawable.book_retrive_selected);
	}
	
}
