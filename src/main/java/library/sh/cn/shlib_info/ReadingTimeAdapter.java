/*
 * Adapts a list of LibraryHour rooms for the reading-time ListView, building one row per room from
 * the room name, its joined weekday opening times, the holiday hours and its card function names.
 * ReadingTimeActivity creates a new instance for each floor selection.
 */
package library.sh.cn.shlib_info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.web.query.result.LibraryHour;

public class ReadingTimeAdapter extends BaseAdapter {

	private ArrayList<LibraryHour> list = new ArrayList<LibraryHour>();

	private LayoutInflater mInflater;

	private Context context;

	public ReadingTimeAdapter(Context context,
			ArrayList<LibraryHour> list) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
		// Replaces the empty default list, so the adapter shows the caller's list object itself
		// and sees its later changes.
		this.list = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.readingtime_item, null);
			holder = new ViewHolder();
			holder.textReadingRoomName = (TextView) convertView
					.findViewById(R.id.readingRoomName);

			holder.textOpenTime = (TextView) convertView
					.findViewById(R.id.openTime);

			holder.textHolidayOpenTime = (TextView) convertView
					.findViewById(R.id.holidayOpenTime);

			holder.textCardFunctionName = (TextView) convertView
					.findViewById(R.id.tv_cardfunctionName);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list.get(position).mReadingRoomName == null) {
			holder.textReadingRoomName.setText("");
		} else {
			holder.textReadingRoomName.setText(list
					.get(position).mReadingRoomName);
		}
		
		String strOpenTime = "";
		// Joins each opening-time entry as weekday, space, time, space; e.g. entries
		// Mon/9:00-17:00 and Tue/9:00-17:00 give "Mon 9:00-17:00 Tue 9:00-17:00 " with a trailing
		// space.
		int i = 0;
		for (; i < list.get(position).mOpenTimeItemList
				.size(); i++) {
			strOpenTime += list.get(position).mOpenTimeItemList
					.get(i).mWeekDay
					+ " "
					+ list.get(position).mOpenTimeItemList
							.get(i).mOpenTime + " ";
		}
		holder.textOpenTime.setText(strOpenTime);

		holder.textHolidayOpenTime
				.setText(context.getString(R.string.holidayOpenTime)
						+ " "
						+ list.get(position).mHolidayOpenTime);


		String strCardFunctionName = "";
		// Card function names are joined the same way, each followed by one space; an empty list
		// leaves the view blank.
		int j = 0;
		for (; j < list.get(position).mCardRequirementItemList
				.size(); j++) {
			strCardFunctionName += list.get(position).mCardRequirementItemList
					.get(j).mCardFunctionName
					+ " ";
		}
		holder.textCardFunctionName.setText(strCardFunctionName);

		return convertView;
	}

	static class ViewHolder {
		TextView textReadingRoomName;
		TextView textOpenTime;
		TextView textHolidayOpenTime;
		TextView textCardFunctionName;
	}
}
