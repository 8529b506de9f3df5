/* Stand-in for the Baidu map SDK (not the real SDK): the layer of the user's own location. */
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		return true;
	}

	public void disableMyLocation() {
	}

	public void disableCompass() {
	}
}
