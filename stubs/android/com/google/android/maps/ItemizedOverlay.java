/*
 * Stand-in for the Maps add-on (com.google.android.maps), a map renderer that is not to be had.
 * A layer of marked items: populate() reads them through size() and createItem(), as the add-on
 * does, so getItem() returns what the subclass holds. Nothing is drawn.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final ArrayList<Item> mItems = new ArrayList<Item>();

	/** The marker would be drawn at each item; this stand-in draws nothing. */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	public final Item getItem(int position) {
		return mItems.get(position);
	}
}
