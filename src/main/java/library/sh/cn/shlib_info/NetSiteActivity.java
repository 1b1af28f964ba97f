/*
 * Shows a web page inside the app. After the layout is set, it builds the title bar with back and
 * settings buttons. It loads a fixed page into the layout's WebView with JavaScript and built-in
 * zoom controls on, then marks the library-info button of the bottom toolbar as selected. All
 * views come from the layout, so setContentView must run before buildView.
 */
package library.sh.cn.shlib_info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;

public class NetSiteActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.netsite);
		
		buildView();
	}



	private void buildView()
	{
		buildTopView();
		
		buildMainView();
		
		buildBottomView();
	}
	
	private void buildMainView()
	{
		WebView webView = (WebView)findViewById(R.id.webview);
		// JavaScript is switched on before loadUrl so the page's scripts run from the first load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl("http://reader.example/dzs/phone/Dreading.jsp");
	}
	
	private void buildBottomView()
	{
		ActivityCommonToolbar bottomBar = (ActivityCommonToolbar)findViewById(R.id.activity_common_toolbar);
		ImageButton btnShlibInfo = (ImageButton)bottomBar.findViewById(R.id.button_shlib_info);
		// Swaps in the selected image to mark the library-info section as active.
		btnShlibInfo.setImageResource(R.drawable.shlib_info_selected);
	}
	
	private void buildTopView()
	{
		TitleBar titleBar = (TitleBar)findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.netsite);
		
		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Back opens ShlibInfoActivity as a new screen instead of finishing this one.
				Intent i = new Intent(NetSiteActivity.this, ShlibInfoActivity.class);
				startActivity(i);					
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.set);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(NetSiteActivity.this, SettingActivity.class);
				startActivity(i);					
			}
			
		});
		titleBar.setRightView(rightButton);
	}	
}
