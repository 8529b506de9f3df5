/* Stand-in for the Baidu map SDK (not the real SDK): a layer of marked points. A tap within the marker's
 * size of an item goes to onTap(index). */
package com.baidu.mapapi;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable mMarker;
	private final List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		mMarker = defaultMarker;
	}

	/** Sets the marker's bounds so that its bottom centre stands on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	public void setFocus(Item item) {
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(pt, null);
		int reach = Math.max(24, Math.max(mMarker.getIntrinsicWidth(), mMarker.getIntrinsicHeight()));
		for (int i = 0; i < mItems.size(); i++) {
			Point at = mapView.getProjection().toPixels(mItems.get(i).getPoint(), null);
			if (Math.abs(tap.x - at.x) <= reach && Math.abs(tap.y - at.y) <= reach) {
				return onTap(i);
			}
		}
		return false;
	}
}
