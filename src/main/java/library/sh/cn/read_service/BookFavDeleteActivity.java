/*
 * Lists the reader's favourite books in deletion mode. BookFavDeleteAdapter loads the books for
 * the card number saved under "username" and is also the item-click listener, so tapping a row
 * deletes that favourite from the database and from the list. The title bar's back button returns
 * to BookFavoriteActivity, and the bottom toolbar marks the read-services tab.
 */
package library.sh.cn.read_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.shlib.data.DatabaseHelper;

public class BookFavDeleteActivity extends BaseActivity {

	private ListView mListView;
	private BookFavDeleteAdapter mBookFavDeleteAdapter;
	private DatabaseHelper mDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookfavdelete);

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
				// Starts BookFavoriteActivity without finishing this screen; the new instance
				// queries the favourites again, so it shows the state after deletions.
				Intent i = new Intent(BookFavDeleteActivity.this,
						BookFavoriteActivity.class);
				startActivity(i);
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.delete);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		titleBar.setRightView(rightButton);
	}

	private void buildMainView() {
		this.mListView = (ListView) findViewById(R.id.bookfavdelete_list);
		final String cardNo = getSharedPreferences("data",
				MODE_PRIVATE).getString(
				"username", "");
		mDbHelper = DatabaseHelper.getInstance();
		mBookFavDeleteAdapter = new BookFavDeleteAdapter(this,
				mDbHelper.getDatabase(), true, cardNo);
		mListView.setAdapter(mBookFavDeleteAdapter);
		// The same object serves the rows and handles taps, because a deletion must change its own
		// list and refresh the view.
		mListView.setOnItemClickListener(mBookFavDeleteAdapter);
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
