/* Stand-in for the Baidu map SDK (not the real SDK): the layer that marks found places. */
package com.baidu.mapapi;

import android.app.Activity;

import java.util.ArrayList;

public class PoiOverlay extends Overlay {
	private ArrayList<MKPoiInfo> mPois;

	public PoiOverlay(Activity activity, MapView mapView) {
	}

	public void setData(ArrayList<MKPoiInfo> pois) {
		mPois = pois;
	}

	public ArrayList<MKPoiInfo> getData() {
		return mPois;
	}
}
