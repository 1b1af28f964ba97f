/*
 * Shows library branches on a map and in a list ordered by distance from the device. onStart picks
 * a location provider and may show a cached fix at once, onResume subscribes mLocationListener to
 * that provider, and onPause unsubscribes it. Each fix goes through updateWithNewLocation, which
 * stores the coordinates and rebuilds the title bar, the sorted list (from LibIDInfo's shared
 * branch list) and the map markers. Tapping a row rebuilds a LibItem from that row's string array
 * and opens BranchlibDetailActivity. The activity registers with BaseListActivity on create and
 * unregisters on destroy.
 */
package library.sh.cn.branchlib_nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.sh.cn.R;
import library.sh.cn.common.BaseListActivity;
import library.sh.cn.common.TitleBar;
import library.sh.cn.web.query.result.LibItem;

public class AroundLibsActivity extends MapActivity {

	private LayoutInflater mInflater;
	private ListView mListView;
	/**
	 * Degrees of the last fix; both stay 0 until one arrives, so pressing the GPS button before
	 * then centres the map on 0,0.
	 */
	private double mLatitude, mLongitude;
	private LocationManager mLocationManager;
	private LibInfoAdapter mAdapter;
	private LocationListener mLocationListener;
	/**
	 * Stays null until onStart finds an enabled provider; onResume requests updates only when it
	 * is set.
	 */
	private String mProviderName;

	public static final int REQUEST_CODE_POINT = 10;
	public static final String INTENT_KEY_POINT = "point";
	public static final String INTENT_KEY_INFO = "info";

	/**
	 * One array per branch, kept in ascending distance: 0 distance in meters, 1 id, 2 name, 3
	 * address, 4 longitude, 5 latitude, 6 district, 7 url, 8 type, 9 telephone. The adapter and
	 * the click listener read these positions, so the order must not change.
	 */
	private List<String[]> mList = new ArrayList<String[]>();
	/**
	 * Replaced by the shared list on each fix; empty before the first fix, so the map then carries
	 * only the device marker.
	 */
	private ArrayList<LibItem> mLibIDInfolist = new ArrayList<LibItem>();
	/**
	 * Keyed by branch name, so two branches with the same name leave only the last one in the map.
	 */
	private Map<String, LibItem> mGetLibInfo = new HashMap<String, LibItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseListActivity.getInstance().addActivity(this);
		setContentView(R.layout.aroundlibs);

		mInflater = getLayoutInflater();
		mListView = (ListView) findViewById(R.id.libinfo_list);
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				updateWithNewLocation(location);
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}
		};
		// Built here so the back button works before any fix; buildView rebuilds it on every fix,
		// replacing both buttons.
		buildTopView();
	}

	private void updateWithNewLocation(Location location) {
		mLatitude = location.getLatitude();
		mLongitude = location.getLongitude();
		buildView();
	}

	private void startGetPoint() {
		Intent i = new Intent(this, GetLongitudeAndLatitudeActivity.class);
		startActivityForResult(i, REQUEST_CODE_POINT);
	}

	private void configureBackground() {
		MapView mapView = (MapView) this.findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.setClickable(true);

		Drawable drawable = this.getResources().getDrawable(R.drawable.map_arrow);
		// An overlay marker needs bounds to be drawn; this sizes it to the image's own width and
		// height.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		PointAreaMapOverlay itemizedoverlay = new PointAreaMapOverlay(drawable, this);
		// each fix and the GPS button redraw every marker: the earlier layer, with its old position, goes
		mapView.getOverlays().clear();
		mapView.getOverlays().add(itemizedoverlay);
		// A fixed close zoom level, reapplied on every redraw.
		mapView.getController().setZoom(17);
		
		
		
		for(int i=0;i<mLibIDInfolist.size();i++){
			// GeoPoint takes integer microdegrees, e.g. latitude "31.2304" becomes 31230400; a
			// non-numeric coordinate string throws NumberFormatException.
			GeoPoint point = new GeoPoint((int) (Double.parseDouble(mLibIDInfolist.get(i).mLatitude) * 1E6),(int) (Double.parseDouble(mLibIDInfolist.get(i).mLongtitude) * 1E6));
			OverlayItem overlayitem = new OverlayItem(point, "", mLibIDInfolist.get(i).mLibName);
			itemizedoverlay.addOverlay(overlayitem);
		}

		// The device marker is added last, and the map animates to centre on it.
		GeoPoint point = new GeoPoint((int) (mLatitude * 1E6),(int) (mLongitude * 1E6));
		OverlayItem overlayitem = new OverlayItem(point, "", "当前位置");
		mapView.getController().animateTo(point);
		itemizedoverlay.addOverlay(overlayitem);
	}

	/**
	 * MapActivity requires this answer; no route is drawn on this map.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	private void buildView() {
		buildTopView();
		buildMainView();
	}

	private void buildTopView() {
		TitleBar titleBar = (TitleBar) this.findViewById(R.id.titleactionbar);
		titleBar.setTitle(R.string.aroundlibs_title);

		ImageButton leftButton = new ImageButton(this);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setBackgroundResource(0);
		titleBar.setLeftView(leftButton);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});

		ImageButton rightButton = new ImageButton(this);
		rightButton.setImageResource(R.drawable.gps);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Redraws the markers from the stored coordinates without waiting for a new fix.
				AroundLibsActivity.this.configureBackground();
			}
		});
		titleBar.setRightView(rightButton);
	}

	// Inserts the entry so that the list stays ordered by distance (element 0)
	private void sort(List<String[]> list, String[] strChild) {
		// E.g. distances [120, 450] with new 300: the first larger entry is 450 at index 1, so the
		// list becomes [120, 300, 450]. The strict > puts a new entry after existing equal
		// distances. After an insert the list has grown, so i can no longer equal its size and the
		// entry is not appended a second time.
		int i = 0;
		for (; i < list.size(); i++) {
			final String[] item = list.get(i);
			if (Double.parseDouble(item[0]) > Double.parseDouble(strChild[0])) {
				list.add(i, strChild);
				break;
			}
		}
		if (i == list.size()) {
			list.add(strChild);
		}
	}

	private void buildMainView() {
		// Cleared on each fix so repeated fixes do not duplicate rows.
		mList.clear();
		mLibIDInfolist = LibIDInfo.getInstance().libitemlist;
		DistanceCalc dis = new DistanceCalc();
		for (int i = 0; i < mLibIDInfolist.size(); i++) {
			// The int cast truncates to whole meters; the value is kept as a string so sort parses
			// it back.
			int distance = (int) dis.GetDistance(mLatitude, mLongitude,
					Double.valueOf(mLibIDInfolist.get(i).mLatitude),
					Double.valueOf(mLibIDInfolist.get(i).mLongtitude));

			final String[] strChild = { distance + "",
					mLibIDInfolist.get(i).mLibID, mLibIDInfolist.get(i).mLibName,
					mLibIDInfolist.get(i).mAddress,mLibIDInfolist.get(i).mLongtitude,
					mLibIDInfolist.get(i).mLatitude,mLibIDInfolist.get(i).mDistrict,
					mLibIDInfolist.get(i).mLiburl,mLibIDInfolist.get(i).mLibtype,
					mLibIDInfolist.get(i).mTelephone };

			sort(mList, strChild);
			mGetLibInfo.put(mLibIDInfolist.get(i).mLibName, mLibIDInfolist.get(i));
		}
		mAdapter = new LibInfoAdapter();
		mListView.setAdapter(mAdapter);
		// Called after the loop so the markers come from the list just loaded.
		configureBackground();
		mListView.setOnItemClickListener(listener);
	}

	/**
	 * Cached in each row's tag so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView textNumber;
		TextView textTitle;
		TextView textDistance;
		TextView textAddress;
	}

	class LibInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.aroundlibs_item, null);
				holder = new ViewHolder();
				holder.textNumber = (TextView) convertView.findViewById(R.id.aroundlibs_item_number);
				holder.textTitle = (TextView) convertView.findViewById(R.id.aroundlibs_item_title);
				holder.textDistance = (TextView) convertView.findViewById(R.id.aroundlibs_item_distance);
				holder.textAddress = (TextView) convertView.findViewById(R.id.aroundlibs_item_address);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are numbered from 1, matching their rank by distance.
			holder.textNumber.setText(String.valueOf(position + 1));
			holder.textTitle.setText(mList.get(position)[2]);
			holder.textDistance.setText(mList.get(position)[0]+ getString(R.string.meter));
			holder.textAddress.setText(mList.get(position)[3]);
			return convertView;
		}
	}

	class DistanceCalc {
		/**
		 * In kilometres; GetDistance multiplies by 1000 to return meters.
		 */
		private double EARTH_RADIUS = 6378.137;

		private double rad(double d) {
			return d * Math.PI / 180.0;
		}

		// Great-circle distance in meters (haversine formula)
		public double GetDistance(double lat1, double lng1, double lat2,
				double lng2) {
			double radLat1 = rad(lat1);
			double radLat2 = rad(lat2);
			// a and b are the latitude and longitude differences in radians; s becomes the central
			// angle between the two points.
			double a = radLat1 - radLat2;
			double b = rad(lng1) - rad(lng2);
			double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)* Math.pow(Math.sin(b / 2), 2)));
			// E.g. a central angle of 0.001 rad gives 6.378137 km, then 6378 m after the next
			// step.
			s = s * EARTH_RADIUS;
			s = s * 1000;
			return s;
		}
	}

	private OnItemClickListener listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LibItem libitem = new LibItem();
			// Returns the mList array for that row through the adapter's getItem, so the indexes
			// below follow the layout of mList.
			String[] strInfo = (String[]) parent.getItemAtPosition(position);
			libitem.mLibID = strInfo[1];
			libitem.mLibName = strInfo[2];
			libitem.mAddress = strInfo[3];
			libitem.mLongtitude = strInfo[4];
			libitem.mLatitude = strInfo[5];
			libitem.mDistrict = strInfo[6];
			libitem.mLiburl = strInfo[7];
			libitem.mLibtype = strInfo[8];
			libitem.mTelephone = strInfo[9];
			
			Intent i = new Intent(AroundLibsActivity.this,BranchlibDetailActivity.class);
			i.putExtra(BranchlibDetailActivity.INTENT_KEY_BRANCHLIBDETAIL, libitem);
			startActivityForResult(i, LIBDETAIL_CODE);
		}
	};
		
	public static final int TRAFFIC_CODE = 1;
	public static final int LIBDETAIL_CODE = 2;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The only item; any selection in onOptionsItemSelected exits, without checking the item
		// id.
		menu.add(Menu.NONE, Menu.FIRST, Menu.FIRST + 7,
				getString(R.string.exit));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		BaseListActivity.getInstance().exit();
		// After BaseListActivity's exit, the whole process is ended.
		System.exit(0);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// GPS is preferred when enabled. Whenever the chosen provider has no cached fix, the
		// network provider, if enabled, becomes the one used. A cached fix is shown at once. With
		// neither enabled, mProviderName keeps its value, so onResume requests nothing on a first
		// start.
		boolean isOpenGPS = mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isOpenWIFI = mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (isOpenGPS || isOpenWIFI) {
			Location location = null;
			if (isOpenGPS && !isOpenWIFI) {
				location = mLocationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				mProviderName = LocationManager.GPS_PROVIDER;
			} else if (!isOpenGPS && isOpenWIFI) {
				location = mLocationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				mProviderName = LocationManager.NETWORK_PROVIDER;
			} else if (isOpenGPS && isOpenWIFI) {
				location = mLocationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				mProviderName = LocationManager.GPS_PROVIDER;
			}
			if (location == null && isOpenWIFI) {
				location = mLocationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				mProviderName = LocationManager.NETWORK_PROVIDER;
			}
			if (location != null) {
				updateWithNewLocation(location);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mProviderName != null) {
			// Updates come at most once every 1000 ms and only after a move of at least 1 meter.
			mLocationManager.requestLocationUpdates(mProviderName,
					1000, 1, mLocationListener);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mLocationManager != null) {
			// Stops fixes from rebuilding the list and map while the screen is not in front;
			// onResume subscribes again.
			mLocationManager.removeUpdates(mLocationListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		BaseListActivity.getInstance().removeActivity(this);
	}
}
