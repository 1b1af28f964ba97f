/*
 * Keeps downloaded cover bitmaps by URL in one process-wide instance and evicts the
 * oldest-inserted URL once the map grows past ten entries. The key list records insertion order to
 * decide which entry goes first.
 */
package library.sh.cn.read_service;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BorrowedHistoryImgCache {
	/**
	 * Created lazily by getInstance, with no locking.
	 */
	private static BorrowedHistoryImgCache mInstance;
	private Map<String, Bitmap> mBorrowedHistoryCacheBitmap = new HashMap<String, Bitmap>();
	/**
	 * Keys in insertion order; the first entry is the oldest and is evicted first.
	 */
	private ArrayList<String> mBorrowedHistoryCacheKey = new ArrayList<String>();
	
	private BorrowedHistoryImgCache() {
	}

	public static BorrowedHistoryImgCache getInstance() {
		if (mInstance == null) {
			mInstance = new BorrowedHistoryImgCache();
		}
		return mInstance;
	}
	
	public void setBitmap(String key, Bitmap b) {
		// Eviction runs before the insert, so the map levels off at eleven entries: at eleven, the
		// oldest is removed and a new key brings it back to eleven.
		if (mBorrowedHistoryCacheBitmap.size() > 10) {
			mBorrowedHistoryCacheBitmap.remove(mBorrowedHistoryCacheKey.get(0));
			mBorrowedHistoryCacheKey.remove(0);
		}
		
		// An existing key only has its bitmap replaced and keeps its place in the eviction order.
		if (mBorrowedHistoryCacheBitmap.containsKey(key)) {
			mBorrowedHistoryCacheBitmap.put(key, b);
		} else {
			mBorrowedHistoryCacheBitmap.put(key, b);
			mBorrowedHistoryCacheKey.add(key);
		}
	}
	
	public Bitmap getBitmap(String key) {		
		return mBorrowedHistoryCacheBitmap.get(key);
	}
	
	public void clearBitmap() {		
		// Both collections are emptied together so the key order stays in step with the map.
		mBorrowedHistoryCacheBitmap.clear();
		mBorrowedHistoryCacheKey.clear();
	}
}
