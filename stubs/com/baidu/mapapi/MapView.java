/* Stand-in for the Baidu map SDK (not the real SDK): the map view. It draws no map; it keeps its overlays,
 * its centre and zoom, places child views at their points, and hands a tap to its overlays. */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	GeoPoint mCentre = new GeoPoint(0, 0);
	int mZoom = 12;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	/**
	 * Does nothing here, whereas the SDK's map view shows its own zoom buttons when this is turned
	 * on.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void setDrawOverlayWhenZooming(boolean on) {
	}

	/** Microdegrees a pixel spans at the current zoom. */
	private double scale() {
		return 360e6 / (256 * Math.pow(2, mZoom));
	}

	public Projection getProjection() {
		return new Projection() {
			public GeoPoint fromPixels(int x, int y) {
				// Pixels map linearly to microdegrees here, for latitude too, whereas the SDK's
				// map uses a Mercator projection.
				return new GeoPoint((int) (mCentre.getLatitudeE6() - (y - getHeight() / 2) * scale()),
						(int) (mCentre.getLongitudeE6() + (x - getWidth() / 2) * scale()));
			}

			public Point toPixels(GeoPoint pt, Point out) {
				Point p = out != null ? out : new Point();
				p.x = (int) Math.round(getWidth() / 2 + (pt.getLongitudeE6() - mCentre.getLongitudeE6()) / scale());
				p.y = (int) Math.round(getHeight() / 2 - (pt.getLatitudeE6() - mCentre.getLatitudeE6()) / scale());
				return p;
			}
		};
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that ends counts as a tap here, and a drag never pans or zooms the view as
		// it does on the SDK's map.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint pt = getProjection().fromPixels((int) event.getX(), (int) event.getY());
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i).onTap(pt, this)) {
					break;
				}
			}
		}
		return true;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 51);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/** A child with a point stands above it, centred (alignment 81); one without, at the top left. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int x = 0;
			int y = 0;
			if (lp.point != null) {
				Point p = getProjection().toPixels(lp.point, null);
				x = p.x - child.getMeasuredWidth() / 2;
				y = p.y - child.getMeasuredHeight();
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}
