/*
 * A top bar that inflates its own layout into itself when built from XML. A screen can then set
 * the centred title and fill the left and right slots. The slots are ViewGroups found by id in
 * that layout, and setSlot empties a slot before adding the new view, so each slot holds the last
 * view given to it.
 */
package library.sh.cn.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import library.sh.cn.R;

/**
 * The bar at the top of a screen: a view on the left, the title in the centre and a view on the
 * right. Each setter replaces what its slot held.
 */
public class TitleBar extends RelativeLayout {

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot set to true, the inflated views become children of this
		// RelativeLayout, so the ids below are found through this bar's findViewById.
		LayoutInflater.from(context).inflate(R.layout.titlebar, this, true);
	}

	public void setTitle(int resId) {
		((TextView) findViewById(R.id.titlebar_centerview)).setText(resId);
	}

	public void setLeftView(View view) {
		setSlot(R.id.titlebar_leftview, view);
	}

	public void setRightView(View view) {
		setSlot(R.id.titlebar_rightview, view);
	}

	private void setSlot(int id, View view) {
		ViewGroup slot = (ViewGroup) findViewById(id);
		slot.removeAllViews();
		// The view must not already have a parent, or addView throws.
		slot.addView(view);
	}
}
