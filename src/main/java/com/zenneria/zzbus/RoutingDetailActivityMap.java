/*
 * Chains two map searches: poiSearchInCity returns candidates, onGetPoiResult picks the bus line
 * and starts busLineSearch with its uid, and onGetBusDetailResult draws the route and writes its
 * stops into the description. A failure or empty answer at either step goes to notFound, which
 * ends the loading overlay and shows a toast. The map manager lives in the application and is
 * shared with the other map screen.
 */
package com.zenneria.zzbus;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;

/**
 * Shows the route named by the "routingname" extra on the map: the line is found by a POI search
 * in the city, then drawn from the bus-line search.
 */
public class RoutingDetailActivityMap extends BaseActivity {
	private MapView mMapView = null;
	private MKSearch mSearch = null;
	/**
	 * Taken unchanged from the extra; an extra of "1" matches a line named "1" or "1路".
	 */
	private String routingname;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.routingdetailactivitymap);
		routingname = getIntent().getStringExtra("routingname");
		setCaption(routingname);
		showBackButton(true);
		mLoading.init();

		ZzBusMapApp app = (ZzBusMapApp) this.getApplication();
		// Created and initialised only by the first map screen that runs; later screens reuse it
		// and only call start.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey, new ZzBusMapApp.MyGeneralListener());
		}
		app.mBMapMan.start();
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.getController().setZoom(13);
		mMapView.getController().setCenter(new GeoPoint(34756610, 113649644));

		mSearch = new MKSearch();
		mSearch.init(app.mBMapMan, new MKSearchListener() {
			public void onGetPoiResult(MKPoiResult res, int type, int iError) {
				// The bus line is the found place of type 2 whose name is the route's, with or
				// without "路".
				for (int i = 0; res != null && iError == 0 && i < res.getCurrentNumPois(); i++) {
					MKPoiInfo poi = res.getPoi(i);
					if (poi.ePoiType == 2 && (poi.name.equals(routingname) || poi.name.equals(routingname + "路"))) {
						mSearch.busLineSearch("郑州", poi.uid);
						return;
					}
				}
				// Reached when the search failed, returned no places, or none matched; a match
				// returns before this.
				notFound();
			}

			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
				if (iError != 0 || result == null) {
					notFound();
					return;
				}
				RouteOverlay routeOverlay = new RouteOverlay(RoutingDetailActivityMap.this, mMapView);
				routeOverlay.setData(result.getBusRoute());
				// Cleared first so a new route replaces earlier overlays instead of joining them.
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(routeOverlay);
				mMapView.getController().animateTo(result.getBusRoute().getStart());
				// Builds the line name, a colon, then the steps joined by arrows: name 1路 with
				// steps A, B, C gives "1路：A→B→C".
				StringBuilder stops = new StringBuilder(result.getBusName()).append("：");
				for (int i = 0; i < result.getBusRoute().getNumSteps(); i++) {
					stops.append(i == 0 ? "" : "→").append(result.getBusRoute().getStep(i).getContent());
				}
				((TextView) findViewById(R.id.description)).setText(stops.toString());
				mLoading.done();
			}

			public void onGetTransitRouteResult(MKTransitRouteResult res, int iError) {
			}

			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int iError) {
			}

			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int iError) {
			}

			public void onGetAddrResult(MKAddrInfo res, int iError) {
			}

			public void onGetSuggestionResult(MKSuggestionResult res, int iError) {
			}

			public void onGetRGCShareUrlResult(String url, int iError) {
			}

			public void onGetPoiDetailSearchResult(int type, int iError) {
			}
		});
		// Issued only after the listener is registered, since both results arrive through it.
		mSearch.poiSearchInCity("郑州", routingname);
		mLoading.start();
	}

	private void notFound() {
		mLoading.done();
		Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
	}
}
