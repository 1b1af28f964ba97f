/*
 * Displays an image whose address arrives as the "pathString" intent extra and lets the user save
 * a copy of it to external storage. onCreate builds the title bar and finds the ImageView before
 * initData runs, because initData hands that view to BitmapManager to fill. The save button calls
 * saveImage only when pathString is non-empty and a network is active. saveImage downloads the
 * file on a worker thread and posts message 1 to a Handler, which shows a toast and closes the
 * screen.
 */
package library.sh.cn.book_retrive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import library.sh.cn.R;
import library.sh.cn.common.TitleBar;
import library.sh.cn.utils.BitmapManager;

public class ShowImageActivity extends Activity{
	
	/**
	 * Computed once when the class loads; both the download target and the toast text use this
	 * folder.
	 */
	private static String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SHLReader";

	/**
	 * initData overwrites this with the intent extra, which can be null when the extra is absent,
	 * so every later use checks for null and empty.
	 */
	private String pathString = "";
    private TitleBar titleBar;
    private ImageView captureImageview;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		
		initView();
		initData();
	}
	private void initView(){
		titleBar = (TitleBar) findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.scan_result);
		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button rightButton = new Button(this);
		rightButton.setText("保存");
		rightButton.setTextColor(Color.parseColor("#FFFFFF"));
		rightButton.setBackgroundResource(R.drawable.save);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a non-empty path there is nothing to open as a URL, and without an
				// active network the download would fail inside the thread with no message to the
				// user.
				if(pathString != null && pathString.length() >0 && isNetworkConnected(ShowImageActivity.this))
					saveImage();
			}
		});
		titleBar.setRightView(rightButton);
		captureImageview = (ImageView) findViewById(R.id.captureImageview);
	}
	private void initData(){
		pathString = getIntent().getStringExtra("pathString");
		
		if(pathString != null && pathString.length() >0){
			BitmapManager bmpManager = new BitmapManager();
			bmpManager.loadBitmap(pathString, captureImageview);
		}
	}
	
	private void saveImage(){
		// Keeps the text after the last slash, e.g. "x/y/cover.jpg" gives "cover.jpg"; with no
		// slash, lastIndexOf returns -1 and the whole string is used.
		final String fileName = pathString.substring(pathString.lastIndexOf("/")+1);
		
        // Created on the main thread inside the click handler, so handleMessage runs there too,
        // which the toast and finish() need; any message other than 1 is ignored.
        final Handler handlerDownload = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1)
				{
					Toast.makeText(ShowImageActivity.this,"File has saved in SD card:" +  parentPath, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		};
		
		new Thread(new Runnable(){
			public void run()
			{
	        	InputStream is = null;
	        	OutputStream os = null;
	        	File file = null;
	        	try
	        	{   
	        		// Download into a temporary backup file, then copy it to the final name
	        		URL url = new URL(pathString);
	        		is = url.openStream();
	        		// Creates the folder and any missing parents; the result is ignored, so an
	        		// existing folder is not an error.
	        		new File(parentPath).mkdirs();
	        		file = new File(parentPath + "/"+fileName+"backup");
	        		os = new FileOutputStream(file);
	        		byte[] buff = new byte[1024];
	        		// Copies in 1024-byte chunks until read returns a non-positive count, which
	        		// marks end of stream.
	        		for(int hasRead = 0; (hasRead = is.read(buff)) > 0; )
	        		{
	        			os.write(buff,0,hasRead);
	        		}
	        		FileInputStream fin = new FileInputStream(parentPath + "/"+fileName+"backup");
	        		int length = fin.available();
	        		byte [] buffer = new byte[length];
	        		fin.read(buffer);
	        		fin.close();
	        		File f=new File(parentPath + "/"+fileName);
	        		OutputStream of = new FileOutputStream(f);
	        		of.write(buffer,0,length);
	        		of.close();
                    // Reached only after both files are written; any exception skips it, so the
                    // screen stays open and no toast appears.
                    handlerDownload.sendMessage(handlerDownload.obtainMessage(1));
	        	}
	        	catch(Exception e)
	        	{	    		
	        		e.printStackTrace();
	        	}
	        	finally
	        	{
	        		// Runs on success and failure alike: closes the download streams and deletes
	        		// the backup file, leaving only the file under its final name.
	        		try {
	        			if (is != null)
	        				is.close();
	        			if (os != null)
	        				os.close();
	        			if (file != null)
	        				file.delete();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        	}
			}
		}).start();
	}
	
	/**
	 * Returns false when there is no active network (getActiveNetworkInfo gives null), otherwise
	 * whether that network is connected or still connecting.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
}
