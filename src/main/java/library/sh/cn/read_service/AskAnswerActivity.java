/*
 * Shows the signed-in reader's own questions as a list read from the local database, and sends
 * taps to other screens. onCreate sets the layout first, then builds the title bar, the list and
 * the bottom toolbar in that order, because each step looks up views that exist only after
 * setContentView. The card number saved under "username" in the "data" preferences decides which
 * questions AskAdapter loads. Tapping a row copies that row's shown values into a Bundle for
 * AskAnswerDetailActivity. Each navigation button starts its target and finishes this screen.
 */
package library.sh.cn.read_service;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivityForList;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;
import library.sh.cn.shlib.data.AskQuestion;
import library.sh.cn.shlib.data.AskQuestionDatabase;
import library.sh.cn.shlib.data.DatabaseHelper;

public class AskAnswerActivity extends BaseActivityForList {

	/**
	 * Set in the AskAdapter constructor rather than in onCreate, so getView inflates rows with the
	 * Context passed to the adapter.
	 */
	private LayoutInflater mInflater;
	/**
	 * Filled by the AskAdapter constructor after it runs the card-number query; it stays null
	 * until then, so getCount depends on the constructor having run.
	 */
	private ArrayList<AskQuestion> mList = null;
	public AskAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askanswer);

		buildView();
	}

	private void buildView() {
		buildTopView();
		buildMainView();
		buildBottomView();
	}

	// 设置Top视图
	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.askanswer_title);

		// The back button is made in code and placed in the title bar; a background resource of 0
		// removes the default button frame so only the icon shows.
		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back goes to ReadServiceActivity by an explicit start and finishes this screen,
				// instead of returning through the back stack.
				Intent i = new Intent(AskAnswerActivity.this,
						ReadServiceActivity.class);
				startActivity(i);
				AskAnswerActivity.this.finish();
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.set);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(AskAnswerActivity.this,
						SettingActivity.class);
				startActivity(i);
				AskAnswerActivity.this.finish();
			}
		});
		titleBar.setRightView(rightButton);
	}

	private void buildMainView() {
		ImageButton ask = (ImageButton) findViewById(R.id.imageButton_ask);
		ask.setBackgroundResource(0);
		ask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(AskAnswerActivity.this,
						MeAskActivity.class);
				startActivity(i);
				AskAnswerActivity.this.finish();
			}
		});
		// An empty string is the default when no user name was saved, so the query then runs with
		// an empty card number.
		final String cardNo = getSharedPreferences("data",
				MODE_PRIVATE).getString(
				"username", "");
		DatabaseHelper dbHelper = DatabaseHelper.getInstance();
		// Building the adapter runs the database query at once, so the list content is fixed when
		// the screen is created.
		AskAdapter adapter = new AskAdapter(this, dbHelper.getDatabase(), cardNo);
		this.setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The question id is not shown on screen; getView stores it as the tag of the reply icon,
		// and it is read back here from the tapped row's view.
		ImageView replyTag = (ImageView) v.findViewById(R.id.reply_askanswer);
		String questionID = replyTag.getTag().toString();// 问题id;

		TextView textTitle = (TextView) v.findViewById(R.id.textView1_askanswer);
		String title = textTitle.getText().toString();// 标题

		TextView textContent = (TextView) v
				.findViewById(R.id.textView2_askanswer);
		String content = textContent.getText().toString();// 内容

		TextView textTime = (TextView) v.findViewById(R.id.textView3_askanswer);
		String time = textTime.getText().toString();// 时间

		// The detail screen receives title, content and time as the text already shown in the row,
		// so only the id is needed there to fetch answers.
		Bundle bundle = new Bundle();
		bundle.putString("questionID", questionID);
		bundle.putString("title", title);
		bundle.putString("content", content);
		bundle.putString("time", time);

		Intent i = new Intent(AskAnswerActivity.this,
				AskAnswerDetailActivity.class);
		i.putExtras(bundle);
		startActivity(i);
		// Finishing removes this list; the detail screen's back button starts a new instance,
		// whose onCreate queries the database again.
		this.finish();
	}

	// 设置Bottom视图
	private void buildBottomView() {
		ActivityCommonToolbar toolbar = (ActivityCommonToolbar) this
				.findViewById(R.id.activity_common_toolbar);
		final ImageButton btn = (ImageButton) toolbar
				.findViewById(R.id.button_read_services);
		// Marks the read-services tab as the current one in the shared bottom toolbar.
		btn.setImageResource(R.drawable.read_services_selected);
	}

	/**
	 * Its constructor performs the load into the activity's mList, and the fields keep the
	 * context, database and card number it was built with.
	 */
	class AskAdapter extends BaseAdapter {
		public Context context;
		public SQLiteDatabase database;
		public String cardNo;

		public AskAdapter(Context context, SQLiteDatabase db, String cardno) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			database = db;
			cardNo = cardno;
			// queryInfoByCardNo fills state inside the AskQuestionDatabase singleton and
			// getAskQuestion then reads that result, so the two calls must stay in this order on
			// the same instance.
			AskQuestionDatabase.getInstance(context)
					.queryInfoByCardNo(db, cardno);
			mList = AskQuestionDatabase.getInstance(context).getAskQuestion();
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			// Item ids are just positions, so they do not stay attached to a question across
			// reloads.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated and its child views cached in a ViewHolder tag
			// only when the ListView supplies no old view; otherwise the cached holder is reused
			// and every field is overwritten below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.askanswer_item, null);
				holder = new ViewHolder();

				holder.reply = (ImageView) convertView
						.findViewById(R.id.reply_askanswer);
				holder.textTitle = (TextView) convertView
						.findViewById(R.id.textView1_askanswer);
				holder.textContext = (TextView) convertView
						.findViewById(R.id.textView2_askanswer);
				holder.textTime = (TextView) convertView
						.findViewById(R.id.textView3_askanswer);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Stores the question id on the reply icon so onListItemClick can read it back from
			// the row view.
			holder.reply.setTag(mList.get(position).mQuestionID);
			holder.textTitle.setText(mList.get(position).mQuestionTitle);
			holder.textContext.setText(mList.get(position).mQuestionContext);
			holder.textTime.setText(mList.get(position).mTime);
			return convertView;
		}
	}

	/**
	 * Caches the four child views of one row so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		ImageView reply;
		TextView textTitle;
		TextView textContext;
		TextView textTime;
	}
}
