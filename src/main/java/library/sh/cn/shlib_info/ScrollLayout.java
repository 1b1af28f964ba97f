/*
 * A ViewGroup that stacks its children on top of each other, each measured and placed to cover the
 * whole container. onMeasure takes the size the parent allows and imposes it exactly on every
 * child. onLayout then places every visible child at the top-left corner at that size, so which
 * child shows depends on visibility and child order.
 */
package library.sh.cn.shlib_info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Container for the floor map and the weibo page: each child is laid out to fill it.
 */
public class ScrollLayout extends ViewGroup
{
	public ScrollLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE)
			{
				// Child coordinates are relative to this view, so r - l and b - t give its own
				// width and height.
				child.layout(0, 0, r - l, b - t);
			}
		}
	}
}
