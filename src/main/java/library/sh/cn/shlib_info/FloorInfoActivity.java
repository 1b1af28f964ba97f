/*
 * Shows a floor map for the floor picked in a radio group. Each radio button is tagged with a
 * floor key, and the key maps to an asset image URL. A checked change inflates a new MapWebView
 * for that URL and puts it in the ScrollLayout in place of the old one. The first-floor map is
 * shown at start. The listener depends on mInflater and mScrollLayout, which buildMainView assigns
 * after registering it.
 */
package library.sh.cn.shlib_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;

public class FloorInfoActivity extends BaseActivity
{
	private int mWindowWidth = 0;
	
	private ScrollLayout mScrollLayout;
	private LayoutInflater mInflater;

	
	/**
	 * Maps each floor key to an asset URL. The keys must equal the tags set on the radio buttons,
	 * because a tag with no entry yields a null URL.
	 */
	private Map<String, String> mFloorMaps = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.floorinfo);
		
		buildView();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	private void buildView()
	{
		buildTopView();
		
		buildMainView();
	}
	
	private void buildTopView()
	{
		TitleBar titleBar = (TitleBar)findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.floorinfo);
		
		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(FloorInfoActivity.this, ShlibInfoActivity.class);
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
				Intent i = new Intent(FloorInfoActivity.this, SettingActivity.class);
				startActivity(i);					
			}
			
		});
		titleBar.setRightView(rightButton);
	}
	
	private void buildMainView()
	{
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.radioGroup_floorinfo);
		RadioButton rb1 = (RadioButton)findViewById(R.id.radioButton1_firstfloor);
		// The tag is the key looked up in mFloorMaps when this button is checked.
		rb1.setTag("1F");
		RadioButton rb2 = (RadioButton)findViewById(R.id.radioButton2_secondfloor);
		rb2.setTag("2F");
		RadioButton rb3 = (RadioButton)findViewById(R.id.radioButton3_thirdfloor);
		rb3.setTag("3F");
		RadioButton rb4 = (RadioButton)findViewById(R.id.radioButton4_fourthfloor);
		rb4.setTag("4F");
		RadioButton rb0 = (RadioButton)findViewById(R.id.radioButton0_groundfloor);
		rb0.setTag("GF");
		
		mWindowWidth = getWindowManager().getDefaultDisplay().getWidth();
		                   
		mFloorMaps.put("1F", "file:///android_asset/firstfloormap.png");
		mFloorMaps.put("2F", "file:///android_asset/secondfloormap.png");
		mFloorMaps.put("3F", "file:///android_asset/thirdfloormap.png");
		mFloorMaps.put("4F", "file:///android_asset/fourthfloormap.png");
		mFloorMaps.put("GF", "file:///android_asset/groundfloormap.png");
		
		// The listener fires only on a later check change, by which time mInflater and
		// mScrollLayout below have been set.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				RadioButton radioButton = (RadioButton)group.findViewById(checkedId);
				String tag = radioButton.getTag().toString();
				String showImagePath = mFloorMaps.get(tag);

				// A fresh view is inflated for each selection, so zoom and scroll from the
				// previous floor are not kept.
				MapWebView mapWebView1 = (MapWebView)mInflater.inflate(R.layout.floorinfo_image, null);
				mapWebView1.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				mapWebView1.loadUrl(showImagePath);

				// Removing the old views first leaves exactly one map in the layout.
				mScrollLayout.removeAllViews();
				mScrollLayout.addView(mapWebView1);
			}
		});
		
		mInflater = LayoutInflater.from(this);
		
		mScrollLayout = (ScrollLayout)findViewById(R.id.scrollLayout);

		// Uses the same setup as the listener: the CLOSE default zoom is applied before the URL is
		// loaded.
		MapWebView mapWebView = (MapWebView)mInflater.inflate(R.layout.floorinfo_image, null);
		mapWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		mapWebView.loadUrl(mFloorMaps.get("1F"));
		mScrollLayout.addView(mapWebView);

	}
}
