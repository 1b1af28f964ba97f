/*
 * Shows the library holdings of one book, whose id comes in the starting intent, split into this
 * library ("sl") and other libraries. onCreate reads the id, shows a wait dialog, seeds the two
 * holding buckets and then builds the top, main and bottom views in that order. buildMainView runs
 * the web query and parser inline, sorts the parsed records into the buckets and closes the dialog
 * on each of its return paths. A radio group swaps the list adapter between the two buckets.
 */
package library.sh.cn.book_retrive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.common.TitleBar;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.BookCollectionDetail;
import library.sh.cn.web.query.result.ParserBookCollectionDetail;

public class BookCollectionStateActivity extends BaseActivity{
	/**
	 * Result code handed back to the caller when the back button closes this screen.
	 */
	public static final int STATE_CODE = 1;
	private QueryWeb mQueryWeb = new QueryWeb();
	private String mId;
	public final static String INTENT_KEY_ID = "id";
	private ListView mListView;
	private RadioGroup mRadioGroup;//全部馆藏状态列表的RadioGroup
	/**
	 * Keyed only by "sl" and "other"; both keys are put in onCreate before buildView, because the
	 * sorting loop and the radio listener call get() on them without a null check.
	 */
	private Map<String,ArrayList<BookCollectionDetail>>mBookCollectionList = new HashMap<String,ArrayList<BookCollectionDetail>>();
	private PromptInfoDialog mPromptInfoDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {// 完成activity所有准备工作
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();// 拿到intent
		mId = intent.getStringExtra(INTENT_KEY_ID);// 拿到id
		// 显示提示框
		mPromptInfoDialog = new PromptInfoDialog(this);
		// Shown before the layout and the query; buildMainView is responsible for closing it.
		mPromptInfoDialog.showDialogInfo();
		setContentView(R.layout.bookcollectionstate);
		mBookCollectionList.put("sl", new ArrayList<BookCollectionDetail>());
		mBookCollectionList.put("other", new ArrayList<BookCollectionDetail>());
		buildView();// 初始化view
	}
	
	private void buildView() {
		buildTopView();//Top View初始化
		buildMainView();//Main View初始化
		buildBottomView();//Bottom View初始化
	}

	private void buildTopView() {//Top View初始化
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.bookcollectionstate);
		ImageButton imageButton = new ImageButton(this);// 自定义返回上层的按钮
		imageButton.setImageResource(R.drawable.back);// 设置图案，可以根据状态使用不同的图案
		imageButton.setBackgroundResource(0);// 背景设置为空
        titleBar.setLeftView(imageButton);// titleBar关联按键
		imageButton.setOnClickListener(new View.OnClickListener() {// 注册事件
			public void onClick(View v) {// 接口实现，处理点击响应
				// An empty intent goes back with STATE_CODE so the caller's onActivityResult gets
				// a non-null data object.
				BookCollectionStateActivity.this.setResult(STATE_CODE,new Intent());
				BookCollectionStateActivity.this.finish();
			}
		});
		imageButton = new ImageButton(this);// 自定义刷新按钮
		imageButton.setImageResource(R.drawable.refresh);// 设置图案，可以根据状态使用不同的图案
		imageButton.setBackgroundResource(0);// 背景设置为空
        titleBar.setRightView(imageButton);// titleBar关联按键
		imageButton.setOnClickListener(new View.OnClickListener() {// 注册事件
			// Refresh has no action yet; the button is only shown.
			public void onClick(View v) {// 刷新暂无处理
			}
		});
	}
	
	private void buildMainView() {
		mListView = (ListView) findViewById(R.id.bookcollectionstatelist);
		ParserBookCollectionDetail bcdparser = new ParserBookCollectionDetail();
		// Only a single, non-empty id is queried; for example "123,456" contains a comma and is
		// skipped, leaving the list without an adapter, though the dialog is still closed below.
		if (mId!=null&&!mId.equals("")&&!mId.contains(","))
		{	
			// The request runs inline here, on the thread that called onCreate, so the screen is
			// built only after it returns.
			String strResult = mQueryWeb.sendBookCollectionDetail(mId);
		// On a null reply the dialog is closed and the method returns early, so neither the radio
		// listener nor any adapter is set up.
		if( strResult == null )
		{
			mPromptInfoDialog.close();
			return;
		}
		// The reply string is turned into bytes with the platform default charset before parsing.
		InputStream is = new ByteArrayInputStream(strResult.getBytes());
	    	bcdparser.getBookCollectionDetail(is);
	    	// The parsed records are read from the shared BookCollectionDetailInstance list, not
	    	// from a return value of the parser.
	    	ArrayList<BookCollectionDetail> listbookcollection = BookCollectionDetailInstance.getInstance().list;
	    	// 按馆藏地分为本馆("sl")和其他馆
	    	for (int i=0;i<listbookcollection.size();i++)
	    	{	
	    		// Only an exact "sl" location id goes to this library's bucket; any other id goes
	    		// to "other".
	    		if (listbookcollection.get(i).mBookLocationID.equals("sl"))
	    		mBookCollectionList.get("sl").add(listbookcollection.get(i));
	    		else
	    		mBookCollectionList.get("other").add(listbookcollection.get(i));
	    	}    	
	    	mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_bookcollectionstate);
	    	RadioButton shlibButton = (RadioButton) findViewById(R.id.button_shlib);
			// The button tags equal the map keys, which lets the listener find a bucket from the
			// checked button alone.
			shlibButton.setTag("sl");			
			RadioButton otherlibButton = (RadioButton) findViewById(R.id.button_otherlib);
			otherlibButton.setTag("other");
			mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A new adapter is built on each selection change, looked up by the tag of the
				// checked button.
				mListView.setAdapter(new BookCollectionStateAdapter(BookCollectionStateActivity.this, mBookCollectionList.get(group.findViewById(checkedId).getTag())));	
				}
			});
	    	// The "sl" bucket is shown first, before any radio button is clicked.
	    	mListView.setAdapter(new BookCollectionStateAdapter(this, mBookCollectionList.get("sl")));
		}
		mPromptInfoDialog.close();	
	}

	private void buildBottomView() {
		ActivityCommonToolbar actv = (ActivityCommonToolbar)findViewById(R.id.activity_common_toolbar);
		// Marks the book search tab as the selected one in the shared bottom toolbar.
		ImageButton  ib =(ImageButton)actv.findViewById(R.id.button_book_retrive);
		ib.setImageResource(R.drawable.book_retrive_selected);
	}
	
}
