/*
 * Supplies the help gallery with full-size image views, one for each drawable in a fixed list of
 * pages. The position indexes PAGES directly for the item, the id and the image. A recycled view
 * is reused with only its image swapped.
 */
package library.sh.cn.book_retrive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import library.sh.cn.R;

/**
 * The pages of the help gallery, one image each.
 */
public class HelpAdapter extends BaseAdapter {

	/**
	 * The order here is the page order in the gallery, and getCount follows its length, so adding
	 * a drawable adds a page.
	 */
	private static final int[] PAGES = { R.drawable.help01, R.drawable.help02,
			R.drawable.help03, R.drawable.help04, R.drawable.help05 };

	private Context mContext;

	public HelpAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the drawable resource id, boxed as an Integer.
		return PAGES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// A view is created only when no recycled one is offered, and layout params are set once
		// at that point, because reused views keep them.
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		}
		imageView.setImageResource(PAGES[position]);
		return imageView;
	}
}
