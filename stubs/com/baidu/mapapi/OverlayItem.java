/* Stand-in for the Baidu map SDK (not the real SDK): one marked point. */
package com.baidu.mapapi;

public class OverlayItem {
	private final GeoPoint mPoint;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
