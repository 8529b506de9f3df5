/* Stand-in for the Baidu map SDK (not the real SDK): one place, bus stop or bus line. */
package com.baidu.mapapi;

public class MKPoiInfo {
	/** 0 place, 1 bus stop, 2 bus line, 4 subway line. */
	public int ePoiType;
	public String uid;
	public String name;
	public String address;
	public GeoPoint pt;
}
