/* Stand-in for the Baidu map SDK (not the real SDK): a point in microdegrees. */
package com.baidu.mapapi;

public class GeoPoint {
	private final int lat;
	private final int lon;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		lat = latitudeE6;
		lon = longitudeE6;
	}

	public int getLatitudeE6() {
		return lat;
	}

	public int getLongitudeE6() {
		return lon;
	}
}
