/*
 * Shows one card's lecture bookings in a list. The constructor asks the shared
 * LectureOrderDatabase instance to load that card's orders from the given database, then keeps the
 * list that instance returns. getCount, getItem and getView all index that list by position. Rows
 * reuse their views through a ViewHolder stored as the view's tag. A null field shows as a single
 * space so the row keeps its layout.
 */
package library.sh.cn.read_service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.shlib.data.LectureOrder;
import library.sh.cn.shlib.data.LectureOrderDatabase;

public class MyLectureAdapter extends BaseAdapter{
	
	private ArrayList<LectureOrder> mLectureOrders = null;
	public Context context;
	private LayoutInflater mInflater;
	
	public SQLiteDatabase mDatabase;
	public String mCardNo;
	public MyLectureAdapter(Context context, SQLiteDatabase db,String cardno)
    {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatabase = db;
        mCardNo = cardno;

        // The query returns nothing that is used here; the orders are then read from the same
        // shared instance, so this call must come before getLectureOrders.
        LectureOrderDatabase.getInstance(context).queryLectureOrderInfoByCardNo(db, cardno);
        mLectureOrders = LectureOrderDatabase.getInstance(context).getLectureOrders();
    }
	public int getCount() {
		return mLectureOrders.size();
	}

	public Object getItem(int position) {
		return mLectureOrders.get(position);
	}

	/**
	 * The row id is just the list position, not the order's stored id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and its five TextViews are looked up once; a recycled
		// convertView already carries its holder as the tag.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.mylecture_item,null);
			holder = new ViewHolder();
			holder.textTitle = (TextView)convertView.findViewById(R.id.textView1_mylecture);
			holder.textTitleAbout = (TextView)convertView.findViewById(R.id.nameabout_mylecture_item);
			holder.textTime = (TextView)convertView.findViewById(R.id.textView2_mylecture);
			holder.textCardID = (TextView)convertView.findViewById(R.id.textView3_mylecture);
			holder.textBookNO = (TextView)convertView.findViewById(R.id.textView4_mylecture);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		if(mLectureOrders.get(position).mLectureName == null){
			holder.textTitle.setText(" ");
		}
		else{
			holder.textTitle.setText(mLectureOrders.get(position).mLectureName);
		}
		
		if(mLectureOrders.get(position).mLectureSeriesName == null){
			holder.textTitleAbout.setText(" ");
		}
		else{
			holder.textTitleAbout.setText(mLectureOrders.get(position).mLectureSeriesName);
		}
		
		if(mLectureOrders.get(position).mStartTime == null){
			holder.textTime.setText(" ");
		}
		else{
			// This reads fixed offsets, characters 0-3, 5-6, 8-9 and 11-15. So yyyy-MM-dd HH:mm
			// becomes yyyy followed by the year string, MM followed by the month string, dd
			// followed by the day string, then HH:mm. A non-null value shorter than 16 characters
			// throws here.
			holder.textTime.setText(mLectureOrders.get(position).mStartTime.subSequence(0,4)+context.getString(R.string.year)
								+ mLectureOrders.get(position).mStartTime.subSequence(5,7)+context.getString(R.string.month)
								+ mLectureOrders.get(position).mStartTime.subSequence(8,10)+context.getString(R.string.day)
								+ mLectureOrders.get(position).mStartTime.subSequence(11,16) );
		}
		
		
		if(mLectureOrders.get(position).mReaderID == null){
			holder.textCardID.setText(" ");
		}
		else{
			holder.textCardID.setText(mLectureOrders.get(position).mReaderID);
		}
		
		if(mLectureOrders.get(position).mOrderIdentityCode == null){
			holder.textBookNO.setText(" ");
		}
		else{
			holder.textBookNO.setText(mLectureOrders.get(position).mOrderIdentityCode);
		}
		
		
		return convertView;
	}
	
	/**
	 * The holder is kept as the row's tag, so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {
        TextView textTitle;
        TextView textTitleAbout;
        TextView textTime;
        TextView textCardID;
        TextView textBookNO;
    }
}
