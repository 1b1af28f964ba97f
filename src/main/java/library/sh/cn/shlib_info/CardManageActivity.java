/*
 * Shows the card-management screen. Once the layout is set, it fills the title bar with a title, a
 * back button that opens ShlibInfoActivity and a settings button that opens SettingActivity. It
 * then marks the library-info button of the shared bottom toolbar as selected. The views are
 * looked up in the layout, so setContentView must run before buildView.
 */
package library.sh.cn.shlib_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;

public class CardManageActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cardmanage);
		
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
		buildBottomView();
	}
	
	private void buildTopView()
	{
		TitleBar titleBar = (TitleBar)findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.cardmanage);
		
		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		// Resource id 0 removes the default button background so only the image shows.
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Starts ShlibInfoActivity as a new screen rather than finishing this one.
				Intent i = new Intent(CardManageActivity.this, ShlibInfoActivity.class);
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
				Intent i = new Intent(CardManageActivity.this, SettingActivity.class);
				startActivity(i);					
			}
			
		});
		titleBar.setRightView(rightButton);
	}
	
	private void buildBottomView()
	{
		ActivityCommonToolbar bottomBar = (ActivityCommonToolbar)findViewById(R.id.activity_common_toolbar);
		ImageButton btnShlibInfo = (ImageButton)bottomBar.findViewById(R.id.button_shlib_info);
		// Swaps in the selected image to mark which toolbar section is active.
		btnShlibInfo.setImageResource(R.drawable.shlib_info_selected);
	}
	
	
}
