/*
 * Shows the reader's favourite books, read from the local database for the card number saved under
 * "username". Tapping a book starts BrListActivity with tag "ISBN" and that book's ISBN as
 * keyword. The delete button in the title bar switches to BookFavDeleteActivity and finishes this
 * screen, and the back button starts ReadServiceActivity.
 */
package library.sh.cn.read_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import library.sh.cn.R;
import library.sh.cn.book_retrive.BrListActivity;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivityForList;
import library.sh.cn.common.TitleBar;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.MyFavoriteBooks;

public class BookFavoriteActivity extends BaseActivityForList {

	public static final String INTENT_BOOKFAVORITE = "bookfavorite";
	public static final int BOOKFAVORIITE_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookfavorite);

		buildview();
	}

	private void buildview() {
		buildTopView();
		buildMainView();
		buildBottomView();
	}

	// 设置Top视图
	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.bookfavorite_title);

		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back starts ReadServiceActivity without finishing this screen.
				Intent i = new Intent(BookFavoriteActivity.this,
						ReadServiceActivity.class);
				startActivity(i);
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.delete);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(BookFavoriteActivity.this,
						BookFavDeleteActivity.class);
				startActivity(i);
				// Finishing here means the delete screen's back button starts a new
				// BookFavoriteActivity, which reloads the favourites.
				BookFavoriteActivity.this.finish();
			}
		});
		titleBar.setRightView(rightButton);
	}

	private void buildMainView() {
		final String cardNo = getSharedPreferences("data",
				MODE_PRIVATE).getString(
				"username", "");
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		// The adapter's constructor runs the query, so the list reflects the database as it was
		// when the screen was created.
		BookFavoriteAdapter adapter = new BookFavoriteAdapter(this,
				dbHelper.getDatabase(), cardNo);
		this.setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The ListView asks the adapter for the item, so this is the MyFavoriteBooks shown in the
		// tapped row.
		MyFavoriteBooks myfavoritebooks = (MyFavoriteBooks) l
				.getItemAtPosition(position);

		Bundle bundle = new Bundle();
		// The search screen receives a field tag and a keyword; here the search is by the book's
		// ISBN.
		bundle.putString("tag", "ISBN");
		bundle.putString("keyword", myfavoritebooks.mISBN);
		Intent i = new Intent(BookFavoriteActivity.this, BrListActivity.class);
		i.putExtras(bundle);
		// Started for a result with request code 3.
		startActivityForResult(i, 3);
	}

	// 设置Bottom视图
	private void buildBottomView() {
		ActivityCommonToolbar toolbar = (ActivityCommonToolbar) this
				.findViewById(R.id.activity_common_toolbar);
		final ImageButton btn = (ImageButton) toolbar
				.findViewById(R.id.button_read_services);
		btn.setImageResource(R.drawable.read_services_selected);
	}

}
