/*
 * Lists one card's lecture bookings and deletes one when it is tapped. The constructor loads the
 * orders through LectureOrderDatabase, then inflates one row view per order up front into
 * mViewList. getView fills the stored view for a position and returns it instead of recycling
 * convertView. onItemClick deletes the order's database row by its id, removes the order from the
 * in-memory list and tells the list to redraw.
 */
package library.sh.cn.read_service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import library.sh.cn.R;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.LectureOrder;
import library.sh.cn.shlib.data.LectureOrderDatabase;

public class MyLectureDeleteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	
	private ArrayList<LectureOrder> mLectureOrders = null;
	private Context context;
	
	protected LayoutInflater mInflater;
	protected SQLiteDatabase mDatabase;
	/**
	 * When true, each row's CheckedTextView gets the delete icon as its check mark.
	 */
	protected boolean mIsCheckBox;//用于标识是否使用check
	
	/**
	 * This holds one pre-built row per order, with the same index as mLectureOrders when the
	 * adapter is built.
	 */
	protected List<View> mViewList = new ArrayList<View>();
	public String mCardNo;
	public MyLectureDeleteAdapter(Context context, SQLiteDatabase db,
			 boolean isCheckBox,String cardno)
    {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatabase = db;
        mIsCheckBox = isCheckBox;
        mCardNo = cardno;

        LectureOrderDatabase.getInstance(context).queryLectureOrderInfoByCardNo(db, cardno);
        mLectureOrders = LectureOrderDatabase.getInstance(context).getLectureOrders();
        
        initView();
    }
	
	private void initView()
	{
		// This runs once, from the constructor, so the number of views matches the number of
		// orders loaded at that time.
		for(int i = 0;i < mLectureOrders.size();i++){
			final View convertView = mInflater.inflate(R.layout.mylecturedelete_item,null);
			if(mIsCheckBox){
				CheckedTextView ctCheck = (CheckedTextView)convertView.findViewById(R.id.checkedtext2);
				ctCheck.setCheckMarkDrawable(R.drawable.delete_icon);
			}
			mViewList.add(convertView);
		}
	}

	public int getCount() {
		return mLectureOrders.size();
	}

	public Object getItem(int position) {
		return mLectureOrders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored, and positions past the end of the order list return null.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		ViewHolder holder = null;
		if(position >= mLectureOrders.size()){
			return null;
		}
		else{
			// The views are looked up on every call, because the pre-built rows carry no holder
			// tag.
			holder = new ViewHolder();
			View v = mViewList.get(position);
			holder.title = (TextView)v.findViewById(R.id.textView1_mylecturedelete);
			holder.titleAbout = (TextView)v.findViewById(R.id.nameabout_mylecturedelete_item);
			holder.time = (TextView)v.findViewById(R.id.textView2_mylecturedelete);
			holder.cardID = (TextView)v.findViewById(R.id.textView3_mylecturedelete);
			holder.bookNO = (TextView)v.findViewById(R.id.textView4_mylecturedelete);
			
			holder.title.setText(mLectureOrders.get(position).mLectureName);
			holder.titleAbout.setText(mLectureOrders.get(position).mLectureSeriesName);
			// A non-null mStartTime must be at least 16 characters long (yyyy-MM-dd HH:mm); a null
			// one shows as a blank, as in MyLectureAdapter. Other fields go to setText as they are.
			if(mLectureOrders.get(position).mStartTime == null){
				holder.time.setText(" ");
			}
			else{
				holder.time.setText(mLectureOrders.get(position).mStartTime.subSequence(0,4)+context.getString(R.string.year)
									+ mLectureOrders.get(position).mStartTime.subSequence(5,7)+context.getString(R.string.month)
									+ mLectureOrders.get(position).mStartTime.subSequence(8,10)+context.getString(R.string.day)
									+ mLectureOrders.get(position).mStartTime.subSequence(11,16) );
			}
			holder.cardID.setText(mLectureOrders.get(position).mReaderID);
			// This column shows mOrderCode, while MyLectureAdapter's matching column shows
			// mOrderIdentityCode.
			holder.bookNO.setText(mLectureOrders.get(position).mOrderCode);
			
			return mViewList.get(position);
		}
		
	}
	
	/**
	 * getItemAtPosition yields this adapter's own order at that position. The delete uses
	 * DatabaseHelper's database, not mDatabase. mViewList keeps its size. For example, with three
	 * orders, tapping position 1 leaves a count of 2, and views 0 and 1 then show former orders 0
	 * and 2.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LectureOrder lectureorder = (LectureOrder) parent.getItemAtPosition(position);
        DatabaseHelper dbHelper = DatabaseHelper.getInstance();
        LectureOrderDatabase.getInstance(context).deleteByID(dbHelper.getDatabase(), lectureorder.mID);
        mLectureOrders.remove(position);
        notifyDataSetChanged(); 
	}
	
	static class ViewHolder {
        CheckedTextView ctCheck;
        TextView title;
        TextView titleAbout;
        TextView time;
        TextView cardID;
        TextView bookNO;
    }
}
