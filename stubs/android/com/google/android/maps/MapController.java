/*
 * Stand-in for the Maps add-on (com.google.android.maps), a map renderer that is not to be had.
 * Keeps the zoom level and centre it is given (MapView.getZoomLevel/getMapCenter read them);
 * nothing moves on screen.
 */
package com.google.android.maps;

public class MapController {

	private int mZoom = 1;
	private GeoPoint mCenter = new GeoPoint(0, 0);

	MapController() {
	}

	public int setZoom(int zoomLevel) {
		mZoom = zoomLevel;
		return mZoom;
	}

	public void animateTo(GeoPoint point) {
		mCenter = point;
	}

	int getZoom() {
		return mZoom;
	}

	GeoPoint getCenter() {
		return mCenter;
	}
}
