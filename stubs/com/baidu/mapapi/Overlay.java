/* Stand-in for the Baidu map SDK (not the real SDK): a layer on a map view. */
package com.baidu.mapapi;

public abstract class Overlay {
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}
}
