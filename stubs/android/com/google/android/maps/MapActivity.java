/*
 * Stand-in for the Maps add-on (com.google.android.maps), a map renderer that is not to be had.
 * The Activity a MapView lives in; a subclass says whether it shows a route.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
