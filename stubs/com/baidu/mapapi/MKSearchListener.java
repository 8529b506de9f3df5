/* Stand-in for the Baidu map SDK (not the real SDK): receives search results. */
package com.baidu.mapapi;

public interface MKSearchListener {
	void onGetPoiResult(MKPoiResult res, int type, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult res, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int iError);

	void onGetAddrResult(MKAddrInfo res, int iError);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetSuggestionResult(MKSuggestionResult res, int iError);

	void onGetRGCShareUrlResult(String url, int iError);

	void onGetPoiDetailSearchResult(int type, int iError);
}
