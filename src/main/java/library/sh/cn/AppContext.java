package library.sh.cn;

import android.app.Application;

import library.sh.cn.shlib.data.DatabaseHelper;

/**
 * Application subclass that opens the app's database once at start-up, before any screen reads it.
 */
public class AppContext extends Application
{
	@Override
 	public void onCreate()
	{
		super.onCreate();
		DatabaseHelper.getInstance().init(this);
	}
}
