/*
 * Obtains one location fix and returns it to the caller through setResult. onCreate builds a
 * listener that shares a single result Intent. onStart, which runs before onResume, picks a
 * provider from the enabled ones and uses the last-known location only to choose between GPS and
 * network. onResume registers for updates from that provider, and the first update fills the
 * Intent, sets RESULT_OK and finishes. onPause removes the listener.
 */
package library.sh.cn.branchlib_nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import library.sh.cn.R;
import library.sh.cn.common.BaseActivity;

public class GetLongitudeAndLatitudeActivity extends BaseActivity
{
	private LocationManager mLocationManager;
	private LocationListener mLocationListener;

	private String mProviderName;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Final so the listener can capture it; every update writes into this same Intent
		// instance.
		final Intent i = new Intent();
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		mLocationListener = new LocationListener()
		{
			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras)
			{
				Toast.makeText(GetLongitudeAndLatitudeActivity.this,
						"Status Changed!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProviderEnabled(String provider)
			{
				Toast.makeText(GetLongitudeAndLatitudeActivity.this,
						"start GPS or Wireless", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProviderDisabled(String provider)
			{
				Toast.makeText(GetLongitudeAndLatitudeActivity.this,
						"closed GPS or Wireless", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLocationChanged(Location location)
			{
				updateWithNewLocation(i, location);
			}
		};
	}

	/**
	 * A non-null location puts {latitude, longitude} as a double array under INTENT_KEY_POINT; a
	 * null one puts a not-found message under INTENT_KEY_INFO. The activity finishes after the
	 * first call, so the caller gets one fix.
	 */
	private void updateWithNewLocation(Intent i, Location location)
	{

		if (location != null)
		{
			double lat = location.getLatitude(); // 纬度
			double lng = location.getLongitude(); // 经度
			double[] point =
			{ lat, lng };
			i.putExtra(LocationMapActivity.INTENT_KEY_POINT, point);

		} else
		{
			i.putExtra(LocationMapActivity.INTENT_KEY_INFO, getString(R.string.nofindaddress));
		}

		setResult(Activity.RESULT_OK, i);
		this.finish();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		boolean GPSProviderStatus = mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean NetWorkProviderStatus = mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// With both providers off, mProviderName is not set here, so onResume registers nothing
		// and no result arrives.
		if (GPSProviderStatus == false && NetWorkProviderStatus == false)
		{
			Toast.makeText(GetLongitudeAndLatitudeActivity.this,
					"Neither GPS nor Wireless is opened.", Toast.LENGTH_SHORT)
					.show();
		} else
		{
			// GPS is preferred whenever it is enabled. The network provider, if enabled, is the
			// fallback when GPS is off or has no last-known fix.
			Location location = null;
			// Example: GPS and network both on, but GPS has no last-known fix. The third branch
			// picks GPS, then the check below switches to network.
			if (GPSProviderStatus && !NetWorkProviderStatus)
			{
				location = mLocationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				mProviderName = LocationManager.GPS_PROVIDER;
			} else if (!GPSProviderStatus && NetWorkProviderStatus)
			{
				location = mLocationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				mProviderName = LocationManager.NETWORK_PROVIDER;
			} else if (GPSProviderStatus && NetWorkProviderStatus)
			{
				location = mLocationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				mProviderName = LocationManager.GPS_PROVIDER;
			}

			// The found location is used only for this null check. Only the provider choice
			// carries forward, and the result comes from a later update.
			if (location == null && NetWorkProviderStatus)
			{
				// 如果GPS获取不到信息，那么从以下方式获取
				location = mLocationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				mProviderName = LocationManager.NETWORK_PROVIDER;
			}

		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mProviderName != null)
		{
			// Asks for updates at most every 1000 ms and for moves of at least 1 metre.
			mLocationManager.requestLocationUpdates(mProviderName, 1000, 1,
					mLocationListener);
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if (mLocationManager != null)
		{
			// Stops callbacks while paused; onResume registers the listener again.
			mLocationManager.removeUpdates(mLocationListener);
		}
	}

}
