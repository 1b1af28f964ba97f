package library.sh.cn.lecture;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 讲座展览图片的缓存类
 */
public class LeExImgCache {
    /**
     * 缓存LeExImgCache的实例
     */
    private static LeExImgCache mInstance = null;

    /**
     * 缓存图片的Map
     */
    private Map<String,Bitmap> mLeExCacheBitmap;

    /**
     * 缓存图片的Key
     */
    private ArrayList<String> mLeExCacheKey;

    /**
     * 创建缓存的图片区域
     */
    private LeExImgCache() {
        mLeExCacheBitmap = new HashMap<String, Bitmap>();
        mLeExCacheKey = new ArrayList<String>();
    }

    /**
     * 取得LeExImgCache的实例
     */
    public static LeExImgCache getInstance() {
        if (mInstance == null) {
            mInstance = new LeExImgCache();
        }
        return mInstance;
    }

    /**
     * 往HashMap中添加元素
     */
    public void setBitmap(String key, Bitmap b) {

        // Evicts the oldest inserted key before adding once the map holds more than 10 entries.
        // For example, with 11 entries a new put removes one first, so the size stays at 11. This
        // happens even when key is already present.
        if (mLeExCacheBitmap.size() > 10) {
            mLeExCacheBitmap.remove(mLeExCacheKey.get(0));
            mLeExCacheKey.remove(0);
        }

        // A replaced key keeps its place in the key list, so the list holds no duplicates and its
        // eviction order stays unchanged.
        if (mLeExCacheBitmap.containsKey(key)) {
            mLeExCacheBitmap.put(key, b);
        } else {
            mLeExCacheBitmap.put(key, b);
            mLeExCacheKey.add(key);
        }

    }

    /**
     * 从Map中获取缓存图片
     */
    public Bitmap getBitmap(String key) {
        return mLeExCacheBitmap.get(key);
    }

    /**
     * 清空缓存图片
     */
    public void clearBitmap() {
        // Both collections are cleared together so the key list matches the map.
        mLeExCacheBitmap.clear();
        mLeExCacheKey.clear();
    }
}
