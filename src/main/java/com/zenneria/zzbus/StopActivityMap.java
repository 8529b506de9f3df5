/*
 * Finds bus stops around one point with a single nearby search and shows them as a POI overlay
 * plus a text list. The point is the map manager's last location turned into microdegrees, or a
 * fixed default when there is none; the same point centres the map and the search. Either outcome
 * of the search ends the loading overlay.
 */
package com.zenneria.zzbus;

import android.location.Location;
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
import com.baidu.mapapi.PoiOverlay;

import java.util.ArrayList;

/**
 * The bus stops near the user on the map: around the location fix, or the city centre when there
 * is none.
 */
public class StopActivityMap extends BaseActivity {
	private MapView mMapView = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.stopactivitymap);
		setCaption("我附近的站点");
		showBackButton(true);
		mLoading.init();

		ZzBusMapApp app = (ZzBusMapApp) this.getApplication();
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey, new ZzBusMapApp.MyGeneralListener());
		}
		app.mBMapMan.start();
		Location fix = app.mBMapMan.getLocationManager().getLocationInfo();
		// Degrees are scaled by 1e6 and truncated, so latitude 34.7566 gives 34756600; GeoPoint
		// takes latitude first, then longitude.
		GeoPoint centre = (fix == null) ? new GeoPoint(34756610, 113649644)
				: new GeoPoint((int) (fix.getLatitude() * 1e6), (int) (fix.getLongitude() * 1e6));
		mMapView = (MapView) findViewById(R.id.bmapView);
		// Zoom 15, closer than the route map's 13.
		mMapView.getController().setZoom(15);
		mMapView.getController().setCenter(centre);

		MKSearch search = new MKSearch();
		search.init(app.mBMapMan, new MKSearchListener() {
			public void onGetPoiResult(MKPoiResult res, int type, int iError) {
				// Done first so the overlay ends whether the search failed or succeeded.
				mLoading.done();
				if (iError != 0 || res == null) {
					Toast.makeText(StopActivityMap.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				// Each returned stop goes to the overlay and its name to the text, joined by "、":
				// stops A and B give "附近的站点：A、B"; no stops leave only the prefix and an empty
				// overlay.
				ArrayList<MKPoiInfo> stops = new ArrayList<MKPoiInfo>();
				StringBuilder names = new StringBuilder("附近的站点：");
				for (int i = 0; i < res.getCurrentNumPois(); i++) {
					stops.add(res.getPoi(i));
					names.append(i == 0 ? "" : "、").append(res.getPoi(i).name);
				}
				PoiOverlay poiOverlay = new PoiOverlay(StopActivityMap.this, mMapView);
				poiOverlay.setData(stops);
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(poiOverlay);
				((TextView) findViewById(R.id.description)).setText(names.toString());
			}

			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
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
		// Searches within a radius of 1000 around the same centre the map shows.
		search.poiSearchNearBy("公交站", centre, 1000);
		mLoading.start();
	}
}
