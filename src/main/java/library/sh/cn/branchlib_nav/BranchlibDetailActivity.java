/*
 * Shows the details of one library, received as a LibItem parcelable in the launching intent. The
 * library name goes in a title view, and a seven-row list below it shows address, telephone, fax,
 * mail, code, metro and bus. Tapping the address row opens LocationMapActivity at the library's
 * coordinates. Tapping the telephone row opens the dialer. The mail row gets content and a click
 * action only when the library name equals the shlib_name string. The back button sets
 * BLDETAIL_CODE as the result and finishes.
 */
package library.sh.cn.branchlib_nav;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivityForList;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;
import library.sh.cn.web.query.result.LibItem;

public class BranchlibDetailActivity extends BaseActivityForList
{
	/**
	 * Extra key under which the caller, such as BranchlibNavActivity, puts the LibItem shown here.
	 */
	public final static String INTENT_KEY_BRANCHLIBDETAIL = "branchlibdetail";
	public final static int BLDETAIL_CODE = 1;
	private LibItem mLibItem;
	/**
	 * Filled in buildMainView with a fixed address, or left empty when the library is not the one
	 * named by shlib_name.
	 */
	private String mEmail = "";
	/**
	 * Holds the shlib_name string; selectedOne compares it with the item name again to decide
	 * whether the mail row acts.
	 */
	private String mLibName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must run before buildview, because buildMainView dereferences mLibItem. If the
		// extra is missing, the item is null and buildMainView throws.
		mLibItem = getIntent().getParcelableExtra(
				BranchlibDetailActivity.INTENT_KEY_BRANCHLIBDETAIL);
		// The layout has to be set before buildview, since every build step looks up views in it.
		setContentView(R.layout.branchlibdetail);
		buildview();

	}

	private void buildview()
	{
		buildTopView();
		buildMainView();
		buildBottomView();
	}

	private void buildTopView()
	{
		TitleBar titleBar = (TitleBar) this.findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.branchlibdetail_title);
		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		// Resource 0 clears the default button background so only the icon shows.
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(BranchlibDetailActivity.BLDETAIL_CODE);
				finish();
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
				Intent i = new Intent(BranchlibDetailActivity.this,
						SettingActivity.class);
				startActivity(i);
			}
		});
		titleBar.setRightView(rightButton);

	}

	private void buildMainView()
	{
		String title = mLibItem.mLibName;
		TextView mTextTitle = (TextView) findViewById(R.id.tv_branchlibdetail_name);
		mTextTitle.setText(title);

		String address = mLibItem.mAddress;
		String tel = mLibItem.mTelephone;
		// Fax, code, metro and bus are always empty here, so those rows show a title with blank
		// content.
		String fax = "";
		mEmail = "";
		mLibName = getResources().getString(R.string.shlib_name);
		// Called on the resource string, so a null item name just gives false instead of throwing.
		if (mLibName.equals(title))
		{
			mEmail = "contact@library.example";
		}
		String code = "";
		String metro = "";
		String bus = "";
		// The from-keys and to-ids pair up by position: img to the icon, title and content to the
		// two text views, and arrow to the trailing image.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(address, tel,
				fax, mEmail, code, metro, bus),
				R.layout.branchlibdetail_item, new String[]
				{ "img", "title", "content", "arrow" }, new int[]
				{ R.id.iv_branchlibdetail_item_icon,
						R.id.tv1_branchlibdetail_item,
						R.id.tv2_branchlibdetail_item,
						R.id.iv_branchlibdetail_item_arrow });
		setListAdapter(adapter);

	}

	/**
	 * Rows are added in a fixed order, and selectedOne switches on that position, so reordering
	 * rows here changes what each tap does. Rows that use the point drawable (fax, code, metro,
	 * bus) have no click action.
	 */
	private List<Map<String, Object>> getData(String address, String tel,
			String fax, String email, String code, String metro, String bus)
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_address);
		map.put("title", getResources().getString(R.string.traffic_address));
		map.put("content", address);
		map.put("arrow", R.drawable.arrow);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_phone);
		map.put("title", getResources().getString(R.string.traffic_phone));
		map.put("content", tel);
		map.put("arrow", R.drawable.arrow);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_fax);
		map.put("title", getResources().getString(R.string.traffic_fax));
		map.put("content", fax);
		map.put("arrow", R.drawable.point);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_mail);
		map.put("title", getResources().getString(R.string.traffic_mail));
		map.put("content", email);
		map.put("arrow", R.drawable.arrow);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_code);
		map.put("title", getResources().getString(R.string.traffic_code));
		map.put("content", code);
		map.put("arrow", R.drawable.point);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_metro);
		map.put("title", getResources().getString(R.string.traffic_metro));
		map.put("content", metro);
		map.put("arrow", R.drawable.point);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_bus);
		map.put("title", getResources().getString(R.string.traffic_bus));
		map.put("content", bus);
		map.put("arrow", R.drawable.point);
		list.add(map);

		return list;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		selectedOne(position);

	}

	/**
	 * Positions follow getData: 0 is the address and opens the map, 1 is the telephone and opens
	 * the dialer, and 3 is the mail row. Positions 2, 4, 5 and 6 do nothing.
	 */
	private void selectedOne(int position)
	{
		Intent i = new Intent();
		switch (position)
		{
		case 0:
			i = new Intent(BranchlibDetailActivity.this,
					LocationMapActivity.class);
			Bundle mbundle = new Bundle();
			mbundle.putString(LocationMapActivity.INTENT_KEY_LATITUDE,
					mLibItem.mLatitude);
			mbundle.putString(LocationMapActivity.INTENT_KEY_LONGITUDE,
					mLibItem.mLongtitude);
			mbundle.putString(LocationMapActivity.INTENT_KEY_LIBNAME,
					mLibItem.mLibName);
			i.putExtras(mbundle);
			startActivity(i);
			break;

		case 1:
			// For example, a stored number 12345 becomes "tel:12345". ACTION_DIAL opens the dialer
			// with it filled in but does not place the call.
			String telephone = "tel:" + mLibItem.mTelephone;
			i = new Intent(Intent.ACTION_DIAL, Uri.parse(telephone));
			startActivity(i);
			break;

		case 3:
			// This is the same test that filled the mail row in buildMainView, so mail opens only
			// when that row shows an address.
			if (mLibName.equals(mLibItem.mLibName))
			{
				Uri uri = Uri.parse("mailto:contact@library.example");
				i = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(i);
			}
			break;

		default:
			break;

		}

	}

	private void buildBottomView()
	{
		ActivityCommonToolbar activityCommonToolbar = (ActivityCommonToolbar) this
				.findViewById(R.id.activity_common_toolbar);
		ImageButton mLibraryButton = (ImageButton) activityCommonToolbar
				.findViewById(R.id.button_branchlib_navigation);
		// Marks the branch-navigation toolbar button as the selected one.
		mLibraryButton.setImageResource(R.drawable.branchlib_navigation_selected);
	}

}
