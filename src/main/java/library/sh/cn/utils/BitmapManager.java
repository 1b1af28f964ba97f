/*
 * Fetches an image over the network on a new thread for each call and shows it in the given
 * ImageView. Decoding happens on that thread, and the bitmap is posted through a handler bound to
 * the main looper, because views may be changed only there.
 */
package library.sh.cn.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from a URL into an ImageView: fetched and decoded off the main thread, set on
 * it. On any failure the view keeps what it shows.
 */
public class BitmapManager {

	private Handler mHandler = new Handler(Looper.getMainLooper());

	public void loadBitmap(final String url, final ImageView imageView) {
		new Thread() {
			public void run() {
				final Bitmap bitmap;
				try {
					InputStream is = new URL(url).openConnection().getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// Calls are not ordered: when one view gets two calls, whichever download finishes
				// last decides the image.
				if (bitmap != null) {
					mHandler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		}.start();
	}
}
