/*
 * Binds a list of ReaderCardInfo records to rows that show each card's function and validity time,
 * plus an image button. Rows are recycled: a new row is inflated, and its child views cached in a
 * ViewHolder tag, only when convertView is null. Every call rewrites the texts. The list passed in
 * is kept as the same reference, so later changes by the caller appear after notifyDataSetChanged.
 */
package library.sh.cn.read_service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import library.sh.cn.R;
import library.sh.cn.web.query.result.ReaderCardInfo;

public class ReaderInfoAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater mInflater;
	private List<ReaderCardInfo> readerCardInfos;

	public ReaderInfoAdapter(Context context, List<ReaderCardInfo> readerCardInfos)
	{
		super();
		mInflater = LayoutInflater.from(context);
		this.readerCardInfos = readerCardInfos;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return readerCardInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return readerCardInfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are plain positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// Only new rows are inflated and searched for child views; recycled rows carry their
		// ViewHolder as the tag.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.readerinfo_item, null);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.tvCardFunction);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvCardValidate);
			viewHolder.ibtnOperator = (ImageButton) convertView.findViewById(R.id.imageButton_renew);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvType.setText(readerCardInfos.get(position).mCardFunction);
		String time = readerCardInfos.get(position).mCardFunctionDueTime;
		// Keeps the text before the first '+', so "ab+08:00" becomes "ab". A value with no '+'
		// makes indexOf return -1, and substring then throws.
		time = time.substring(0, time.indexOf("+"));
		viewHolder.tvTime.setText(time);

		// Clears the button's default background so only its image shows; no click listener is
		// attached here.
		viewHolder.ibtnOperator.setBackgroundResource(0);

		return convertView;
	}

	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	class ViewHolder
	{
		private TextView tvType;
		private TextView tvTime;
		private ImageButton ibtnOperator;
	}
}
