/*
 * Shows detail for one catalogue record, which arrives in the intent as a Query, and adds Douban
 * data fetched in the background. onCreate shows a progress dialog, wires the views and starts
 * DownLoadAsyncTask, which fills the Douban fields one request after another. Its onPostExecute
 * copies them into the views, preferring Douban values and falling back to the Query. It then
 * either closes the dialog itself or hands off to BookCoverAsyncTask, which closes it after the
 * cover loads. Buttons save the book to the signed-in user's favourites, open holdings status or
 * comments, or share a text summary.
 */
package library.sh.cn.book_retrive;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.PromptInfoDialog;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.ShareSelectActivity;
import library.sh.cn.shlib.data.DatabaseHelper;
import library.sh.cn.shlib.data.MyFavoriteBooksDatabase;
import library.sh.cn.web.QueryWeb;
import library.sh.cn.web.query.result.DouBanBookCover;
import library.sh.cn.web.query.result.DouBanBookInfo;
import library.sh.cn.web.query.result.DouBanBookRates;
import library.sh.cn.web.query.result.DouBanComments;
import library.sh.cn.web.query.result.ParserDouBanBookCover;
import library.sh.cn.web.query.result.ParserDouBanBookInfo;
import library.sh.cn.web.query.result.ParserDouBanBookRates;
import library.sh.cn.web.query.result.ParserDouBanComments;
import library.sh.cn.web.query.result.Query;

/**
 * Serves as the click listener for the comment text, the favourite button and the holdings button,
 * all registered in buildMainView.
 */
public class BRdetailActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mBookCover;
	
	private RatingBar mRatingBar;
	
	private TextView mTextComment;
	
	private TextView mTextTitle;
	
	private TextView mTextAuthor;
	
	private TextView mTextPublish;
	
	private TextView mTextISBN;

	private TextView mTextTime;
	
	private TextView mTextContent;
	
	private TextView mRatingBarText;
	
	/**
	 * Catalogue record read from INTENT_KEY_QUERY in buildMainView; it is the fallback for empty
	 * Douban fields and the only source of the share text.
	 */
	private Query mQuerys;
	
	private QueryWeb mQueryWeb = new QueryWeb();
	
	private String  mISBN;
	
	private String  mId;
	
	private String mCardNo;
	
	private PromptInfoDialog mPromptInfoDialog;
	
	/**
	 * The Douban fields are written by DownLoadAsyncTask on its worker thread and read in its
	 * onPostExecute on the UI thread. Any of them stays null when an earlier request in the chain
	 * returned null.
	 */
	private DouBanBookCover mDouBanBookCover;
	
	private DouBanBookInfo mDouBanBookInfo;
	
	private DouBanBookRates mDouBanBookRates;
	
	private ArrayList<DouBanComments> mDouBanCommentsList;
	
	private DatabaseHelper mDbHelper;
	
	private Map<String,Bitmap> mSaveBitmap = new HashMap<String, Bitmap>();
	
	private SharedPreferences mSharedData;
	
	private String mAuthResult;
	
	/**
	 * STATE_CODE and COMMENT_CODE are request codes for startActivityForResult; onActivityResult
	 * does not look at them.
	 */
	public static final int STATE_CODE = 1;
	
	public static final int COMMENT_CODE = 2;
	
	public static final String INTENT_KEY_QUERY = "querys";
	
	public static final String INTENT_KEY_ISBN = "isbn";
	
	public static final String INTENT_KEY_BOOKCOMMENT = "bookcomment";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brdetail);	
		mDbHelper = DatabaseHelper.getInstance();
		// The dialog shown here stays open until the onPostExecute of one of the two tasks closes
		// it.
		mPromptInfoDialog = new PromptInfoDialog(this);
		mPromptInfoDialog.showDialogInfo();
		buildview();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void buildview() {
		buildTopView();
		buildMainView();
		buildBottomView();
	}
	
	private void buildTopView(){
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.brdetail_title);
		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Hands RESULT_OK back to whichever activity started this one.
				BRdetailActivity.this.setResult(RESULT_OK);
				BRdetailActivity.this.finish();
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.branch);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BRdetailActivity.this, ShareSelectActivity.class);
				// The share text is built at click time from mQuerys, so it does not include
				// Douban data.
				intent.putExtra("messages", bookInfoToString());
				startActivity(intent);
				// This screen finishes as soon as the share screen starts, so back from sharing
				// does not return to it.
				finish();
			}
		});
		titleBar.setRightView(rightButton);
	}
	
	
	/**
	 * Builds comma-separated share text in this order: header, title, author, publisher, ISBN,
	 * date, call number, catalogue link and closing strings. The ISBN, call-number and detail
	 * labels are appended directly before their values with no separator.
	 */
	private String bookInfoToString() {
		String sign = ",";
		
		StringBuffer mStringBuffer = new StringBuffer();
		mStringBuffer.append(getString(R.string.weibobook_title)).append(sign);
		mStringBuffer.append(mQuerys.mTitle).append(sign);
		mStringBuffer.append(mQuerys.mAuthor).append(sign);		
		mStringBuffer.append(mQuerys.mPublisher).append(sign);	
		mStringBuffer.append(getString(R.string.weibo_isbn));
		mStringBuffer.append(mQuerys.mISBN).append(sign);
		mStringBuffer.append(mQuerys.mDate).append(sign);
		mStringBuffer.append(getString(R.string.weibo_callno));
		mStringBuffer.append(mQuerys.mCallno).append(sign);
		mStringBuffer.append(getString(R.string.weibo_detail));
		splice(mQuerys.mISBN, mQuerys.mTitle, mStringBuffer);
		mStringBuffer.append(getString(R.string.weibo_come));
		mStringBuffer.append(getString(R.string.weiboshare));
		
		return mStringBuffer.toString();
	}

	// Appends a catalogue search link: by ISBN when it looks usable, otherwise by title
	private String splice(String ISBN, String title, StringBuffer mStringBuffer) {
		// A 13-character ISBN produces an ISBN search. An ISBN of 7 characters or fewer, for
		// example 5, falls back to a title search. The query separators are written as %26, the
		// percent-encoding of '&'.
		if(ISBN.length() > 7){
			mStringBuffer.append("http://ipac.library.sh.cn/ipac20/ipac.jsp?menu=search%26aspect=basic_search%26index=ISBN%26term=").append(ISBN);
		} else{
			mStringBuffer.append("http://ipac.library.sh.cn/ipac20/ipac.jsp?menu=search%26aspect=basic_search%26index=.TW%26term=").append(title);
		}
		
		return mStringBuffer.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so RESULT_OK from either child screen shows the
		// share-success toast.
		switch (resultCode) {
		case RESULT_OK:
			Toast.makeText(this, getString(R.string.sharesuccess),
					Toast.LENGTH_LONG).show();
			break;
		default:
			break;			
		}
	}
	
	private void buildMainView(){
		mQuerys = getIntent().getParcelableExtra(INTENT_KEY_QUERY);
		mISBN = mQuerys.mISBN;
		mId = mQuerys.mId;
		if(mISBN != null || !mISBN.equals("") || !mISBN.contains(",")){
			// The task ignores its argument and reads the mISBN field directly.
			new DownLoadAsyncTask().execute(mISBN);
		}
		
		mBookCover = (ImageView)findViewById(R.id.imageView_brdetail_bookcover);
		// The app icon stays as a placeholder until a cover loads, and it remains if none does.
		mBookCover.setImageResource(R.drawable.icon_shlib);
		
		mRatingBar = (RatingBar)findViewById(R.id.ratingBar);
		mRatingBarText = (TextView)findViewById(R.id.ratingbartext);
		// Five stars is the scale; onPostExecute halves Douban's rating to fit it.
		mRatingBar.setNumStars(5);
		
		mTextComment = (TextView)findViewById(R.id.brdetail_comment);		
		mTextComment.setOnClickListener(this);
		
		mTextTitle = (TextView)findViewById(R.id.textView1_brdetail_bookname);
		
		mTextAuthor = (TextView)findViewById(R.id.textView2_brdetail_author);
		
		mTextPublish = (TextView)findViewById(R.id.textView3_brdetail_publish);
		
		mTextISBN = (TextView)findViewById(R.id.textView5_brdetail_isbn);
		
		mTextContent = (TextView)findViewById(R.id.textView_brdetail_content);
		
		mTextTime = (TextView)findViewById(R.id.textView4_brdetail_time);
		
		ImageButton collection = (ImageButton)findViewById(R.id.imageButton2_brdetail_collection);
		collection.setOnClickListener(this);
		
		ImageButton bookstate = (ImageButton)findViewById(R.id.imageButton1_brdetail_bookstate);
		bookstate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.imageButton2_brdetail_collection){
			collection();
		}else if(v.getId() == R.id.imageButton1_brdetail_bookstate){
			Intent i = new Intent(this, BookCollectionStateActivity.class);
			// The holdings screen receives the catalogue record id, not the ISBN.
			i.putExtra(BookCollectionStateActivity.INTENT_KEY_ID, mId);
			startActivityForResult(i, STATE_CODE);
		}else if (v.getId() == R.id.brdetail_comment) {
			Intent i = new Intent(this, BookCommentActivity.class);
			// mDouBanCommentsList is null until DownLoadAsyncTask assigns it, so tapping before
			// then passes null.
			i.putExtra(INTENT_KEY_BOOKCOMMENT, mDouBanCommentsList);
			startActivityForResult(i, COMMENT_CODE);
		}
	}
	
	/**
	 * Saves what the views show at this moment. The publisher and time values therefore include
	 * their label prefixes, and the title is Douban's title when one was found.
	 */
	private void collection() {
		String title = mTextTitle.getText().toString();
		String author = mTextAuthor.getText().toString();
		String publish = mTextPublish.getText().toString();
		String time = mTextTime.getText().toString();
		
		mSharedData = getSharedPreferences("data", MODE_PRIVATE);
		mAuthResult = "";
		if(mSharedData != null){
			// A non-empty "authresult" in the private "data" preferences counts as signed in.
			// "username" is saved with the favourite as the card number.
			mAuthResult = mSharedData.getString("authresult", "");
			mCardNo = mSharedData.getString("username", "");
			if(!mAuthResult.equals("")){
				MyFavoriteBooksDatabase myfavoritebooks = MyFavoriteBooksDatabase.getInstance(this);
				// The insert happens only when queryName returns true for this title and card
				// number; otherwise the failure toast is shown.
				if(myfavoritebooks.queryName(mDbHelper.getDatabase(), title,mCardNo)){
					myfavoritebooks.insert(mDbHelper.getDatabase(), mId, title, author, publish, time, mISBN,mCardNo);
					Toast.makeText(this, getString(R.string.collection_success), Toast.LENGTH_SHORT).show();						
				}else{						
					Toast.makeText(this, getString(R.string.collection_failed), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, getString(R.string.collection_logout), Toast.LENGTH_SHORT).show();
			}
		}				
	}
	
	private void buildBottomView(){
		// Marks the book-retrieval tab as selected in the shared bottom toolbar.
		ImageButton imageButton = (ImageButton)((ActivityCommonToolbar)findViewById(R.id.activity_common_toolbar)).findViewById(R.id.button_book_retrive);
		imageButton.setImageResource(R.drawable.book_retrive_selected);
	}
	
	class DownLoadAsyncTask extends AsyncTask<String, Integer, Void>{
		@Override
		protected Void doInBackground(String... params) {
			// This object is created before the request, so it is still non-null for onPostExecute
			// when the info request returns null.
			mDouBanBookInfo = new DouBanBookInfo();
			ParserDouBanBookInfo parserdoubanbookinfo = new ParserDouBanBookInfo();
			String strDouBanBookInfo = mQueryWeb.sendDouBanGetBookInfo(mISBN);
			if (strDouBanBookInfo != null) {
				InputStream isdoubanbookinfo = new ByteArrayInputStream(
						strDouBanBookInfo.getBytes());
				mDouBanBookInfo = parserdoubanbookinfo
						.getDouBanBookInfo(isdoubanbookinfo);
				
				mDouBanBookCover = new DouBanBookCover();
				ParserDouBanBookCover parserdoubanbookcover 
								= new ParserDouBanBookCover();
				String strDouBanBookCover = mQueryWeb.sendDouBanBookCover(mISBN);
				if (strDouBanBookCover != null) {
					InputStream isdoubanbookcover = new ByteArrayInputStream(
							strDouBanBookCover.getBytes());
					mDouBanBookCover = parserdoubanbookcover
							.getDouBanBookCover(isdoubanbookcover);
	
					mDouBanBookRates = new DouBanBookRates();
					ParserDouBanBookRates parserdoubanbookrates 
									= new ParserDouBanBookRates();
					String strDouBanBookRates = mQueryWeb.sendDouBanBookRates(mISBN);
					if (strDouBanBookRates != null) {
						InputStream isdoubanbookrates = new ByteArrayInputStream(
								strDouBanBookRates.getBytes());
						mDouBanBookRates = parserdoubanbookrates
								.getDouBanBookRates(isdoubanbookrates);
						mDouBanCommentsList = new ArrayList<DouBanComments>();
						ParserDouBanComments parserdoubancomments 
									= new ParserDouBanComments();
						String strDouBanComments = mQueryWeb.sendDouBanComments(mISBN);
						if(strDouBanComments != null){
							InputStream isdoubancomments 
									= new ByteArrayInputStream(strDouBanComments.getBytes());
							mDouBanCommentsList 
									= parserdoubancomments.getDouBanComments(isdoubancomments);
						}
					}
				}				
			}
			
			return null;
 		}
		
		@Override
		protected void onPostExecute(Void result) {
			// A Douban rate of "8.6" gives 4.3 stars and the text "8.6". A missing rate, an empty
			// rate or a null rates object shows 0.
			if(mDouBanBookRates != null){
				if (mDouBanBookRates.mRate == null || mDouBanBookRates.mRate.equals("")) {
					mRatingBar.setRating(0);
					mRatingBarText.setText("0");
				}else{
					mRatingBar.setRating(Float.valueOf(mDouBanBookRates.mRate)/2);
					mRatingBarText.setText(mDouBanBookRates.mRate);
				}
			}else{
				mRatingBar.setRating(0);
				mRatingBarText.setText("0");
			}
			
			// When a cover URL exists, closing the dialog is left to BookCoverAsyncTask; every
			// other path closes it here.
			if(mDouBanBookCover != null){
				if (mDouBanBookCover.mPicUri == null || mDouBanBookCover.mPicUri.equals("")) {
					mBookCover.setImageResource(R.drawable.icon_shlib);
					mPromptInfoDialog.close();
				}else{
					new BookCoverAsyncTask().execute(mDouBanBookCover);
				}
			}else{
				mBookCover.setImageResource(R.drawable.icon_shlib);
				mPromptInfoDialog.close();
			}
			if(mDouBanCommentsList != null){
				mTextComment.setText(getString(R.string.comments) + "（" + mDouBanCommentsList.size() + ")");
			}else{
				mTextComment.setText(getString(R.string.comments) + "（" + "0" + ")");
			}
			if(mDouBanBookInfo != null){
			    // A value containing only spaces counts as blank, and the catalogue title is used
			    // instead.
			    if (mDouBanBookInfo.mBookName == null || mDouBanBookInfo.mBookName.replace(" ", "").equals("")) {
			        mTextTitle.setText(mQuerys.mTitle);
				}else{
					mTextTitle.setText(mDouBanBookInfo.mBookName);
				}
			}
			if (mDouBanBookInfo.mAuthor == null || mDouBanBookInfo.mAuthor.replace(" ", "").equals("")) {
				mTextAuthor.setText(mQuerys.mAuthor);
			}else{
				mTextAuthor.setText(mDouBanBookInfo.mAuthor);
			}
			if (mDouBanBookInfo.mPublisher == null || mDouBanBookInfo.mPublisher.replaceAll(" ", "").equals("")) {
				// When there is no publisher, only the label is shown.
				mTextPublish.setText(getString(R.string.brdetail_publish1));
			}else{
				mTextPublish.setText(getString(R.string.brdetail_publish1)+mDouBanBookInfo.mPublisher);
			}
			// The date uses Douban's value first, then the catalogue date, then the bare label.
			if (mDouBanBookInfo.mPubDate == null || mDouBanBookInfo.mPubDate.replace(" ", "").equals("")) {
			    if (mQuerys.mDate == null || mQuerys.mDate.replace(" ", "").equals("")) {
			        mTextTime.setText(getString(R.string.brdetail_time1));
                }else{
                    mTextTime.setText(getString(R.string.brdetail_time1)+mQuerys.mDate);
                }
			}else{
				mTextTime.setText(getString(R.string.brdetail_time1)+mDouBanBookInfo.mPubDate);
			}
			// The intent ISBN is used only when Douban's ISBN is null, not when it is blank.
			if (mDouBanBookInfo.mISBN == null ) {
				mTextISBN.setText(getString(R.string.brdetail_isbn1)+mISBN);
			}else{
				mTextISBN.setText(getString(R.string.brdetail_isbn1)+mDouBanBookInfo.mISBN);
			}
			if (mDouBanBookInfo.mSummary == null ) {
				mTextContent.setText(getString(R.string.brdetail_content1));
			}else{
				mTextContent.setText(getString(R.string.brdetail_content1)+mDouBanBookInfo.mSummary);
			}
			super.onPostExecute(result);
		}
		
	}
	
	class BookCoverAsyncTask extends AsyncTask<DouBanBookCover, Integer, Bitmap>{
		/**
		 * Stays null when the URL or the download fails, so onPostExecute then keeps the placeholder.
		 */
		Bitmap bitmap = null;
		
		@Override
		protected Bitmap doInBackground( DouBanBookCover... params) {
			try {
				URL url = new URL(params[0].mPicUri);
				InputStream is = url.openConnection().getInputStream();
	            byte[] bt = getBytes(is);
	            // decodeByteArray returns null for bytes it cannot decode, and in that case the
	            // placeholder stays.
	            bitmap = BitmapFactory.decodeByteArray(bt,0,bt.length);
	            mSaveBitmap.put(params[0].mPicUri, bitmap);
	            is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}	
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				mBookCover.setImageBitmap(result);
			}
			// The dialog is closed whether or not a bitmap arrived.
			mPromptInfoDialog.close();
		}
		
        /**
         * Reads the stream in 1024-byte chunks until read returns -1, and closes it in the finally
         * block even if a read throws.
         */
        private byte[] getBytes(InputStream is) throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
            int len;  
            byte[] b = new byte[1024];
            try {
                while((len = is.read(b, 0, 1024))!=-1 ) {
                  baos.write(b, 0, len);
                  baos.flush();  
                }
            } finally {
                is.close();
            }
            baos.close();

            return baos.toByteArray();
        }
		
	}

}
