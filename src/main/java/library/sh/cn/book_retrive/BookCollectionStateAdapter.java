/*
 * Feeds a ListView with one row per BookCollectionDetail, showing six of its text fields. The list
 * is the one given by the caller, and getView reuses row views through a ViewHolder kept in each
 * row's tag.
 */
package library.sh.cn.book_retrive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.web.query.result.BookCollectionDetail;

public class BookCollectionStateAdapter extends BaseAdapter{				
	
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this empty list with the caller's list reference, so the adapter
	 * reads the caller's list directly.
	 */
	private ArrayList<BookCollectionDetail> list = new ArrayList<BookCollectionDetail>();	
	private Context context;	
	
	public BookCollectionStateAdapter(Context context,ArrayList<BookCollectionDetail>list){
		this.context=context;
		mInflater = LayoutInflater.from(context);
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and its six TextViews are looked up once, then cached in the
		// tag; recycled rows skip the lookups.
		if(convertView== null){
			// With a null parent, the root layout parameters from the item layout are not applied.
			convertView = mInflater.inflate(R.layout.bookcollectionstate_item,null);
			holder = new ViewHolder();
			holder.textBookLocation =(TextView) convertView.findViewById(R.id.tv2_libaddress);
			holder.textBookCollection =(TextView) convertView.findViewById(R.id.tv2_libplace);
			holder.textBookCallReconst =(TextView) convertView.findViewById(R.id.tv2_code);
			holder.textBookItemStatus =(TextView) convertView.findViewById(R.id.tv_statecontent);
			holder.textBookItype =(TextView) convertView.findViewById(R.id.tv2_libtag);
			holder.textBookIbarcode =(TextView) convertView.findViewById(R.id.tv2_isbn);			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.textBookLocation.setText(list.get(position).mBookLocation);
		holder.textBookCollection.setText(list.get(position).mBookColletion);
		holder.textBookCallReconst.setText(list.get(position).mBookCallReconst);	
		holder.textBookItemStatus.setText(list.get(position).mBookItemStatus);	
		holder.textBookItype.setText(list.get(position).mBookItype);
		holder.textBookIbarcode.setText(list.get(position).mBookIbarcode);
		return convertView;
	}
	/**
	 * Holds a row's TextViews, so that filling a recycled row costs no findViewById calls.
	 */
	static class ViewHolder{
		TextView textBookLocation;
		TextView textBookCollection;
		TextView textBookCallReconst;
		TextView textBookItemStatus;
		TextView textBookItype;
		TextView textBookIbarcode;		
	}
		
}
