/* Stand-in for the Baidu map SDK (not the real SDK): moves and zooms a map view. */
package com.baidu.mapapi;

public class MapController {
	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public int setZoom(int zoom) {
		mMapView.mZoom = zoom;
		mMapView.requestLayout();
		return zoom;
	}

	public void setCenter(GeoPoint point) {
		mMapView.mCentre = point;
		mMapView.requestLayout();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
