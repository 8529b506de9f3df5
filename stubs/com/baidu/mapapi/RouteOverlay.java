/* Stand-in for the Baidu map SDK (not the real SDK): the layer that shows one bus line. */
package com.baidu.mapapi;

import android.app.Activity;

public class RouteOverlay extends Overlay {
	private MKRoute mRoute;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		mRoute = route;
	}

	public MKRoute getData() {
		return mRoute;
	}
}
