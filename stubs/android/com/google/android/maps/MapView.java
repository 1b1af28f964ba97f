/*
 * Stand-in for the Maps add-on (com.google.android.maps), a map renderer that is not to be had.
 * A plain View that draws no map: it holds its overlays and its controller's zoom and centre.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No map is drawn, so there are no zoom controls to show. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public MapController getController() {
		return mController;
	}

	public int getZoomLevel() {
		return mController.getZoom();
	}

	public GeoPoint getMapCenter() {
		return mController.getCenter();
	}
}
