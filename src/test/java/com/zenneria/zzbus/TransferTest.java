/*
 * Covers the transfer flow: typing in ChangeActivity's start or end box lists matching places,
 * picking one fills the box, and the transit button starts RoutePlan with startpt and endpt
 * extras. RoutePlan's rows then open TransitRouteItemMap. A start point can also come from the
 * platform location or from MapViewDemo, where a tap drops a marker whose popup returns the point
 * as a result. Plans handed to ChangeDetailActivity in an extra are covered too.
 */
package com.zenneria.zzbus;

import static com.zenneria.zzbus.TestSupport.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.TransitOverlay;
import com.zenneria.entity.GeoPointUser;
import com.zenneria.entity.TransitRouteResultInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
	private MainActivity main;

	@Before
	public void start() throws Exception {
		main = TestSupport.launch();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The lookup goes through the decor view so activities share the View overload used for
	 * adapter rows.
	 */
	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private ChangeActivity openChange() throws Exception {
		main.findViewById(R.id.layChange).performClick();
		ChangeActivity change = Robolectric.buildActivity(ChangeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Draining lets any work ChangeActivity queued while starting finish before the caller
		// types into it.
		drain();
		return change;
	}

	/**
	 * wd takes the first argument and jd the second; the tests pass latitude then longitude in
	 * millionths of a degree, so 34.7456 becomes 34745600.
	 */
	private static GeoPointUser point(int wd, int jd, String name) {
		GeoPointUser pt = new GeoPointUser();
		pt.setWd(wd);
		pt.setJd(jd);
		pt.setName(name);
		return pt;
	}

	@Test
	public void placesLocationPlansAndPlanMap() throws Exception {
		// Permission and a last known GPS position are set before ChangeActivity starts, because
		// MKLocationManager returns null without permission and hands a listener a position only
		// if one exists when it registers.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(34.7456);
		fix.setLongitude(113.6585);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		ChangeActivity change = openChange();

		((TextView) change.findViewById(R.id.tvEnd)).setText("博物");
		// Setting the text starts a place search that completes only after drain.
		drain();
		ListView places = change.findViewById(R.id.lvRouting);
		assertEquals(1, places.getAdapter().getCount());
		assertEquals("农业路8号", text(places.getAdapter().getView(0, null, places), R.id.address));
		places.performItemClick(null, 0, 0);
		drain();
		assertEquals("河南博物院", text(change, R.id.tvEnd));
		// After the pick the box shows the chosen place and the list still has one entry, so the
		// changed text does not start a new search.
		assertEquals(1, places.getAdapter().getCount());

		change.findViewById(R.id.transit).performClick();
		Intent toPlan = shadowOf(change).getNextStartedActivity();
		// No start was typed, so the start point comes from the location and carries the
		// current-location label as its name.
		assertEquals("当前位置", ((GeoPointUser) toPlan.getSerializableExtra("startpt")).getName());
		RoutePlan plan = Robolectric.buildActivity(RoutePlan.class, toPlan).setup().get();
		drain();
		assertEquals("从 当前位置 到 河南博物院", text(plan, R.id.txstarttoend));
		ListView plans = plan.findViewById(R.id.lvtransitroute);
		View first = plans.getAdapter().getView(0, null, plans);
		assertEquals("方案:1", text(first, R.id.title));
		// Here the two-ride plan numbers each ride with a step prefix, while the one-ride plan
		// below has none; the transfer count equals the number of rides, 2 here and 1 below.
		assertEquals("第1步:在<郑州火车站>乘坐【101路】到达<经三路>下车\n第2步:在<经三路>乘坐【66路】到达<花园路>下车\n",
				text(first, R.id.lines));
		assertEquals("换乘2次", text(first, R.id.linesnum));
		assertEquals("距离:6公里", text(first, R.id.distance));

		// Choosing fewest transfers swaps the two buttons' backgrounds to mark the chosen one and
		// reloads the list with the new plans after drain.
		plan.findViewById(R.id.btntransferfirst).performClick();
		drain();
		assertEquals(R.drawable.bg_button_on, shadowOf(plan.findViewById(R.id.btntransferfirst).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_button, shadowOf(plan.findViewById(R.id.btntimefirst).getBackground()).getCreatedFromResId());
		first = plans.getAdapter().getView(0, null, plans);
		assertEquals("在<郑州火车站>乘坐【101路】到达<农业路>下车\n", text(first, R.id.lines));
		assertEquals("换乘1次", text(first, R.id.linesnum));

		// Position 1 opens the second plan; its map overlay must hold the same object as plan 1 of
		// the app's getmktrs result, so list positions and plan indexes must stay aligned.
		plans.performItemClick(null, 1, 1);
		Intent toMap = shadowOf(plan).getNextStartedActivity();
		TransitRouteItemMap map = Robolectric.buildActivity(TransitRouteItemMap.class, toMap).setup().get();
		TransitRouteResultInfo shown = (TransitRouteResultInfo) toMap.getSerializableExtra("routere");
		assertEquals(shown.getLines(), text(map, R.id.lines));
		assertEquals("路程:" + shown.getDistance(), text(map, R.id.distance));
		TransitOverlay overlay = (TransitOverlay) ((MapView) map.findViewById(R.id.bmapView)).getOverlays().get(0);
		assertSame(((ZzBusMapApp) main.getApplication()).getmktrs().getPlan(1), overlay.getData());
	}

	@Test
	public void missingPointsAndWatcherSkips() throws Exception {
		ChangeActivity change = openChange();
		change.findViewById(R.id.transit).performClick();
		// With neither a location nor a picked point, the transit click only shows the start-point
		// toast.
		assertEquals("请选择准确的起点位置", ShadowToast.getTextOfLatestToast());

		((TextView) change.findViewById(R.id.tvStart)).setText("二七");
		drain();
		ListView places = change.findViewById(R.id.lvRouting);
		places.performItemClick(null, 0, 0);
		assertEquals("二七纪念塔", text(change, R.id.tvStart));
		((TextView) change.findViewById(R.id.tvStart)).setText("二七纪念");
		((TextView) change.findViewById(R.id.tvEnd)).setText("请输入");
		// After the start box is edited again and the end box set, the list holds two places and
		// no end point is set, as the toast after the next transit click shows.
		drain();
		assertEquals(2, places.getAdapter().getCount());
		change.findViewById(R.id.transit).performClick();
		assertEquals("请选择准确的终点位置", ShadowToast.getTextOfLatestToast());

		((TextView) change.findViewById(R.id.tvEnd)).setText("无此地点");
		// The list is emptied as soon as the text changes, before the search runs; after drain the
		// empty result keeps it empty and shows the not-found toast.
		assertEquals(0, places.getCount());
		drain();
		assertEquals("抱歉，未找到结果,建议您通过地图选择坐标以获得准确的查询结果", ShadowToast.getTextOfLatestToast());
		assertEquals(0, places.getCount());
	}

	@Test
	public void mapPickReturnsThePoint() throws Exception {
		ChangeActivity change = openChange();
		change.findViewById(R.id.start_img).performClick();
		Intent toStartMap = shadowOf(change).getNextStartedActivityForResult().intent;
		// A map-picked point arrives as the start result; the location update that follows must
		// not replace it, as the final startpt check shows.
		shadowOf(change).receiveResult(toStartMap, 0, new Intent().putExtra("pt", point(34760000, 113660000, "地图上的点")).putExtra("type", 1));
		Location lateFix = new Location(LocationManager.GPS_PROVIDER);
		lateFix.setLatitude(34.7456);
		lateFix.setLongitude(113.6585);
		change.mLocationListener.onLocationChanged(lateFix);

		change.findViewById(R.id.end_img).performClick();
		Intent toMap = shadowOf(change).getNextStartedActivityForResult().intent;
		MapViewDemo demo = Robolectric.buildActivity(MapViewDemo.class, toMap).setup().get();
		MapView map = demo.findViewById(R.id.bmapView);
		long now = SystemClock.uptimeMillis();
		float x = map.getWidth() / 2f;
		float y = map.getHeight() / 2f;
		// A drag is expected to add one overlay; a still tap then adds a second and shows the
		// popup view.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - 200, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(1, map.getOverlays().size());
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(2, map.getOverlays().size());
		assertEquals(View.VISIBLE, MapViewDemo.mPopView.getVisibility());
		// Clicking the popup finishes MapViewDemo with the picked point as its result, which is
		// then passed back to ChangeActivity for the end box.
		MapViewDemo.mPopView.performClick();
		assertTrue(demo.isFinishing());
		Intent picked = shadowOf(demo).getResultIntent();
		assertEquals(34756610, ((GeoPointUser) picked.getSerializableExtra("pt")).getWd());

		shadowOf(change).receiveResult(toMap, 0, picked);
		assertEquals("地图上的点", text(change, R.id.tvEnd));
		change.findViewById(R.id.transit).performClick();
		// The start point is still the one picked first, 34760000, not the later location update.
		assertEquals(34760000, ((GeoPointUser) shadowOf(change).getNextStartedActivity().getSerializableExtra("startpt")).getWd());
	}

	@Test
	public void planWithoutResultAndHandedPlans() throws Exception {
		// These points are far from any known place, so the search is expected to end in the
		// no-result toast.
		Intent far = new Intent(main, RoutePlan.class).putExtra("startpt", point(30000000, 110000000, "甲"))
				.putExtra("endpt", point(31000000, 111000000, "乙"));
		Robolectric.buildActivity(RoutePlan.class, far).setup();
		drain();
		assertEquals("抱歉，未找到结果哦", ShadowToast.getTextOfLatestToast());

		Intent near = new Intent(main, RoutePlan.class).putExtra("startpt", point(34745600, 113658500, "郑州火车站"))
				.putExtra("endpt", point(34774000, 113740000, "会展中心"));
		Robolectric.buildActivity(RoutePlan.class, near).setup();
		drain();
		ArrayList<TransitRouteResultInfo> handed = new ArrayList<TransitRouteResultInfo>();
		TransitRouteResultInfo info = new TransitRouteResultInfo();
		info.setTitle("方案:1");
		info.setLines("在<郑州火车站>乘坐【1路】到达<会展中心>下车\n");
		handed.add(info);
		// ChangeDetailActivity lists the plans passed in the routeres extra; clicking the row
		// starts TransitRouteItemMap, which is only checked for a map view.
		ChangeDetailActivity detail = Robolectric.buildActivity(ChangeDetailActivity.class,
				new Intent(main, ChangeDetailActivity.class).putExtra("routeres", handed)).setup().get();
		ListView list = detail.findViewById(R.id.lvtransitroute);
		assertEquals("方案:1", text(list.getAdapter().getView(0, null, list), R.id.title));
		list.performItemClick(null, 0, 0);
		Intent toMap = shadowOf(detail).getNextStartedActivity();
		assertNotNull(Robolectric.buildActivity(TransitRouteItemMap.class, toMap).setup().get().findViewById(R.id.bmapView));
	}
}
