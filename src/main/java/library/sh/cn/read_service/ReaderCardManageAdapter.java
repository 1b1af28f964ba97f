/*
 * Each row shows the card number, the card function and the validity label followed by the due
 * time. Views are recycled through a ViewHolder kept as the row's tag. The adapter's own click
 * handler only asks the list to redraw, and ReaderCardManageActivity installs a different listener
 * on its list.
 */
package library.sh.cn.read_service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.shlib.data.ReaderManageDatabase;
import library.sh.cn.shlib.data.ReaderManageInfo;

/**
 * Lists every saved reader card: ReaderManageDatabase's list, loaded when the adapter is built
 * and again by its screen on resume.
 */
public class ReaderCardManageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	
	private ArrayList<ReaderManageInfo> mInfos = null;
	public Context context;
	private LayoutInflater mInflater;
	public SQLiteDatabase mDatabase;
	
	public ReaderCardManageAdapter(Context context, SQLiteDatabase db)
    {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatabase = db;
        // query must run before getReaderManageInfo, because the list is read from the same shared
        // instance that the query fills.
        ReaderManageDatabase.getInstance(context).query(db);
        mInfos = ReaderManageDatabase.getInstance(context).getReaderManageInfo();
    }
	public int getCount() {
		return mInfos.size();
	}

	public Object getItem(int position) {
		return mInfos.get(position);
	}

	public long getItemId(int position) {
		// The row id is the list position, not a stored record id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflating and looking up the views happens only when no recycled view is passed in.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.readercardmanage_item,null);
			holder = new ViewHolder();
			holder.textCardNo = (TextView)convertView.findViewById(R.id.textView1_readercardmanage_item);
			holder.textCardFunction = (TextView)convertView.findViewById(R.id.textView2_readercardmanage_item);
			holder.textCardFunctionDueTime = (TextView)convertView.findViewById(R.id.textView3_readercardmanage_item);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.textCardNo.setText(mInfos.get(position).mCardNo);
		holder.textCardFunction.setText(mInfos.get(position).mCardFunction);
		// String concatenation turns a null due time into the text "null" after the validity
		// label.
		holder.textCardFunctionDueTime.setText(context.getResources().getString(R.string.validity)+mInfos.get(position).mCardFunctionDueTime);
		
		return convertView;
	}
	
	static class ViewHolder {
		
        TextView textCardNo;
        TextView textCardFunction;
        TextView textCardFunctionDueTime;
    }
	/**
	 * A click only triggers a redraw; it changes no data and no selection.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		notifyDataSetChanged();
	}
	
}
