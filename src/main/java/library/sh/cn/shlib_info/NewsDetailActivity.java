/*
 * Shows one news item passed in by NewsActivity. onCreate reads the News and NewsPictureUrl
 * extras, opens a wait dialog and fills the title, time and content views. When a picture URL is
 * present, NewsPicAsyncTask downloads and decodes it off the main thread and closes the dialog
 * afterwards; otherwise the default icon is shown and the dialog closes at once. Back sets
 * RESULT_OK for the startActivityForResult call that opened this screen.
 */
package library.sh.cn.shlib_info;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.common.TitleBar;
import library.sh.cn.web.query.result.News;
import library.sh.cn.web.query.result.NewsPictureUrl;

public class NewsDetailActivity extends BaseActivity {
	/**
	 * Extra keys written by NewsActivity's item click listener; buildMainView dereferences both
	 * extras, so both must be present.
	 */
	public static final String INTENT_KEY_NEWS = "news";

	public static final String INTENT_KEY_PICURL = "picurl";

	private TextView mTitle;

	private TextView mTime;

	private TextView mContent;

	private ImageView mImage;                 
	
	private News mNews;

	private NewsPictureUrl mNewPictureUrl;    
	
	private PromptInfoDialog mPromptInfoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetail);
		
		mNews = getIntent().getParcelableExtra(INTENT_KEY_NEWS);
		mNewPictureUrl = getIntent().getParcelableExtra(INTENT_KEY_PICURL);
		mPromptInfoDialog = new PromptInfoDialog(NewsDetailActivity.this);
		mPromptInfoDialog.showDialogInfo();
		buildView();
	}

	private void buildView() {
		buildTopView();
		buildMainView();
		buildBottomView();
	}

	private void buildTopView() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.newsdetail);

		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void buildMainView() {

		 mTitle = (TextView) findViewById(R.id.newsdetail_title);
		 mTitle.setText(mNews.mTitle);

		 mTime = (TextView) findViewById(R.id.newsdetail_time);
		 // The publish time is shown in full here, unlike the ten-character form in the news list.
		 mTime.setText(getString(R.string.updatetime) +
		 mNews.mPublishTime);

		 mContent = (TextView) findViewById(R.id.newsdetail_content);
		 mContent.setText(mNews.mContent);
		 // Load the news picture in the background, or show the default icon
		 mImage = (ImageView)findViewById(R.id.iv3_newsdetail);
		 // Both branches end with the wait dialog closed, the first one later in
		 // NewsPicAsyncTask.onPostExecute.
		 if(mNewPictureUrl.mPicUrl != null 
				 && !mNewPictureUrl.mPicUrl.equals("")){
			 new NewsPicAsyncTask().execute(mNewPictureUrl.mPicUrl);
		 }else{
			 mImage.setImageResource(R.drawable.icon_shlib);
			 mPromptInfoDialog.close();
		 }
	}

	class NewsPicAsyncTask extends AsyncTask<String, Integer, Bitmap>{

		/**
		 * Stays null if building the URL or reading throws, or if BitmapFactory cannot decode the
		 * bytes.
		 */
		Bitmap bitmap = null;
		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				InputStream is = url.openConnection().getInputStream();
				byte[] bt = getBytes(is);
				bitmap = BitmapFactory
						.decodeByteArray(bt, 0, bt.length);
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null bitmap clears the image view rather than showing the default icon.
			mImage.setImageBitmap(bitmap);
			mPromptInfoDialog.close();
		}
		
	}
	
	/**
	 * Reads the stream in 1024-byte chunks until read returns -1, and closes the stream in finally
	 * even when a read throws.
	 */
	private byte[] getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len;
		byte[] b = new byte[1024];
		try {
			while (true) {
				len = is.read(b, 0, 1024);
				if (len == -1)
					break;
				baos.write(b, 0, len);
				baos.flush();
			}
		} finally {
			is.close();
		}
		byte[] bytes = baos.toByteArray();
		baos.close();
		return bytes;
	}
	
	private void buildBottomView() {
		ActivityCommonToolbar commonToolbar = (ActivityCommonToolbar) findViewById(R.id.activity_common_toolbar);
		ImageButton mShlibInfoButton = (ImageButton) commonToolbar
				.findViewById(R.id.button_shlib_info);
		mShlibInfoButton.setImageResource(R.drawable.shlib_info_selected);
	}
}
