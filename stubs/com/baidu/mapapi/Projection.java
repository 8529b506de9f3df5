/* Stand-in for the Baidu map SDK (not the real SDK): turns pixels of a map view into points and back. */
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {
	GeoPoint fromPixels(int x, int y);

	Point toPixels(GeoPoint pt, Point out);
}
