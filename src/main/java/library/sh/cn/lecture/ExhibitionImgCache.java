/*
 * Process-wide bitmap cache keyed by image URL, created on first use and holding only a few
 * entries. A key list records insertion order so that the oldest key is dropped first.
 */
package library.sh.cn.lecture;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExhibitionImgCache
{	
	private Map<String, Bitmap> mExhibitionCacheBitmap = new HashMap<String, Bitmap>() ;
	private ArrayList<String> mExhibitionCacheKey = new ArrayList<String>();
	private static ExhibitionImgCache mInstance = null ;

	private ExhibitionImgCache(){
	}
	
	public static ExhibitionImgCache getInstance(){
		if(mInstance == null){
			mInstance = new ExhibitionImgCache();
		}
		return mInstance ;
	}

	/**
	 * Eviction runs before inserting once the map holds more than 10 entries, so at most 11
	 * remain. Replacing an existing key keeps its original place in the order.
	 */
	public void setBitmap(String key,Bitmap b){
		if(mExhibitionCacheBitmap.size()>10){
			mExhibitionCacheBitmap.remove(mExhibitionCacheKey.get(0));
			mExhibitionCacheKey.remove(0);
		}
		if(mExhibitionCacheBitmap.containsKey(key)){
			mExhibitionCacheBitmap.put(key, b);
		}else{
			mExhibitionCacheBitmap.put(key, b);
			mExhibitionCacheKey.add(key);
		}
	}
	
	public Bitmap getBitmap(String key){
		return mExhibitionCacheBitmap.get(key);
	}
	
	public void clearBitmap(){
		mExhibitionCacheBitmap.clear();
		mExhibitionCacheKey.clear();
	}
}
