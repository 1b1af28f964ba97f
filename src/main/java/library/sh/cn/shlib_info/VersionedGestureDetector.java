/*
 * Wraps ScaleGestureDetector behind a listener with one method. Callers create it through
 * newInstance and pass every MotionEvent to onTouchEvent. During a pinch the detector reports each
 * step's scale factor, which goes straight to the listener.
 */
package library.sh.cn.shlib_info;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns two-finger touches into scale steps: the listener gets each event's scale factor, as
 * ScaleGestureDetector measures it (above 1 when the fingers move apart).
 */
public class VersionedGestureDetector
{
	public interface OnGestureListener
	{
		public void onScale(float scaleFactor);
	}

	private ScaleGestureDetector mDetector;

	public static VersionedGestureDetector newInstance(Context context,
			OnGestureListener listener)
	{
		return new VersionedGestureDetector(context, listener);
	}

	private VersionedGestureDetector(Context context,
			final OnGestureListener listener)
	{
		mDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener()
				{
					@Override
					public boolean onScale(ScaleGestureDetector detector)
					{
						// The factor is relative to the previous event, not to the start of the
						// gesture. Two steps of 1.1 mean about 1.21 overall, so the listener has
						// to multiply the factors.
						listener.onScale(detector.getScaleFactor());
						// Returning true makes the detector treat the step as handled and measure
						// the next factor from this event.
						return true;
					}
				});
	}

	public boolean onTouchEvent(MotionEvent ev)
	{
		return mDetector.onTouchEvent(ev);
	}
}
