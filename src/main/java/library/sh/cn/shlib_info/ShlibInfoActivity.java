/*
 * Shows the library-info menu as a seven-row list, built by getData and bound to a title and an
 * icon. A tap goes through onListItemClick to selectedOne, which maps the row position to a
 * target. Rows 0, 1 and 3 first check the active network and show a toast when it is missing or
 * not connected, while rows 2, 4 and 5 open their screens directly. Each of these six rows
 * finishes this activity after starting the next one. Row 6 launches an installed third-party
 * reader or opens its download page. Analytics are notified on resume and on pause.
 */
package library.sh.cn.shlib_info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.ActivityCommonToolbar;
import library.sh.cn.common.BaseActivityForList;
import library.sh.cn.common.TitleBar;
import library.sh.cn.setting.SettingActivity;

public class ShlibInfoActivity extends BaseActivityForList {

	/**
	 * This is assigned afresh on every tap in selectedOne and is used only there.
	 */
	private ConnectivityManager mConn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shlibinfo);
		
		buildview();
		
		// The keys "title" and "img" must match the keys in getData's maps, and they bind in order
		// to the text view and the image view. SimpleAdapter sets an Integer drawable id as an
		// image resource.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.readservice_item, new String[] { "title", "img" },
				new int[] { R.id.textView_readserviceitem_title,
						R.id.imageView_readserviceitem_icon });

		setListAdapter(adapter);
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

	/**
	 * Row order fixes the positions that selectedOne switches on. Inserting a row shifts every
	 * case after it.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", getString(R.string.news));
		map.put("img", R.drawable.icon_news);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.weibo));
		map.put("img", R.drawable.icon_weibo);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.floorinfo));
		map.put("img", R.drawable.icon_floorinfo);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.readingtime));
		map.put("img", R.drawable.icon_readingtime);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.cardmanage));
		map.put("img", R.drawable.icon_cardmanage);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("title", getString(R.string.traffic));
		map.put("img", R.drawable.icon_traffic);
		list.add(map);

		map = new HashMap<String, Object>();
		// This last row, position 6, is the one that launches or downloads the reader app.
		map.put("title", getString(R.string.netsite));
		map.put("img", R.drawable.icon_floorinfo);
		list.add(map);

		return list;
	}

	private void buildview() {
		buildTopView();
		
		buildBottomView();
	}

	private void buildTopView() {
		// 顶层view的加载
		TitleBar tb = (TitleBar) this.findViewById(R.id.titleactionbar);

		// 标题设置
		tb.setTitle(R.string.shlibinfo_title);

		// 右边图标
		ImageButton btRight = new ImageButton(this);
		btRight.setImageResource(R.drawable.set);
		btRight.setBackgroundResource(0);
		btRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置按钮
				Intent i = new Intent(ShlibInfoActivity.this, SettingActivity.class);
				startActivity(i);

				ShlibInfoActivity.this.finish();
			}
		});

		tb.setRightView(btRight);
	}
	
	private void buildBottomView() {
		ActivityCommonToolbar ac = (ActivityCommonToolbar) this
				.findViewById(R.id.activity_common_toolbar);
		ImageButton button = (ImageButton) ac
				.findViewById(R.id.button_shlib_info);
		button.setImageResource(R.drawable.shlib_info_selected);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		selectedOne(position);
	}

	private void selectedOne(int position) {
		// Network state is read on each tap rather than cached, so it reflects the connection at
		// the moment of the tap.
		mConn = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConn.getActiveNetworkInfo();
		Intent i = new Intent();

		switch (position) {
		case 0:
			// 新闻
			if (info == null) {
				Toast.makeText(this, getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			} else {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					i = new Intent(this, NewsActivity.class);
					startActivity(i);
					finish();
				} else {
					Toast.makeText(this, getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 1:
			// 微博
			if (info == null) {
				Toast.makeText(this, getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			} else {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					i = new Intent(this, WeiBoActivity.class);
					startActivity(i);
					finish();
				} else {
					Toast.makeText(this, getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2:
			// 楼层资料
			i = new Intent(this, FloorInfoActivity.class);
			startActivity(i);
			finish();
			break;
		case 3:
			// 开放时间
			if (info == null) {
				Toast.makeText(this, getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			} else {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					i = new Intent(this, ReadingTimeActivity.class);
					startActivity(i);
					finish();
				} else {
					Toast.makeText(this, getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 4:
			// 读者证管理
			i = new Intent(this, CardManageActivity.class);
			startActivity(i);
			finish();
			break;
		case 5:
			// 交通
			i = new Intent(this, TrafficActivity.class);
			startActivity(i);
			finish();
			break;
		case 6:
			// 已安装第三方阅读程序则直接启动，否则打开下载页
			if (isInstalled(this, "com.garvolix.reader")) {
				// The explicit ComponentName sends the intent straight to that package's guide
				// activity, while the custom action and category still travel with it.
				Intent mIntent = new Intent(
						"android.intent.action.ThirdPartyCallActivity");
				mIntent.addCategory("android.intent.category.ThirdPartyCallActivity");
				ComponentName comp = new ComponentName("com.garvolix.reader",
						"com.garvolix.reader.ui.GuideActivity");
				mIntent.setComponent(comp);
				startActivity(mIntent);
			} else {
				// Unlike the other rows, neither branch finishes this screen, so back returns to
				// the menu.
				goDownloadSite();
			}
			
		default:
			break;
		}
	}

	private void goDownloadSite() {
		// ACTION_VIEW on an http URI opens whichever app handles web links, normally a browser.
		Uri uri = Uri.parse("http://apps.example/MobileAppDownload/down.html");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}
    
    /**
     * Collects the package name of every installed package and then tests membership with an exact
     * string match. A null list from the package manager is treated as empty, so the method
     * returns false.
     */
    public boolean isInstalled(Context context,String packageName){     
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager     
        List<PackageInfo> packagesInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息     
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名     
        // 从pinfo中将包名字逐一取出，压入pName list中     
        if(packagesInfos != null){     
            for(int i = 0; i < packagesInfos.size(); i++){     
                String packName = packagesInfos.get(i).packageName;     
                packageNames.add(packName);     
            }     
        }     
        return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE　     
    }
}
