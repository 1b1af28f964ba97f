/*
 * Shows the library's contact and transport details as a seven-row list and turns taps on some
 * rows into system intents. getData builds each row with an icon, a label and a text, and only the
 * address, phone and mail rows also get an arrow. selectedOne handles the taps: row 0 opens a map
 * at fixed coordinates, row 1 opens the dialer and row 3 opens a mail composer, and every other
 * row is ignored. The back and settings buttons start ShlibInfoActivity and SettingActivity
 * without finishing this screen.
 */
package library.sh.cn.shlib_info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivityForList;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;

public class TrafficActivity extends BaseActivityForList {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.traffic);
		
		buildView();

	}
	
	private void buildView() {
		buildTopView();
		
		buildMainView();
		
		buildBottomView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void buildTopView() {
		// 顶层view的加载
		TitleBar tb = (TitleBar) this.findViewById(R.id.titleactionbar);

		// 标题设置
		tb.setTitle(R.string.traffic);

		// 左边返回按钮设置
		ImageButton btLeft = new ImageButton(this);
		btLeft.setImageResource(R.drawable.back);
		btLeft.setBackgroundResource(0);
		tb.setLeftView(btLeft);

		btLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This starts a new ShlibInfoActivity rather than finishing, so this screen stays
				// on the back stack below it.
				Intent i = new Intent(TrafficActivity.this, ShlibInfoActivity.class);
				startActivity(i);
			}
		});

		// 右边图标
		ImageButton btRight = new ImageButton(this);
		btRight.setImageResource(R.drawable.set);
		btRight.setBackgroundResource(0);
		btRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置按钮
				Intent i = new Intent(TrafficActivity.this, SettingActivity.class);
				startActivity(i);
			}
		});

		tb.setRightView(btRight);
	}
	
	private void buildMainView() {
		// Rows that have no "arrow" key get an empty value for the arrow view. As a result, the
		// arrow appears only on rows 0, 1 and 3, which are the rows selectedOne acts on.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.traffic_item, new String[] { "img", "tag", "content", "arrow"},
				new int[] { R.id.iv_trafficitem, R.id.trafficitem_tag, R.id.trafficitem_content, R.id.iv_trafficitem_arrow });

		setListAdapter(adapter);

	}

	/**
	 * The order of rows must match the position list above onListItemClick. Fax, postcode, metro
	 * and bus only display text.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_address);
		map.put("tag", getString(R.string.traffic_address));
		map.put("content", getString(R.string.traffic_addresscontent));
		map.put("arrow", R.drawable.arrow);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_phone);
		map.put("tag", getString(R.string.traffic_phone));
		map.put("content", getString(R.string.traffic_phonecontent));
		map.put("arrow", R.drawable.arrow);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_fax);
		map.put("tag", getString(R.string.traffic_fax));
		map.put("content", getString(R.string.traffic_faxcontent));
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_mail);
		map.put("tag", getString(R.string.traffic_mail));
		map.put("content", getString(R.string.traffic_mailcontent));
		map.put("arrow", R.drawable.arrow);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_code);
		map.put("tag", getString(R.string.traffic_code));
		map.put("content", getString(R.string.traffic_codecontent));
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_metro);
		map.put("tag", getString(R.string.traffic_metro));
		map.put("content", getString(R.string.traffic_metrocontent));
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("img", R.drawable.icon_bus);
		map.put("tag", getString(R.string.traffic_bus));
		map.put("content", getString(R.string.traffic_buscontent));
		list.add(map);

		return list;
	}
	
	// 0===>address
	// 1===>phone
	// 2===>fax
	// 3===>mail
	// 4===>code
	// 5===>metro
	// 6===>bus
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		selectedOne(position);
	}

	private void selectedOne(int position) {
		switch (position) {
		case 0:
			//address
			Uri uri_map = Uri
					.parse("geo:31.207543000000001,121.44477000000001");
			Intent it = new Intent(Intent.ACTION_VIEW, uri_map);
			startActivity(it);
			break;
		case 1:
			//phone
			Intent dialIntent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + "02155501234"));
			startActivity(dialIntent);
			break;
		case 3:
			Uri uri_mail = Uri.parse("mailto:services@contact.example");
			// ACTION_SENDTO with a mailto: URI limits the choice to email apps and fills in the
			// recipient.
			Intent it_mail = new Intent(Intent.ACTION_SENDTO, uri_mail);
			startActivity(it_mail);
			break;
			
		// Rows 2, 4, 5 and 6 do nothing on tap.
		default:
			break;
		}
	}
	
	private void buildBottomView() {
		ActivityCommonToolbar ac = (ActivityCommonToolbar) this
				.findViewById(R.id.activity_common_toolbar);
		ImageButton button = (ImageButton) ac
				.findViewById(R.id.button_shlib_info);
		button.setImageResource(R.drawable.shlib_info_selected);
	}
}
