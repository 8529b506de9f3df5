/* Stand-in for the Baidu map SDK (not the real SDK): the places a search found. */
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult {
	private final ArrayList<MKPoiInfo> pois;

	MKPoiResult(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}

	public int getCurrentNumPois() {
		return pois.size();
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}
}
