/*
 * A WebView for the floor maps. It passes multi-finger touches to a VersionedGestureDetector and
 * turns the resulting pinch scale into stepwise zoomIn and zoomOut calls. It also tracks whether
 * the page can still scroll left or right. The constructors share init, whose cast needs an
 * Activity context.
 */
package library.sh.cn.shlib_info;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MapWebView extends WebView
{
	private VersionedGestureDetector mDetector;
	private boolean mIsLeftScroll = true;
	private boolean mIsRightScroll = true;
	private int mWindowWidth = 0;

	private int mZoomStep = 0;
	private float mScaleFactor = 1.0f;
	
	public MapWebView(Context context)
	{
		super(context);
		init(context);
	}

	public MapWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public MapWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		mWindowWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		mDetector = VersionedGestureDetector.newInstance(context, new GestureCallback());
		this.setInitialScale(100);
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int ow, int oh) 
	{
        super.onSizeChanged(w, h, ow, oh);
    }
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (l <= 0)
		{
			mIsLeftScroll = false;
		}
		else
		{
			mIsLeftScroll = true;
		}
		
		// The right edge counts as reached when the scroll offset plus the screen width covers the
		// full horizontal scroll range.
		if (this.getScrollX() + mWindowWidth >= this.computeHorizontalScrollRange())
		{
			mIsRightScroll = false;
		}
		else
		{
			mIsRightScroll = true;
		}
	}

	public boolean ismIsLeftScroll() 
	{
		return mIsLeftScroll;
	}

	public boolean ismIsRightScroll() 
	{
		return mIsRightScroll;
	}
	
	@Override  
	public boolean onTouchEvent(MotionEvent ev) 
	{  
		//当屏幕上有两个手指或以上的时候进行多指触控判断  
        if (ev.getPointerCount() >= 2)  
        {  
        	mDetector.onTouchEvent(ev);
        }  
        else  
        {  
            super.onTouchEvent(ev);  
        }  
          
        // Returning true consumes every touch, including the ones passed to the detector.
        return true;  
    }  
    
    private class GestureCallback implements VersionedGestureDetector.OnGestureListener
    {  
        public void onScale(float scaleFactor) 
        {  
        	// Pinch factors multiply into a running total kept between 1.0 and 2.5, and the zoom
        	// steps 0, 1 and 2 change at 1.5 and 2. For example, a total of 1.6 at step 0 calls
        	// zoomIn once and sets step 1. A further pinch by 1.3 gives 2.08, which calls zoomIn
        	// again and sets step 2. Falling below 2 and then below 1.5 undoes the steps one at a
        	// time.
        	mScaleFactor *= scaleFactor;
        	mScaleFactor = Math.max(1.0f, Math.min(mScaleFactor, 2.5f));  
        	if (mScaleFactor > 1.5 && mZoomStep == 0 && mScaleFactor < 2)
			{
        		MapWebView.this.zoomIn();
        		mZoomStep = 1;
			}
        	if (mScaleFactor > 2 && mZoomStep == 1)
        	{
        		MapWebView.this.zoomIn();
                mZoomStep = 2;
            }
        	if (mScaleFactor < 1.5 && mZoomStep == 1)
        	{
        		MapWebView.this.zoomOut();
                mZoomStep = 0;
            }
        	if (mScaleFactor < 2 && mZoomStep == 2)
        	{
        		MapWebView.this.zoomOut();
                mZoomStep = 1;
            }

        }  
          
    }  
	
}
