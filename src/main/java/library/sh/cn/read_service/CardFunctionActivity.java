package library.sh.cn.read_service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import library.sh.cn.R;
import library.sh.cn.common.TitleBar;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.ParserCardInfo;
import library.sh.cn.web.query.result.ReaderCardInfo;

public class CardFunctionActivity extends Activity {

	private String userName;
	private TextView card_function_read;
	private TextView card_function_borrow;
	private LinearLayout card_function_read_ll;
	private LinearLayout card_function_borrow_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_function);

		buildView();
		initData();
	}
	

	private void buildView() {
		buildTopView();
		buildMainView();
	}
	
	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
        titleBar.setTitle(R.string.card_function);
        
        ImageButton leftButton = new ImageButton(this);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setBackgroundResource(0);
        titleBar.setLeftView(leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CardFunctionActivity.this, ReadServiceActivity.class);
				CardFunctionActivity.this.startActivity(i);
			}
        });
        
        // INVISIBLE keeps the right view's space, so the title stays where it is in other screens.
        View v = titleBar.findViewById(R.id.titlebar_rightview);
        v.setVisibility(View.INVISIBLE);
	}
	
	private void buildMainView() {
		card_function_read = (TextView) findViewById(R.id.card_function_read);
		card_function_borrow = (TextView) findViewById(R.id.card_function_borrow);
		card_function_read_ll = (LinearLayout) findViewById(R.id.card_function_read_ll);
		card_function_borrow_ll = (LinearLayout) findViewById(R.id.card_function_borrow_ll);
	}
	
	/**
	 * The first card function the server lists for the stored login gives the read due date and
	 * the second the borrow due date. With only one, both fields show the first date.
	 */
	private void initData() {
		userName = getIntent().getStringExtra("userName");
		// userinfo keeps one row per card number (its key), the last function stored, so the
		// card's functions are asked of the server with the stored token, as LoginSuccessActivity does
		String response = new QueryWeb().sendGetCardInfo(getSharedPreferences("data", MODE_PRIVATE).getString("authresult", ""));
		List<ReaderCardInfo> list = response == null ? null : new ParserCardInfo().getReaderCardInfo(new ByteArrayInputStream(response.getBytes()));
		if (list !=null && list.size() > 0) {
			// Each value is parsed and formatted again as yyyy-MM-dd; any text after the
			// date part is ignored and dropped.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date readDate = sdf.parse(list.get(0).mCardFunctionDueTime);
				card_function_read.setText(sdf.format(readDate));
				if (list.size() == 1) {
					card_function_borrow.setText(sdf.format(readDate));
				} else if(list.size() >= 2) {
					Date borrowDate = sdf.parse(list.get(1).mCardFunctionDueTime);
					card_function_borrow.setText(sdf.format(borrowDate));					
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

}
