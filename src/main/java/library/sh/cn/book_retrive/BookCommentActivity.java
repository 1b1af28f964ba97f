/*
 * Lists book comments that the caller passes in as a parcelable list extra, under
 * BRdetailActivity.INTENT_KEY_BOOKCOMMENT. onCreate sets the layout, takes the inflater and the
 * list, and only then builds the views, because the inner adapter reads both activity fields while
 * it renders rows. Each row shows a title, the author with a resource prefix in front, and the
 * comment text.
 */
package library.sh.cn.book_retrive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.web.query.result.DouBanComments;

public class BookCommentActivity extends BaseActivity{
	/**
	 * Used by the inner adapter to inflate rows, so it must be set before buildView.
	 */
	private LayoutInflater mInflater;
	private ArrayList<DouBanComments> mDouBanCommentsList;
	private ListView mListView;
	/**
	 * Result code sent back when the back button closes this screen.
	 */
	public static final int COMMENT_CODE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {// 完成activity所有准备工作
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookcomment);

		mInflater = getLayoutInflater();// 拿到布局服务
		// The list object from the intent is used as is; the adapter reads this field on every
		// getCount and getView call.
		mDouBanCommentsList = getIntent().getParcelableArrayListExtra(BRdetailActivity.INTENT_KEY_BOOKCOMMENT);
		buildView();// 初始化view		
	}
	
	private void buildView() {
		buildTopView();//初始化Top View
	    buildMainView();//初始化Main View
	    buildBottomView();//初始化Bottom View
	}

	private void buildTopView() {
		TitleBar mytitleBar = (TitleBar) findViewById(R.id.titleactionbar);
		mytitleBar.setTitle(R.string.bookcomment_title);
		ImageButton mybutton = new ImageButton(this);// 自定义返回上层的按钮
		mybutton.setImageResource(R.drawable.back);// 设置图案，可以根据状态使用不同的图案
		mybutton.setBackgroundResource(0);// 背景设置为空
        mytitleBar.setLeftView(mybutton);// titleBar关联按键
        mybutton.setOnClickListener(new View.OnClickListener() {// 注册事件
			public void onClick(View v) {// 接口实现，处理点击响应
				// Only the code is returned; no data intent goes back.
				BookCommentActivity.this.setResult(COMMENT_CODE);
				BookCommentActivity.this.finish();
			}
		});
	}
	private void buildMainView() {
		mListView = (ListView) findViewById(R.id.bookcommentlist);
		BookCommentAdapter mBookCommentAdapter = new BookCommentAdapter();
    	mListView.setAdapter(mBookCommentAdapter);
	}
	
	private void buildBottomView() {
		ActivityCommonToolbar actv = (ActivityCommonToolbar)findViewById(R.id.activity_common_toolbar);
		ImageButton  ib =(ImageButton)actv.findViewById(R.id.button_book_retrive);		
		ib.setImageResource(R.drawable.book_retrive_selected);
	}
	    
	/**
	 * An inner class rather than a static one, so it can reach mDouBanCommentsList, mInflater and
	 * getString of the enclosing activity.
	 */
	class BookCommentAdapter extends BaseAdapter{
		
		@Override
		public int getCount()
		{
			return mDouBanCommentsList.size();
		}
		@Override
		public Object getItem(int position)
		{
			return mDouBanCommentsList.get(position);
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if(convertView == null)
			{
				// A row is inflated and its three TextViews are cached only when there is no
				// recycled view to reuse.
				convertView = mInflater.inflate(R.layout.bookcomment_item,null);// 根据ID拿到一个View
				holder = new ViewHolder();
				holder.textTitle =(TextView) convertView.findViewById(R.id.tv1_bookcomment_item);
				holder.textAuthor =(TextView) convertView.findViewById(R.id.tv2_bookcomment_item);
				holder.textContent =(TextView) convertView.findViewById(R.id.tv3_bookcomment_item);
				convertView.setTag(holder);// 将holder保存到View中，holder是一个缓存
			}
			else
				holder = (ViewHolder) convertView.getTag();// 拿到缓存

			// 设置textview显示的内容
			String prefix = getString(R.string.comment_come);
			// When the list is null, the row is filled with blanks and the author line shows only
			// the prefix.
			if(mDouBanCommentsList != null){
				holder.textTitle.setText(mDouBanCommentsList.get(position).mCommentTitle);
				holder.textAuthor.setText(prefix+mDouBanCommentsList.get(position).mCommentAuthor);
				holder.textContent.setText(mDouBanCommentsList.get(position).mCommentText);
			}else{
				holder.textTitle.setText("");
				holder.textAuthor.setText(prefix+"");
				holder.textContent.setText("");
			}
			return convertView;
	
		}
		
	}
	
    /**
     * Caches one row's three TextViews in the row's tag.
     */
    static class ViewHolder
    {
    	TextView textTitle;
    	TextView textAuthor;
    	TextView textContent;
    }			
}
