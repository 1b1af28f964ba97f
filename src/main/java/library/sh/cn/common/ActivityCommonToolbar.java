/*
 * Toolbar layout that, once its children are inflated, turns five image buttons into shortcuts.
 * Each tap starts a fixed screen and finishes the screen hosting the toolbar, so switching
 * sections replaces the current screen instead of stacking on it. The inflated layout must contain
 * every listed button id, and the context must be an Activity.
 */
package library.sh.cn.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.book_retrive.BookRetriveActivity;
import library.sh.cn.branchlib_nav.BranchlibNavActivity;
import library.sh.cn.lecture.LectureExhibitionActivity;
import library.sh.cn.read_service.ReadServiceActivity;
import library.sh.cn.shlib_info.ShlibInfoActivity;

public class ActivityCommonToolbar extends LinearLayout  {

	public ArrayList<Item> mItems = new ArrayList<Item>();
	public Context mContext = null;

	/**
	 * Binds one button to one target screen. The intent is built once here and reused on every
	 * tap.
	 */
	public class Item {
		public ImageButton mBtn = null;
		public Intent mIntent = null;
		public Context mContext = null;
		public Activity mActivity = null;
		
		/**
		 * constructor function
		 * 
		 * @param btn
		 * @param context
		 * @param act
		 */
		public Item(ImageButton btn, Context context, final Class<?> act) {
			mBtn = btn;
			mIntent = new Intent(context,act);
			mContext = context;
			// The cast throws ClassCastException unless the toolbar was inflated with an Activity
			// context.
			mActivity = (Activity)context;
			//去掉按钮的背景图片
			mBtn.setBackgroundResource(0);
			mBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
										
					mContext.startActivity(mIntent);
					mActivity.finish();
								
				}
			});
		}
	}
	
	/**
	 * This two-argument constructor is the one used when the toolbar is declared in an XML layout.
	 */
	public ActivityCommonToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;		
	}
	
	@Override
	public void onFinishInflate() {
		Item bookRetriveButton = new Item((ImageButton) findViewById(R.id.button_book_retrive),mContext,
				BookRetriveActivity.class);
		mItems.add(bookRetriveButton);
		
		Item readServiceButton = new Item((ImageButton) findViewById(R.id.button_read_services),mContext, ReadServiceActivity.class);
		mItems.add(readServiceButton);
		
		Item lectureButton = new Item((ImageButton) findViewById(R.id.button_lecture),mContext,LectureExhibitionActivity.class);
		mItems.add(lectureButton);
		
		Item shLibraryInfoButton = new Item((ImageButton) findViewById(R.id.button_shlib_info),mContext, ShlibInfoActivity.class);
		mItems.add(shLibraryInfoButton);
		
		Item branchLibNavButton = new Item((ImageButton) findViewById(R.id.button_branchlib_navigation),mContext,
				BranchlibNavActivity.class);
		mItems.add(branchLibNavButton);


	}

	
}
