/*
 * Backs the favourites list. The constructor runs the card-number query on the
 * MyFavoriteBooksDatabase singleton and keeps the list it hands back; getView recycles row views
 * through a ViewHolder tag and shows the book name and an author-publisher-time line. onItemClick
 * only asks the ListView to redraw.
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
import library.sh.cn.shlib.data.MyFavoriteBooks;
import library.sh.cn.shlib.data.MyFavoriteBooksDatabase;

public class BookFavoriteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private ArrayList<MyFavoriteBooks> mBooks = null;
	private LayoutInflater mInflater;
	public Context context;
	public SQLiteDatabase mDatabase;
	public String cardNo;

	public BookFavoriteAdapter(Context context, SQLiteDatabase db, String cardno) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDatabase = db;
		cardNo = cardno;
		// The query must run before getBooks on the same singleton, since getBooks reads the
		// query's result.
		MyFavoriteBooksDatabase.getInstance(context).queryBookInfoByCardNo(db,
				cardno);
		mBooks = MyFavoriteBooksDatabase.getInstance(context).getBooks();
	}

	public int getCount() {
		return mBooks.size();
	}

	public Object getItem(int position) {
		return mBooks.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its two text views looked up only when no recycled view is
		// given; a recycled row brings its holder as its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bookfavorite_item, null);
			holder = new ViewHolder();

			holder.name = (TextView) convertView
					.findViewById(R.id.textView1_bookfavorite_item);
			holder.author = (TextView) convertView
					.findViewById(R.id.textView2_bookfavorite_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(mBooks.get(position).mName);
		// For example author A, publisher P and time T show as "A-P-T".
		holder.author.setText(mBooks.get(position).mAuthor + "-"
				+ mBooks.get(position).mPublish + "-"
				+ mBooks.get(position).mTime);

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Changes no data; it only makes the ListView redraw its rows.
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView name;
		TextView author;
	}
}
