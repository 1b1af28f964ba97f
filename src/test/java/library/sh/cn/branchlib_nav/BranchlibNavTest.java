/*
 * Drives the branch-navigation screens under Robolectric through the AppTestBase helpers and reads
 * the results back. Rows come from ShlibInfoTest.rows and map state from the map's single overlay
 * via markers. Each test reaches a screen, waits for its asynchronously set adapter, then checks
 * rows, started intents, toasts or map centre and zoom. The nearby-library tests feed simulated
 * fixes into the shadow LocationManager. They set the provider states after create but before the
 * later lifecycle steps run, so the providers are in place when the screen starts listening.
 */
package library.sh.cn.branchlib_nav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import library.sh.cn.AppTestBase;
import library.sh.cn.R;
import library.sh.cn.book_retrive.BookRetriveActivity;
import library.sh.cn.shlib_info.ShlibInfoTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The branch tab: libraries by district, a library's detail and map, and the libraries nearby. */
public class BranchlibNavTest extends AppTestBase {

	/** The branch navigation screen, reached through the bottom toolbar's tab, with its list loaded. */
	private static BranchlibNavActivity openBranches() throws Exception {
		// Starts from the search screen and uses the bottom toolbar button, so the navigation
		// screen is reached the way a user reaches it.
		BookRetriveActivity home = start(BookRetriveActivity.class);
		click(home, R.id.button_branchlib_navigation);
		BranchlibNavActivity nav = next(home, BranchlibNavActivity.class);
		ListView list = list(nav);
		// The adapter is set only once the branch list has loaded, so its presence is the signal
		// that rows can be read; reading earlier would find no rows.
		waitFor(() -> list.getAdapter() != null);
		return nav;
	}

	private static ListView list(BranchlibNavActivity nav) {
		return (ListView) nav.findViewById(R.id.branchlibnavlist);
	}

	/** The one overlay's markers, as "snippet@latE6,lngE6" lines. */
	private static String markers(MapView map) {
		// Exactly one overlay is required, and the cast on the next line relies on it being an
		// ItemizedOverlay.
		assertEquals(1, map.getOverlays().size());
		ItemizedOverlay<?> o = (ItemizedOverlay<?>) map.getOverlays().get(0);
		StringBuilder s = new StringBuilder();
		// Each marker becomes one line, "snippet@lat,lng" in E6 units, in the overlay's own order;
		// a latitude of 31.219 appears as 31219000.
		for (int i = 0; i < o.size(); i++) {
			OverlayItem item = o.getItem(i);
			s.append(item.getSnippet()).append('@').append(point(item.getPoint())).append('\n');
		}
		return s.toString();
	}

	private static String point(GeoPoint p) {
		// E6 values are integer microdegrees, so coordinates compare exactly as strings with no
		// floating-point tolerance.
		return p.getLatitudeE6() + "," + p.getLongitudeE6();
	}

	@Test
	public void districtsLibrariesAndALibrarysDetail() throws Exception {
		BranchlibNavActivity nav = openBranches();
		// Before any district is picked, the list shows the first district's libraries, each row
		// as name|address|phone.
		assertEquals("上海图书馆|淮海中路1555号|021-64455555\n徐汇区图书馆|南丹东路80号|021-64389120\n"
				+ "徐汇区田林街道图书馆|田林路200号|021-64853318\n", ShlibInfoTest.rows(list(nav)));

		click(nav, R.id.imageButton_selectarea);
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		ListView districts = pick.getListView();
		assertEquals("徐汇区\n浦东新区\n静安区\n", ShlibInfoTest.rows(districts));
		// Item 1 is the second district in the dialog; picking it reloads the main list with only
		// that district's libraries.
		shadowOf(districts).performItemClick(1);
		assertEquals("浦东新区图书馆|前程路88号|021-38729000\n浦东新区陆家嘴街道图书馆|东昌路500号|021-58870311\n",
				ShlibInfoTest.rows(list(nav)));

		BranchlibDetailActivity detail = tap(nav, list(nav), 0, BranchlibDetailActivity.class);
		assertEquals("浦东新区图书馆", text(detail, R.id.tv_branchlibdetail_name));
		// Only the address and phone rows carry values for this branch; empty fields show just
		// their label with no "|" part.
		assertEquals("地址|前程路88号\n电话|021-38729000\n传真\n邮箱\n邮编\n地铁\n公交\n", ShlibInfoTest.rows(detail.getListView()));

		// Tapping the address row (row 0) opens the map with a single marker on the branch,
		// centred on it at zoom 17.
		LocationMapActivity map = tap(detail, detail.getListView(), 0, LocationMapActivity.class);
		MapView view = (MapView) map.findViewById(R.id.mapview);
		assertEquals("浦东新区图书馆@31219000,121556000\n", markers(view));
		assertEquals("31219000,121556000", point(view.getMapCenter()));
		assertEquals(17, view.getZoomLevel());

		// Row 1 is the phone row: it starts a dial intent with a tel: URI rather than placing the
		// call.
		shadowOf(detail.getListView()).performItemClick(1);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-38729000", dial.getDataString());
		// a branch has no mail address
		shadowOf(detail.getListView()).performItemClick(3);
		// Row 3 is the mail row; with no address it starts nothing, so no next activity is
		// recorded.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void theMainLibraryHasMail() throws Exception {
		BranchlibNavActivity nav = openBranches();
		BranchlibDetailActivity detail = tap(nav, list(nav), 0, BranchlibDetailActivity.class);
		// Row 0 of the default list is the main library, whose mail row is filled; tapping that
		// row starts a SENDTO intent with a mailto: URI.
		assertTrue(ShlibInfoTest.rows(detail.getListView()).contains("邮箱|contact@library.example\n"));
		shadowOf(detail.getListView()).performItemClick(3);
		Intent mail = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:contact@library.example", mail.getDataString());
	}

	@Test
	public void withoutNetworkNothingIsFetched() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen treat the device as offline: it shows the
		// network_error toast and never sets an adapter.
		shadowOf(cm).setActiveNetworkInfo(null);
		BranchlibNavActivity nav = start(BranchlibNavActivity.class);
		assertEquals(nav.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertNull(list(nav).getAdapter());
	}

	/** A network fix at the given second: the screen asks for at most one a second. */
	private static Location fix(int second, double lat, double lng) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Sets both wall time and elapsed realtime, so code comparing either clock sees a later
		// second as a newer fix; the tests space fixes two seconds apart.
		l.setTime(second * 1000L);
		l.setElapsedRealtimeNanos(second * 1000000000L);
		return l;
	}

	@Test
	public void nearbyLibrariesByDistanceOnAFix() throws Exception {
		BranchlibNavActivity nav = openBranches();
		click(nav, R.id.imageButton_aroundlibs);
		// The nearby button only starts AroundLibsActivity; the test builds that activity itself
		// from the started intent so it can control the lifecycle.
		Intent started = shadowOf(nav).getNextStartedActivity();
		assertEquals(AroundLibsActivity.class.getName(), started.getComponent().getClassName());
		// GPS and network both on, no earlier fix: the screen listens to the network provider
		ActivityController<AroundLibsActivity> c = Robolectric.buildActivity(AroundLibsActivity.class, started).create();
		AroundLibsActivity around = c.get();
		LocationManager lm = (LocationManager) around.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		c.start().resume().visible();
		ListView list = (ListView) around.findViewById(R.id.libinfo_list);
		// No fix has arrived yet, so the list has no adapter.
		assertNull(list.getAdapter());

		shadowOf(lm).simulateLocation(fix(1, 31.2300, 121.4460));
		waitFor(() -> list.getAdapter() != null);
		// Rows read rank|name|address|distance, sorted by ascending distance in metres from the
		// fix; the nearest library here is 484 metres away.
		assertEquals("1|静安区图书馆|新闸路1702号|484米\n2|静安区曹家渡街道图书馆|长寿路1200号|1448米\n"
				+ "3|上海图书馆|淮海中路1555号|2528米\n4|徐汇区图书馆|南丹东路80号|3880米\n"
				+ "5|浦东新区陆家嘴街道图书馆|东昌路500号|5927米\n6|徐汇区田林街道图书馆|田林路200号|6569米\n"
				+ "7|浦东新区图书馆|前程路88号|10542米\n", ShlibInfoTest.rows(list));
		MapView map = (MapView) around.findViewById(R.id.mapview);
		// Library markers follow the data's district order, not distance order, and the
		// current-position marker comes last; the later endsWith check relies on that.
		assertEquals("上海图书馆@31207300,121445200\n徐汇区图书馆@31196000,121437000\n"
				+ "徐汇区田林街道图书馆@31175000,121421000\n浦东新区图书馆@31219000,121556000\n"
				+ "浦东新区陆家嘴街道图书馆@31235000,121508000\n静安区图书馆@31234000,121448000\n"
				+ "静安区曹家渡街道图书馆@31238000,121434000\n当前位置@31230000,121446000\n", markers(map));
		assertEquals("31230000,121446000", point(map.getMapCenter()));
		assertEquals(17, map.getZoomLevel());

		// the user moves: the list and the position marker follow
		shadowOf(lm).simulateLocation(fix(3, 31.2190, 121.5500));
		// The fix at second 3 lies near the Pudong branch; the wait ends when the list has
		// re-sorted to put that branch first.
		waitFor(() -> ShlibInfoTest.rows(list).startsWith("1|浦东新区图书馆|"));
		assertTrue(markers(map).endsWith("当前位置@31219000,121550000\n"));

		// the map was dragged away; the GPS button brings it back to the position
		map.getController().animateTo(new GeoPoint(0, 0));
		clickTitle(around, R.id.titlebar_rightview);
		assertEquals("31219000,121550000", point(map.getMapCenter()));

		// After the move, row 1 is the second nearest library; tapping it opens the same detail
		// screen the district list opens.
		BranchlibDetailActivity detail = tap(around, list, 1, BranchlibDetailActivity.class);
		assertEquals("浦东新区陆家嘴街道图书馆", text(detail, R.id.tv_branchlibdetail_name));
		assertEquals("地址|东昌路500号\n电话|021-58870311\n传真\n邮箱\n邮编\n地铁\n公交\n", ShlibInfoTest.rows(detail.getListView()));
	}

	@Test
	public void gpsAloneGivesAFixAndTheLastFixShowsAtOnce() throws Exception {
		openBranches();
		// The locator activity is built with GPS on and network off, to show that a GPS-only fix
		// is accepted.
		ActivityController<GetLongitudeAndLatitudeActivity> g = Robolectric.buildActivity(GetLongitudeAndLatitudeActivity.class).create();
		LocationManager lm = (LocationManager) g.get().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		g.start().resume();
		// A nearby screen started while no fix exists has no adapter yet.
		ListView list = (ListView) start(AroundLibsActivity.class).findViewById(R.id.libinfo_list);
		assertNull(list.getAdapter());
		Location gps = fix(1, 31.2190, 121.5500);
		gps.setProvider(LocationManager.GPS_PROVIDER);
		shadowOf(lm).simulateLocation(gps);
		// One GPS fix both finishes the locator with a result and fills the nearby list, so the
		// fix reaches both activities.
		waitFor(() -> g.get().isFinishing() && list.getAdapter() != null);
		assertArrayEquals(new double[] { 31.2190, 121.5500 },
				shadowOf(g.get()).getResultIntent().getDoubleArrayExtra(LocationMapActivity.INTENT_KEY_POINT), 0);
		assertTrue(ShlibInfoTest.rows(list).startsWith("1|浦东新区图书馆|"));
		// the nearby screen opened again starts from that fix
		ListView again = (ListView) start(AroundLibsActivity.class).findViewById(R.id.libinfo_list);
		assertTrue(ShlibInfoTest.rows(again).startsWith("1|浦东新区图书馆|"));
	}
}
