package library.sh.cn.common;

import android.app.Activity;

import java.util.ArrayList;

public class BaseListActivity  {

	private static BaseListActivity mInstance;
	private BaseListActivity(){
		
	}
	
	/**
	 * Created lazily on first call; the same instance is returned afterwards.
	 */
	public static BaseListActivity getInstance(){
		
		if(mInstance==null)
			mInstance= new BaseListActivity();

		return mInstance;
	}
	
	
	// 定义acitivity集合
	private ArrayList<Activity> listActivityActivities = new ArrayList<Activity>();
	
	// 向集合内添加元素
	public void addActivity(Activity activity){
		listActivityActivities.add(activity);
	}
	
	// 从集合中移除已销毁的元素
	public void removeActivity(Activity activity){
		listActivityActivities.remove(activity);
	}
	
	// 关闭集合中的每个的Activity
	public void exit(){
		// Each screen leaves the list when it is destroyed, so it holds the ones still alive.
		for(int i = 0;i<listActivityActivities.size();i++){
			Activity activity = listActivityActivities.get(i);
			if(!activity.isFinishing()){
				activity.finish();
			}
		}
	}

}
