/* Stand-in for the Baidu map SDK (not the real SDK): one stop along a route. */
package com.baidu.mapapi;

public class MKStep {
	private final GeoPoint point;
	private final String content;

	MKStep(GeoPoint point, String content) {
		this.point = point;
		this.content = content;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getContent() {
		return content;
	}
}
