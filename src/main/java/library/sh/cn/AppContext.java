package library.sh.cn;

import android.app.Application;

/**
 * Application subclass that adds nothing to the platform's own start-up.
 */
public class AppContext extends Application
{
	@Override
 	public void onCreate()
	{
		super.onCreate();
	}
}
