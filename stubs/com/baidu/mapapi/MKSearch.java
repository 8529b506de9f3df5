/* Stand-in for the Baidu map SDK (not the real SDK): the search service. Each search is worked out over
 * MapData and answered through the listener on the main thread after the call returns. */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {
	public static final int EBUS_TIME_FIRST = 3;
	public static final int EBUS_TRANSFER_FIRST = 4;
	public static final int EBUS_WALK_FIRST = 5;
	public static final int EBUS_NO_SUBWAY = 6;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;
	private int mPolicy = EBUS_TIME_FIRST;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
		return true;
	}

	public int setTransitPolicy(int policy) {
		mPolicy = policy;
		return 0;
	}

	/**
	 * Only the city named in the data file gives any results here, whereas the SDK's own search
	 * covers any city through its online service.
	 */
	public int poiSearchInCity(String city, String key) {
		answerPois(city.equals(MapData.city) ? MapData.find(key, null, 0) : new ArrayList<MKPoiInfo>());
		return 0;
	}

	public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
		answerPois(MapData.find(key, pt, radius));
		return 0;
	}

	private void answerPois(final ArrayList<MKPoiInfo> pois) {
		mHandler.post(new Runnable() {
			public void run() {
				if (pois.isEmpty()) {
					mListener.onGetPoiResult(null, 0, MapData.NOT_FOUND);
				} else {
					mListener.onGetPoiResult(new MKPoiResult(pois), 0, 0);
				}
			}
		});
	}

	public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
		final List<MKTransitRoutePlan> plans = city.equals(MapData.city) && start.pt != null && end.pt != null
				? MapData.plan(start.pt, end.pt, mPolicy) : new ArrayList<MKTransitRoutePlan>();
		mHandler.post(new Runnable() {
			public void run() {
				if (plans.isEmpty()) {
					mListener.onGetTransitRouteResult(null, MapData.NOT_FOUND);
				} else {
					mListener.onGetTransitRouteResult(new MKTransitRouteResult(start, end, plans), 0);
				}
			}
		});
		return 0;
	}

	public int busLineSearch(String city, String uid) {
		final List<MKPoiInfo> stops = MapData.LINES.get(uid);
		final List<MKStep> steps = new ArrayList<MKStep>();
		if (city.equals(MapData.city) && stops != null) {
			for (MKPoiInfo stop : stops) {
				steps.add(new MKStep(stop.pt, stop.name));
			}
		}
		final String title = MapData.title(uid);
		mHandler.post(new Runnable() {
			public void run() {
				if (steps.isEmpty()) {
					mListener.onGetBusDetailResult(null, MapData.NOT_FOUND);
				} else {
					mListener.onGetBusDetailResult(new MKBusLineResult(title, new MKRoute(steps)), 0);
				}
			}
		});
		return 0;
	}
}
