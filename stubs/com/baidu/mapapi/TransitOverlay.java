/* Stand-in for the Baidu map SDK (not the real SDK): the layer that shows one transit plan. */
package com.baidu.mapapi;

import android.app.Activity;

public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan mPlan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		mPlan = plan;
	}

	public MKTransitRoutePlan getData() {
		return mPlan;
	}
}
