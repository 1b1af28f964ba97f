/*
 * Shows one question with its answers. The question's title, content and time come from the Intent
 * extras written by AskAnswerActivity. The answers are fetched by questionID through QueryWeb, the
 * response text is parsed by ParserGetAnswer into a list of GetAnswer, and that list backs
 * AskAnswerDetailAdapter. The adapter is attached only when a response came back, so with a null
 * response the list shows nothing.
 */
package library.sh.cn.read_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.GetAnswer;
import library.sh.cn.web.query.result.ParserGetAnswer;

public class AskAnswerDetailActivity extends BaseActivity {

	/**
	 * Taken from the activity in onCreate before buildView, since the adapter's getView inflates
	 * rows with it.
	 */
	private LayoutInflater mInflater;
	private ListView mListView;
	private ArrayList<GetAnswer> mList = null;
	private AskAnswerDetailAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askanswerdetail);

		mInflater = getLayoutInflater();
		// Looked up before buildView so buildMainView can attach the adapter to it.
		mListView = (ListView) findViewById(R.id.askanswerdetail_list);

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

		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back starts AskAnswerActivity anew without finishing this screen; the new list
				// screen reruns its database query.
				Intent i = new Intent(AskAnswerDetailActivity.this,
						AskAnswerActivity.class);
				startActivity(i);
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.set);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(AskAnswerDetailActivity.this,
						SettingActivity.class);
				startActivity(i);
			}
		});
		titleBar.setRightView(rightButton);
	}

	private void buildMainView() {
		// The four keys read here must match those written by AskAnswerActivity.onListItemClick.
		Bundle bundle = this.getIntent().getExtras();
		String questionID = bundle.getString("questionID");
		String title = bundle.getString("title");
		String content = bundle.getString("content");
		String time = bundle.getString("time");

		TextView textTitle = (TextView) findViewById(R.id.question_title);
		textTitle.setText(title);

		TextView textContent = (TextView) findViewById(R.id.question_content);
		textContent.setText(content);

		TextView textQuestionTime = (TextView) findViewById(R.id.question_time);
		textQuestionTime.setText(time);

		QueryWeb queryWeb = new QueryWeb();
		// The call hands back the full response text, or null, before buildMainView goes on.
		String response = queryWeb.sendGetAnswer(questionID);
		if (response != null) {
			// The parser reads a stream, so the response string is wrapped in a byte stream;
			// getBytes uses the platform default charset.
			InputStream is = new ByteArrayInputStream(response.getBytes());
			ParserGetAnswer parserAnswer = new ParserGetAnswer();
			mList = parserAnswer.getQuestionAnswer(is);

			// The adapter is created only after mList is set, because getCount reads mList
			// directly.
			mAdapter = new AskAnswerDetailAdapter();
			mListView.setAdapter(mAdapter);
		}
	}

	// 设置Bottom视图
	private void buildBottomView() {
		ActivityCommonToolbar toolbar = (ActivityCommonToolbar) this
				.findViewById(R.id.activity_common_toolbar);
		final ImageButton btn = (ImageButton) toolbar
				.findViewById(R.id.button_read_services);
		btn.setImageResource(R.drawable.read_services_selected);
	}

	/**
	 * Reads the activity's mList and mInflater, so it keeps no state of its own.
	 */
	class AskAnswerDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.askanswerdetail_item,
						null);
				holder = new ViewHolder();

				holder.textTitle = (TextView) convertView
						.findViewById(R.id.answer_title);
				holder.textContent = (TextView) convertView
						.findViewById(R.id.answer_content);
				holder.textTime = (TextView) convertView
						.findViewById(R.id.answer_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textTitle.setText(mList.get(position).mTitle);
			// The answer line is the answerer's name followed directly by the content, with no
			// separator.
			holder.textContent.setText(mList.get(position).mName
					+ mList.get(position).mContent);
			holder.textTime.setText(mList.get(position).mAnswerDate);

			return convertView;
		}
	}

	/**
	 * Separate from the holder in AskAnswerActivity; holds the three text views of one answer row.
	 */
	static class ViewHolder {
		TextView textTitle;
		TextView textContent;
		TextView textTime;
	}

}
