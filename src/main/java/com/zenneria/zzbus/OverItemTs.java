/*
 * Draws one tappable marker on a Baidu map. Tapping it moves MapViewDemo's shared popup view onto
 * the marker and shows it. Clicking the popup sends the point back to the calling screen as a
 * GeoPointUser plus a type code, then finishes that screen. The constructor fills the item list
 * before populate, so the base overlay reads the list through size and createItem. The context
 * must be an Activity, because the click handler casts it to one.
 */
package com.zenneria.zzbus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.zenneria.entity.GeoPointUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图上标注物理位置
 */
class OverItemTs extends ItemizedOverlay<OverlayItem> {

	private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();

	private GeoPointUser ptuser=new GeoPointUser();
	
	/**
	 * Stays 0 when the MapView constructor is used, since only the second constructor sets it.
	 */
	private int Type;
	
	private Context mContext;

	// 用标准的标注样式构造ItemizedOverlay
	public OverItemTs(Drawable marker, MapView mapView, GeoPoint geopoint) {

		super(boundCenterBottom(marker));

		mContext=mapView.getContext();
		// zuobiao is declared further down, but its null initializer runs before any constructor
		// body, so this assignment holds.
		zuobiao=geopoint;

		// 将OverlayItem放入到ItemizedOverlay中
		GeoList.add(new OverlayItem(geopoint, "始", "以此为起点"));

		// 刷新地图，让设定生效
		this.populate();

	}

	public OverItemTs(Drawable marker,Context context, GeoPoint geopoint,int type) {

		super(boundCenterBottom(marker));

		Type=type;
		mContext=context;
		
		zuobiao=geopoint;

		// 将OverlayItem放入到ItemizedOverlay中
		GeoList.add(new OverlayItem(geopoint, "P1", "point1"));

		// 刷新地图，让设定生效
		this.populate();

	}

	@Override
	protected OverlayItem createItem(int i) {

		return GeoList.get(i);

	}

	@Override
	public int size() {

		return GeoList.size();

	}

	// 标注点的坐标
	private GeoPoint zuobiao=null;

	// 处理点击事件：在标注处显示弹出框
	@Override
	protected boolean onTap(int i) {
		// The shared popup is re-anchored at this marker's point.
		setFocus(GeoList.get(i));
		// 底部居中
		MapViewDemo.mapView.updateViewLayout(MapViewDemo.mPopView,
				new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, zuobiao,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		MapViewDemo.mPopView.setVisibility(View.VISIBLE);
		MapViewDemo.mPopView.setOnClickListener(clickstartimgListener);
		return true;

	}

	View.OnClickListener clickstartimgListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Both coordinates are in millionths of a degree, so a latitude of 30.5 degrees is
			// stored as 30500000.
			ptuser.setWd(zuobiao.getLatitudeE6());
			ptuser.setJd(zuobiao.getLongitudeE6());
			ptuser.setName("地图上的点");

			Intent intent = new Intent(mContext, RoutePlan.class);
			intent.putExtra("pt", ptuser);
			intent.putExtra("type", Type);
			// 结果码为0
			((Activity) mContext).setResult(0, intent);
			((Activity) mContext).finish();
		}
	};

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return super.onTap(pt, mapView);
	}

}
