/*
 * Shows a swipeable gallery of help pages supplied by HelpAdapter. Tapping the text below the
 * gallery opens the book retrieval screen and finishes this one, so pressing back from that screen
 * does not return here. Usage analytics are resumed and paused along with the activity lifecycle.
 */
package library.sh.cn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import library.sh.cn.book_retrive.BookRetriveActivity;
import library.sh.cn.book_retrive.HelpAdapter;
import library.sh.cn.common.BaseActivity;

public class ShanghaiLibraryHelpActivity extends BaseActivity{
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shanghaihelp);
		Gallery gl = (Gallery) findViewById(R.id.help_gallery);
		HelpAdapter adapter = new HelpAdapter(this); 
		gl.setAdapter(adapter);
		TextView tv = (TextView) findViewById(R.id.help_tv);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShanghaiLibraryHelpActivity.this, BookRetriveActivity.class);
				startActivity(intent);
				finish();
			}
		});
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics calls are paired: onResume here and onPause below, each made after the
		// superclass call.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
