/*
 * Binds a list of LibItem rows to the branch-library list, showing a name, address and telephone
 * number in each row. The list is held by reference, so changes to it appear once the adapter is
 * notified. Rows are recycled through a ViewHolder kept in each row's tag, so the three view
 * lookups run only when a row is first inflated.
 */
package library.sh.cn.branchlib_nav;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.web.query.result.LibItem;

/**
 * The libraries of one district: name, address and telephone. getItem gives the LibItem.
 */
public class BranchlibNavAdapter extends BaseAdapter
{
	private ArrayList<LibItem> mList;
	private LayoutInflater mInflater;

	public BranchlibNavAdapter(Context context, ArrayList<LibItem> list)
	{
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			// Only a freshly inflated row gets a holder. Every recycled row must already carry one
			// in its tag, or the cast below fails.
			convertView = mInflater.inflate(R.layout.branchlibnav_item, null);
			holder = new ViewHolder();
			holder.textName = (TextView) convertView.findViewById(R.id.tv1_branchlibnav_item);
			holder.textAddress = (TextView) convertView.findViewById(R.id.tv2_branchlibnav_item);
			holder.textTelephone = (TextView) convertView.findViewById(R.id.tv3_branchlibnav_item);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are bound again on every call, because a recycled row still shows the
		// texts of its previous position.
		LibItem item = mList.get(position);
		holder.textName.setText(item.mLibName);
		holder.textAddress.setText(item.mAddress);
		holder.textTelephone.setText(item.mTelephone);
		return convertView;
	}

	/**
	 * Caches the three TextViews of one row and is stored as that row view's tag.
	 */
	static class ViewHolder
	{
		TextView textName;
		TextView textAddress;
		TextView textTelephone;
	}
}
