/* Stand-in for the Baidu map SDK (not the real SDK): a bus line found by busLineSearch. */
package com.baidu.mapapi;

public class MKBusLineResult {
	private final String busName;
	private final MKRoute route;

	MKBusLineResult(String busName, MKRoute route) {
		this.busName = busName;
		this.route = route;
	}

	public String getBusName() {
		return busName;
	}

	public MKRoute getBusRoute() {
		return route;
	}
}
