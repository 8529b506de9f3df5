/* Stand-in for the Baidu map SDK (not the real SDK): one ride of a transit plan. */
package com.baidu.mapapi;

public class MKLine {
	private final String title;
	private final MKPoiInfo getOn;
	private final MKPoiInfo getOff;

	MKLine(String title, MKPoiInfo getOn, MKPoiInfo getOff) {
		this.title = title;
		this.getOn = getOn;
		this.getOff = getOff;
	}

	public String getTitle() {
		return title;
	}

	public MKPoiInfo getGetOnStop() {
		return getOn;
	}

	public MKPoiInfo getGetOffStop() {
		return getOff;
	}
}
