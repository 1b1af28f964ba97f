/*
 * Shows a map centred on one library. onCreate reads the latitude and longitude as strings, plus
 * the library name, from the intent extras and parses the coordinates to doubles.
 * configureBackground then adds a marker overlay, sets zoom 17 and animates to the point. The
 * class also defines the extra keys GetLongitudeAndLatitudeActivity uses for its result.
 */
package library.sh.cn.branchlib_nav;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import library.sh.cn.R;

public class LocationMapActivity extends MapActivity
{

	public static final String INTENT_KEY_LATITUDE = "latitude";
	public static final String INTENT_KEY_LONGITUDE = "longitude";
	public static final String INTENT_KEY_INFO = "info";
	public static final String INTENT_KEY_POINT = "point";
	public static final String INTENT_KEY_LIBNAME = "libname";
	public final static int REQUEST_CODE_POINT = 10;

	private double mLatitude;
	private double mLongitude;
	private String lati;
	private String longi;
	private String libName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pointareamap);
		Bundle bundle = getIntent().getExtras();
		lati = (String) bundle.get(INTENT_KEY_LATITUDE);
		longi = (String) bundle.get(INTENT_KEY_LONGITUDE);
		libName = bundle.getString(INTENT_KEY_LIBNAME);

		// parseDouble throws NumberFormatException on non-numeric text and NullPointerException
		// when an extra is missing.
		mLatitude = Double.parseDouble(lati);
		mLongitude = Double.parseDouble(longi);
		configureBackground();
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	private void configureBackground()
	{
		MapView mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.setClickable(true);
		Drawable drawable = this.getResources().getDrawable(R.drawable.map_arrow);
		// Without bounds the drawable has an empty rectangle and the marker would not show at its
		// real size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		PointAreaMapOverlay itemizedoverlay = new PointAreaMapOverlay(drawable,
				this);
		mapView.getOverlays().add(itemizedoverlay);
		mapView.getController().setZoom(17);

		// GeoPoint takes microdegrees, so a latitude of 31.2 becomes 31200000; the cast drops any
		// fraction beyond that.
		GeoPoint point = new GeoPoint((int) (mLatitude * 1e6),
				(int) (mLongitude * 1e6));
		// The title is empty and the library name is the snippet text.
		OverlayItem overlayitem = new OverlayItem(point, "", libName);
		mapView.getController().animateTo(point);
		itemizedoverlay.addOverlay(overlayitem);
	}

}
