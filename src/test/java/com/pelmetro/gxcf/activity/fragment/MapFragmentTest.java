/*
 * Robolectric tests of Main's map tab. Before each test the fixture serves canned data, logs in as
 * "1", names trades 1 and 2 in the "trade" preferences, clears SingleRequestQueue's static queue,
 * and opens the map tab, keeping the fragment, the result bar and the MapView's first child, whose
 * children are the markers. Fixes go in through Android's LocationManager, which the
 * LocationClient stub listens to and hands on to the fragment. fixAndLoad waits for the result
 * bar's "共找到…" text, which appears once shops have loaded. Trades are then picked with the radio
 * buttons, and shops are opened from the popup list or by touching a marker.
 */
package com.pelmetro.gxcf.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.pelmetro.gxcf.R;
import com.pelmetro.gxcf.activity.Main;
import com.pelmetro.gxcf.activity.homepage.food.ShopInfo;
import com.pelmetro.gxcf.bean.ConvenientItemBean;
import com.pelmetro.gxcf.utils.SingleRequestQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelmetro.gxcf.TestSupport.await;
import static com.pelmetro.gxcf.TestSupport.idle;
import static com.pelmetro.gxcf.TestSupport.login;
import static com.pelmetro.gxcf.TestSupport.row;
import static com.pelmetro.gxcf.activity.MainTest.click;
import static com.pelmetro.gxcf.activity.MainTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
	private Main main;
	private MapFragment map;
	private TextView result;
	private ViewGroup markers;

	@Before
	public void openMapTab() throws Exception {
		com.pelmetro.gxcf.TestSupport.serve();
		login("1");
		// The radio labels 便利店 and 水果 come from these names keyed by trade id. markerOpensItsShop
		// relies on 水果 being trade "2".
		RuntimeEnvironment.getApplication().getSharedPreferences("trade", Context.MODE_PRIVATE).edit()
				.putString("1", "便利店").putString("2", "水果").commit();
		// As in a new process, no request queue exists before the first tap on the map tab.
		Field queue = SingleRequestQueue.class.getDeclaredField("queue");
		queue.setAccessible(true);
		queue.set(null, null);
		main = Robolectric.buildActivity(Main.class).setup().get();
		click(main, R.id.mainMapLayout);
		map = (MapFragment) shown(main);
		result = (TextView) main.findViewById(R.id.merchant_result);
		// The markers drawn for the checked trade are counted as this group's children.
		markers = (ViewGroup) ((MapView) main.findViewById(R.id.mapView)).getChildAt(0);
	}

	// Feeds a GPS fix through Android's LocationManager, a scan span after the last one.
	private void fix(double latitude, double longitude) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// The LocationClient stub registers with the GPS provider only when the option opens GPS,
		// so this GPS fix reaches the fragment only if the fragment asks for GPS.
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		idle();
	}

	private void fixAndLoad(double latitude, double longitude) throws Exception {
		// Clearing the text first stops the wait from ending on an earlier "共找到" result.
		result.setText("");
		fix(latitude, longitude);
		await(() -> result.getText().toString().startsWith("共找到"));
	}

	private RadioButton trade(String name) {
		RadioGroup group = (RadioGroup) main.findViewById(R.id.trade_select);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (((RadioButton) group.getChildAt(i)).getText().equals(name)) {
				return (RadioButton) group.getChildAt(i);
			}
		}
		// A missing trade fails the test with its name as the message, instead of returning null.
		throw new AssertionError(name);
	}

	private ListView popupList() {
		// popContainer and popupWindow are fragment fields read directly, since the test shares
		// MapFragment's package.
		return (ListView) map.popContainer.findViewById(R.id.pop_listview);
	}

	private List<String> shopsInPopup() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < popupList().getCount(); i++) {
			names.add(((ConvenientItemBean) popupList().getItemAtPosition(i)).getName());
		}
		return names;
	}

	@Test
	public void firstFixLoadsShopsAsMarkersAndTrades() throws Exception {
		// Before any fix, the result bar takes no clicks and the my-location button stays hidden.
		assertFalse(result.isClickable());
		assertEquals(View.GONE, main.findViewById(R.id.my_location).getVisibility());
		fixAndLoad(39.905, 116.39);
		assertTrue(result.isClickable());
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_location).getVisibility());
		// Three trades are offered: 便利店, 水果 and 其他.
		assertEquals(3, ((RadioGroup) main.findViewById(R.id.trade_select)).getChildCount());
		trade("其他").setChecked(true);
		// The text reads 共找到”trade“相关结果N个, and N matches the marker count: 1 for 其他, 2 for 便利店.
		assertEquals("共找到”其他“相关结果1个", result.getText().toString());
		assertEquals(1, markers.getChildCount());
		trade("便利店").setChecked(true);
		assertEquals("共找到”便利店“相关结果2个", result.getText().toString());
		assertEquals(2, markers.getChildCount());
	}

	@Test
	public void resultBarListsShopsAndOpensOne() throws Exception {
		fixAndLoad(39.905, 116.39);
		trade("便利店").setChecked(true);
		result.performClick();
		assertTrue(map.popupWindow.isShowing());
		// The popup's order depends on the fix. showingTheTabAgainFetchesForTheLatestFix sees the
		// same two shops reversed after moving.
		assertEquals(Arrays.asList("好运来便利店", "好邻居便利店"), shopsInPopup());
		// row() gives a real row view, so the item click handler gets a view as it would from a
		// real tap.
		popupList().performItemClick(row(popupList(), 1), 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ShopInfo.class.getName(), intent.getComponent().getClassName());
		assertEquals("101", intent.getStringExtra("mid"));
		assertEquals("好邻居便利店", intent.getStringExtra("name"));
		// The longitude is passed as text with four decimals, 116.4040. markerOpensItsShop checks
		// coord_y the same way.
		assertEquals("116.4040", intent.getStringExtra("coord_x"));
	}

	// Touches the window down and up at the centre of the marker where it shows.
	private Intent tap(View marker) {
		// Idling lets the map lay out and place its markers before their window position is read.
		idle();
		int[] at = new int[2];
		marker.getLocationInWindow(at);
		// The centre of the marker is its window position plus half its width and height.
		float x = at[0] + marker.getWidth() / 2f, y = at[1] + marker.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and an up at the same point, 50 ms apart, make a tap on the marker.
		main.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void markerOpensItsShop() throws Exception {
		fixAndLoad(39.905, 116.39);
		trade("水果").setChecked(true);
		Intent intent = tap(markers.getChildAt(0));
		assertEquals(ShopInfo.class.getName(), intent.getComponent().getClassName());
		assertEquals("102", intent.getStringExtra("mid"));
		assertEquals("39.9200", intent.getStringExtra("coord_y"));
		assertEquals("2", intent.getStringExtra("tradeId"));
		trade("便利店").setChecked(true);
		// Under 便利店 the first marker is 103 and the second is 101, the same order as the popup
		// list, where 101 (好邻居便利店) is second.
		assertEquals("103", tap(markers.getChildAt(0)).getStringExtra("mid"));
		assertEquals("101", tap(markers.getChildAt(1)).getStringExtra("mid"));
	}

	@Test
	public void myLocationZoomsToTheLatestFix() throws Exception {
		fixAndLoad(39.905, 116.39);
		// This second fix causes no new load, yet my-location must go to it, not to the fix the
		// shops were loaded for.
		fix(39.93, 116.42);
		main.findViewById(R.id.my_location).performClick();
		MapStatus status = ((MapView) main.findViewById(R.id.mapView)).getMap().getMapStatus();
		assertEquals(39.93, status.target.latitude, 1e-9);
		assertEquals(116.42, status.target.longitude, 1e-9);
		// The map is zoomed exactly to level 18.
		assertEquals(18, status.zoom, 0);
	}

	@Test
	public void showingTheTabAgainFetchesForTheLatestFix() throws Exception {
		// Switching tabs before any fix must leave the map still able to load on its first fix.
		click(main, R.id.mainMineLayout);
		click(main, R.id.mainMapLayout);
		fixAndLoad(39.905, 116.39);
		fix(39.9155, 116.4045);
		click(main, R.id.mainMineLayout);
		result.setText("");
		// The text was cleared while the tab was hidden, so the wait ends only if showing the tab
		// again loads shops for the fix at 39.9155, 116.4045.
		click(main, R.id.mainMapLayout);
		await(() -> result.getText().toString().startsWith("共找到"));
		trade("便利店").setChecked(true);
		assertEquals(Arrays.asList("好邻居便利店", "好运来便利店"), shopsInPopup());
	}

	@Test
	public void noShopsNearbyShowsNoResult() throws Exception {
		// The login changes after setup, so the load on the first fix uses zid "9", for which no
		// shops come back.
		login("9");
		fixAndLoad(39.905, 116.39);
		// With no shops, no trade is checked: the quotes stay empty, the count is 0, and no radio
		// button is made.
		assertEquals("共找到”“相关结果0个", result.getText().toString());
		assertEquals(0, ((RadioGroup) main.findViewById(R.id.trade_select)).getChildCount());
	}

	// Recreated, as on turning the screen, Main shows home alone; no other map goes on locating.
	@Test
	public void recreatingMainShowsHomeAlone() throws Exception {
		LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// The baseline counts listeners already registered by the fixture's own Main.
		int before = shadowOf(manager).getLocationUpdateListeners().size();
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		click(controller.get(), R.id.mainMapLayout);
		// recreate() destroys this Main and builds a new one. The map shown before it must stop
		// locating, so the listener count returns to the baseline.
		controller.recreate();
		idle();
		assertTrue(shown(controller.get()) instanceof HomePageFragment);
		// ll_container holds only the home fragment's view, with no map left over from before the
		// recreate.
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.ll_container)).getChildCount());
		assertEquals(before, shadowOf(manager).getLocationUpdateListeners().size());
	}
}
