/*
 * Same menu and registry behaviour as BaseActivity, but built on ListActivity for list screens.
 * The screen joins the shared registry in onCreate and leaves it in onDestroy, so exit can finish
 * every screen still alive before ending the process.
 */
package library.sh.cn.common;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import library.sh.cn.R;
import library.sh.cn.ShanghaiLibraryHelpActivity;
import library.sh.cn.read_service.LoginActivity;
import library.sh.cn.setting.SettingActivity;

/**
 * 包含了退出、关于上海图书馆、和登陆界面的menu基类.
 */
public class BaseActivityForList extends ListActivity {
	/**
	 * These ids run from 1 to 5, since Menu.NONE is 0. They carry the same values as the ids in
	 * BaseActivity.
	 */
	public final static int EXIT=Menu.NONE+1;
	public final static int ABOUT=Menu.NONE+2;
	public final static int LOGIN=Menu.NONE+3;
	public final static int SET=Menu.NONE+4;
	public final static int USE=Menu.NONE+5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseListActivity.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseListActivity.getInstance().removeActivity(this);
	}
	
	/**
	 * The equal order value 8 keeps the entries in insertion order. Exit is in group NONE and the
	 * other four are in group FIRST.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE,EXIT, 8, getString(R.string.exit));
		menu.add(Menu.FIRST,ABOUT, 8, getString(R.string.aboutshlib));
		menu.add(Menu.FIRST,LOGIN, 8, getString(R.string.aboutlogin));
		//加入设置选项
		menu.add(Menu.FIRST,SET, 8, getString(R.string.aboutset));
		menu.add(Menu.FIRST,USE, 8, getString(R.string.aboutuse));
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// finish is called on each registered screen first. System.exit(0) then stops the process,
		// so nothing after this branch runs for exit.
		if(item.getItemId()==EXIT){
			BaseListActivity.getInstance().exit();
			System.exit(0);
		}else if(item.getItemId()==ABOUT){
			new AlertDialog.Builder(this).setTitle(getString(R.string.aboutshlib))
			.setMessage(getString(R.string.aboutcontent))
			.setPositiveButton(getString(R.string.confirm), new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
		}
		else if(item.getItemId()==LOGIN){
			Intent i=new Intent(this,LoginActivity.class);
			startActivity(i);
		}
		else if(item.getItemId()==SET){
			Intent i=new Intent(this,SettingActivity.class);
			startActivity(i);
		}
		else if(item.getItemId()==USE){
			Intent i=new Intent(this,ShanghaiLibraryHelpActivity.class);
			startActivity(i);
		}
		return true;
	}
}
