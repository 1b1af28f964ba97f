/*
 * Lets the logged-in reader submit a question with a title and body. Both the title-bar export
 * button and the send button take the card number from the "data" preferences and call
 * sendQuestion once title and body are non-blank. The two paths differ only in the province value,
 * "" versus "jx". sendQuestion posts the question, parses the reply into a question ID and status,
 * stores the question locally only when the title check allows it, and then opens
 * AskAnswerActivity. The question is posted before that check runs, so a question refused locally
 * has still been sent.
 */
package library.sh.cn.read_service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.shlib.data.AskQuestionDatabase;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.ParserRaiseQuestion;
import library.sh.cn.web.query.result.RaiseQuestion;

public class MeAskActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText mAskTitle;
	private EditText mAskContext;
	private DatabaseHelper mDbHelper;
	protected static final int SHOW_TOAST = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meask);

		buildView();
	}

	private void buildView() {

		buildTopView();
		buildMainView();
		buildBottomView();

	}

	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.meask_title);

		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back opens AskAnswerActivity instead of finishing, leaving this screen on the
				// stack.
				Intent i = new Intent(MeAskActivity.this, AskAnswerActivity.class);
				startActivity(i);
			}
		});


		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.export);
		rightButton.setBackgroundResource(0);

		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String asktitle = mAskTitle.getText().toString();
				String askcontext = mAskContext.getText().toString();
				// the logged-in reader's card, as the send button sends it; no e-mail is stored
				SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);
				String username = sharedata.getString("username", "");
				String cardno = sharedata.getString("username", "");
				String email = "";
				String provience = "";

				// trim makes a whitespace-only title or body count as empty, so no request is sent
				// for it.
				if (!"".equals(asktitle.trim()) && !"".equals(askcontext.trim())) {
					sendQuestion(asktitle, askcontext, username, cardno, email, provience);
				} else {
					Toast.makeText(MeAskActivity.this,
							getString(R.string.nodata), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		titleBar.setRightView(rightButton);

	}

	private void buildMainView() {
		mAskTitle = (EditText) this.findViewById(R.id.meask_title);
		mAskContext = (EditText) this.findViewById(R.id.meask_context);

		ImageButton send = (ImageButton) this.findViewById(R.id.meask_send);
		send.setBackgroundResource(0);

		send.setOnClickListener(MeAskActivity.this);

	}

	public void onClick(View v) {
		if (v.getId() == R.id.meask_send) {
			String asktitle = mAskTitle.getText().toString();
			String askcontext = mAskContext.getText().toString();

			SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);
			// "username" holds the logged-in card number; the reader's e-mail is kept nowhere
			String username = sharedata.getString("username","");
			String cardno = sharedata.getString("username","");
			String email = "";
			String provience = "jx";
			// Same validation as the title-bar button; only the province sent differs.
			if (!"".equals(asktitle.trim()) && !"".equals(askcontext.trim())) {
				sendQuestion(asktitle, askcontext, username, cardno, email,
						provience);
			} else {
				Toast
						.makeText(MeAskActivity.this,
								getString(R.string.nodata), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void sendQuestion(String asktitle, String askcontext,
			String username, String cardno, String email, String provience) {
		// The time is taken on the device when sending, formatted with the timeformat string
		// resource, and saved with the question; it is not read from the reply.
		SimpleDateFormat formatter = new SimpleDateFormat(
				getString(R.string.timeformat));
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);

		QueryWeb queryWeb = new QueryWeb();
		ParserRaiseQuestion parser = new ParserRaiseQuestion();

		String response = queryWeb.sendRaiseQuestion(username, cardno, email,
				asktitle, askcontext, provience);

		// A null reply means the request failed, and nothing is stored locally.
		if (response == null) {
			Toast.makeText(MeAskActivity.this, getString(R.string.send_failure),
					Toast.LENGTH_SHORT).show();
		} else {
			InputStream is = new ByteArrayInputStream(response.getBytes());
			RaiseQuestion raisequestion = parser.getRaiseQuestion(is);

			mDbHelper = DatabaseHelper.getInstance();
			AskQuestionDatabase askquestions = AskQuestionDatabase
					.getInstance(MeAskActivity.this);

			SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);
			// The stored question is tied to this card number, read again from the preferences.
			String cardNo = sharedata.getString("username", "");
			// The insert goes ahead only when queryTitle returns true. Otherwise the
			// cannot-submit-again message shows, although the server has already received the
			// question.
			boolean insert = askquestions.queryTitle(mDbHelper.getDatabase(), asktitle);
			if (insert) {
				askquestions.insert(mDbHelper.getDatabase(), raisequestion.mQuestionID, asktitle,
						askcontext, time, cardNo);
				Intent i = new Intent(MeAskActivity.this,
						AskAnswerActivity.class);
				startActivity(i);
				// The toast joins status text and question ID with "-", for example status "ok"
				// and ID 12 show "ok-12".
				Toast.makeText(MeAskActivity.this, raisequestion.mStatusInfo
						+ "-" + raisequestion.mQuestionID, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(MeAskActivity.this,
						getString(R.string.question_cannot_submit_again), Toast.LENGTH_SHORT).show();
			}

		}

	}

	//创建Toolbar
	private void buildBottomView() {
		// Marks the read-services tab as current in the shared toolbar.
		ActivityCommonToolbar commonToolbar = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);

		ImageButton readService = (ImageButton) commonToolbar.findViewById(R.id.button_read_services);
		readService.setImageResource(R.drawable.read_services_selected);

	}

}
