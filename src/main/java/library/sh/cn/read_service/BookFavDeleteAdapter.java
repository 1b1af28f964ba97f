/*
 * Backs the favourites delete list. The constructor queries MyFavoriteBooksDatabase for a card
 * number, takes the resulting list and inflates one row view per book up front into mViewList, so
 * getView returns the prebuilt view at the same index instead of recycling. A tap deletes the
 * record by id in the database, removes it from the in-memory list and notifies the ListView.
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
import library.sh.cn.shlib.data.MyFavoriteBooks;
import library.sh.cn.shlib.data.MyFavoriteBooksDatabase;

public class BookFavDeleteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private ArrayList<MyFavoriteBooks> mBooks = null;
	protected LayoutInflater mInflater;
	protected SQLiteDatabase mDatabase;
	protected boolean mIsCheckBox;
	/**
	 * One inflated row per book, created in initView; index i belongs to list position i.
	 */
	protected List<View> mViewList = new ArrayList<View>();
	private Context context;
	public String mCardNo;

	public BookFavDeleteAdapter(Context context, SQLiteDatabase db,
			boolean isCheckBox, String cardno) {

		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDatabase = db;
		mIsCheckBox = isCheckBox;
		mCardNo = cardno;
		MyFavoriteBooksDatabase.getInstance(context).queryBookInfoByCardNo(db,
				cardno);
		mBooks = MyFavoriteBooksDatabase.getInstance(context).getBooks();
		initView();
	}

	private void initView() {
		// Runs once from the constructor; with no books the view list stays empty and getCount
		// returns 0.
		for (int i = 0; i < mBooks.size(); i++) {
			View convertView = mInflater.inflate(R.layout.bookfavdelete_item,
					null);
			// Only in check-box mode does the row's CheckedTextView get the delete icon as its
			// check mark.
			if (mIsCheckBox) {
				CheckedTextView ctCheck = (CheckedTextView) convertView
						.findViewById(R.id.checkedtext1);
				ctCheck.setCheckMarkDrawable(R.drawable.delete_icon);
			}
			mViewList.add(convertView);
		}
	}

	@Override
	public int getCount() {
		return mBooks.size();
	}

	@Override
	public Object getItem(int position) {
		return mBooks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions past the end of mBooks produce no view.
		if (position >= mBooks.size()) {
			return null;
		}

		// A new holder each call only groups the lookups; nothing is stored in the view tag.
		ViewHolder holder = new ViewHolder();
		convertView = mViewList.get(position);
		holder.name = (TextView) convertView
				.findViewById(R.id.textView1_bookfavdelete_item);
		holder.author = (TextView) convertView
				.findViewById(R.id.textView2_bookfavdelete_item);

		holder.name.setText(mBooks.get(position).mName);
		// The second line joins author, publisher and time with "-"; for example author A,
		// publisher P and time T show as "A-P-T".
		holder.author.setText(mBooks.get(position).mAuthor + "-"
				+ mBooks.get(position).mPublish + "-"
				+ mBooks.get(position).mTime);

		convertView = mViewList.get(position);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The ListView asks this adapter for the item, so this is the MyFavoriteBooks at that
		// position, whose mId is the database key used for deletion.
		MyFavoriteBooks myfavoritebooks = (MyFavoriteBooks) parent
				.getItemAtPosition(position);
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		MyFavoriteBooksDatabase.getInstance(context).deleteByID(
				dbHelper.getDatabase(), myfavoritebooks.mId);
		// The database row is deleted first, then the entry is removed by position so the
		// remaining books keep their order; notifyDataSetChanged makes the ListView call getCount
		// and getView again.
		mBooks.remove(position);
		this.notifyDataSetChanged();

	}

	static class ViewHolder {
		TextView name;
		TextView author;
		CheckedTextView ctCheck;
	}
}
