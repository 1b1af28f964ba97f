/*
 * Lists the locally stored reader cards and deletes one when its row is tapped. The constructor
 * asks ReaderManageDatabase to query the given database, then takes its list of ReaderManageInfo
 * records and inflates one row view per record up front. getView hands back those prebuilt views
 * by position instead of recycling convertView, and rewrites their texts on every call. A click
 * deletes the record from the database by card number, drops it from the in-memory list and calls
 * notifyDataSetChanged, so the list redraws with one row fewer.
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
import library.sh.cn.shlib.data.ReaderManageDatabase;
import library.sh.cn.shlib.data.ReaderManageInfo;

/**
 * 说明 ：读者卡删除列表适配器
 */
public class ReaderCardManageDeleteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
	/**
	 * Row views inflated once in initView, one per record at construction, indexed by the same
	 * positions as mInfos.
	 */
	protected List<View> mViewList = new ArrayList<View>();

	public SQLiteDatabase mDatabase;

	private LayoutInflater mInflater;
	/** 是否用checkbox */
	protected boolean mIsCheckBox;

	/**
	 * 设置数据
	 */
	private ArrayList<ReaderManageInfo> mInfos = null;
	public Context context;

	public ReaderCardManageDeleteAdapter(Context context, SQLiteDatabase db, boolean isCheckBox)
	{
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDatabase = db;
		mIsCheckBox = isCheckBox;
		// The query must run before getReaderManageInfo so that the record list reflects the
		// database passed in.
		ReaderManageDatabase.getInstance(context).query(db);
		mInfos = ReaderManageDatabase.getInstance(context).getReaderManageInfo();
		// Needs mInfos filled first, since exactly one view is inflated per record.
		initView();
	}

	static class ViewHolder
	{
		TextView textCardNo;
		TextView textCardFunction;
		TextView textCardFunctionDueTime;
		CheckedTextView ctCheck;
	}

	private void initView()
	{
		for (int i = 0; i < this.mInfos.size(); i++)
		{
			View v = mInflater.inflate(R.layout.readercardmanagedelete_item, null);
			if (mIsCheckBox)
			{
				CheckedTextView cb = (CheckedTextView) v.findViewById(android.R.id.text1);
				// In checkbox mode, the row's built-in text1 check view shows the delete icon as
				// its checkmark.
				cb.setCheckMarkDrawable(R.drawable.delete_icon);
			}
			mViewList.add(v);
		}
	}

	@Override
	public int getCount()
	{
		return this.mInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.mInfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are plain positions, so they shift after a deletion.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Positions at or past the current record count get no view.
		if (position >= mInfos.size())
		{
			return null;
		}

		ViewHolder holder = new ViewHolder();
		// The prebuilt view for this position is filled and returned directly, so convertView is
		// never used.
		View v = mViewList.get(position);

		holder.textCardNo = (TextView) v
				.findViewById(R.id.textView1_readercardmanagedelete_item);
		holder.textCardFunction = (TextView) v
				.findViewById(R.id.textView2_readercardmanagedelete_item);
		holder.textCardFunctionDueTime = (TextView) v
				.findViewById(R.id.textView3_readercardmanagedelete_item);

		holder.textCardNo.setText(this.mInfos.get(position).mCardNo);
		holder.textCardFunction.setText(this.mInfos.get(position).mCardFunction);
		// The validity label from resources is joined directly to the due time, with no separator
		// added here.
		holder.textCardFunctionDueTime.setText(context.getResources().getString(
				R.string.validity)
				+ this.mInfos.get(position).mCardFunctionDueTime);

		return mViewList.get(position);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		ReaderManageInfo info = null;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		// The record is fetched through the list view's getItemAtPosition, which ends in this
		// adapter's getItem.
		info = (ReaderManageInfo) adapterView.getItemAtPosition(position);
		// The card number is the delete key. The database row goes first, then the matching
		// in-memory entry, so the two stay in step.
		ReaderManageDatabase.getInstance(context).deleteByID(dbHelper.getDatabase(), info.mCardNo);
		this.mInfos.remove(position);
		// Makes the ListView re-read getCount and redraw the remaining rows.
		notifyDataSetChanged();
	}
}
