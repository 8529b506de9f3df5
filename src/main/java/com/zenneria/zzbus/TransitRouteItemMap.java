/*
 * Draws one chosen transit plan on a map and shows its title, line summary, transfer count and
 * distance. onCreate makes sure the application-wide BMapManager exists and is started before
 * initMapActivity. It then reads the full route result from the application and the chosen route's
 * info from the intent. The route's id is used as the index of the plan given to a TransitOverlay,
 * so both must come from the same search. onPause and onResume stop and restart that shared
 * manager.
 */
package com.zenneria.zzbus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.TransitOverlay;
import com.zenneria.entity.GeoPointUser;
import com.zenneria.entity.TransitRouteResultInfo;

public class TransitRouteItemMap extends MapActivity {
	
	MapView mMapView = null;
	//地图状态控制器
	private MapController mMapController = null;
	//保存的线路信息
	TransitRouteResultInfo routerre = null;
	//路线信息
	MKTransitRouteResult res = null;
	
	TextView Title;
	TextView Lines;
	TextView LinesNum;
	TextView Distance;
	
	TextView btnBack;
	
	private GeoPointUser pt;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.transitrouteitemmap);
		((TextView)this.findViewById(R.id.txtCaption)).setText("换乘线路");
		btnBack = (TextView) this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnButtonClicked());
        btnBack.setVisibility(View.VISIBLE);
		//初始化
		ZzBusMapApp app = (ZzBusMapApp)this.getApplication();
		// The manager is kept on the application object and is created and initialised with the
		// stored key only while it is still null. Later visits reuse the same instance.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey, new ZzBusMapApp.MyGeneralListener());
		}
		app.mBMapMan.start();
		//设置地图界面
		super.initMapActivity(app.mBMapMan);
		//获取地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		//路线标题
		Title = (TextView)findViewById(R.id.title);
		//路线简述
		Lines = (TextView)findViewById(R.id.lines);
		//路线换乘次数
		LinesNum = (TextView)findViewById(R.id.linesnum);
		//路线距离
		Distance = (TextView)findViewById(R.id.distance);
		//设置地图缩放控制
		mMapView.setBuiltInZoomControls(true);
		//设置在缩放动画过程中也显示Overlay,默认为不绘制
		mMapView.setDrawOverlayWhenZooming(true);
		
		//定义地图中心点
		GeoPoint point = new GeoPoint(34756610, 113649644);
		mMapController = mMapView.getController();
		// The fixed zoom and centre only set the first view; the camera is later animated to the
		// route's start point.
		mMapController.setZoom(14);
		mMapController.setCenter(point);
		
		//获取地图信息
		res = app.getmktrs();
		//读取标识(未使用)
		getIntent().getIntExtra("id", 0);
		//获取路线信息
		routerre = (TransitRouteResultInfo)getIntent().getSerializableExtra("routere");
		
		//对路线进行描绘
		TransitOverlay routeOverlay = new TransitOverlay(this, mMapView);   
		//设置数据,使Overlay初始化完毕
		routeOverlay.setData(res.getPlan(routerre.getId()));   
		//添加Overlay到mMapView中   
		mMapView.getOverlays().clear();   
		// The overlays are cleared before this one is added, so only this route is drawn.
		// invalidate then redraws the map with it.
		mMapView.getOverlays().add(routeOverlay);  
		mMapView.invalidate();
		//设置地图中心点为路线起点
		mMapView.getController().animateTo(res.getStart().pt);
		
		//设置标题
		Title.setText(routerre.getTitle());
		//设置路线描述
		Lines.setText(routerre.getLines());
		//设置换乘次数
		LinesNum.setText("换乘"+routerre.getLinesNum()+"次");
		//路线距离
		Distance.setText("路程:"+routerre.getDistance());	
	}
	
	//点击事件
	public class OnButtonClicked implements View.OnClickListener {
		public void onClick(View v) {
			// The back label is the only view given this listener in this file, so this check
			// matches only that view.
			if (v.getId() == btnBack.getId()) {
				TransitRouteItemMap.this.finish();
			}
	 	}
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	//主Activity会被暂停时
	protected void onPause() {
		ZzBusMapApp app = (ZzBusMapApp)this.getApplication();
		// This stop pairs with the start calls in onCreate and onResume, so the manager is stopped
		// only while this screen is paused.
		app.mBMapMan.stop();
		super.onPause();
	}
	
	@Override
	//主Activity将被激活，与用户互动
	protected void onResume() {
		ZzBusMapApp app = (ZzBusMapApp)this.getApplication();
		app.mBMapMan.start();
		super.onResume();
	}
}
