/*
 * Shows a Baidu map centred on a fixed point at zoom 13, with a my-location overlay and a hidden
 * popup view. A tap places a marker: a finger-up within the touch slop of the finger-down. The
 * marker carries the "type" integer taken from the starting intent's extras. The map manager lives
 * on the application object; onPause stops it and location updates, and onResume restarts them.
 */
package com.zenneria.zzbus;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;

public class MapViewDemo extends MapActivity implements LocationListener {
	
	/**
	 * Static, so both this and the popup view are shared across instances; every onCreate
	 * overwrites them.
	 */
	static MapView mapView 	=null;
	private MapController mMapController =null;
		static View mPopView = null;
		
		private int type;
	private MKLocationManager mLocationManager=null;
	private MyLocationOverlay myLocation = null;
	/**
	 * Updated on every touch event, not only on taps.
	 */
	private GeoPoint pt2 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapviewdemo);

		// 如果BMapManager没有初始化则初始化BMapManager
		ZzBusMapApp app = (ZzBusMapApp)this.getApplication();
		// Created only once and kept on the application object, so later instances reuse the same
		// manager.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey, new ZzBusMapApp.MyGeneralListener());
		}
		app.mBMapMan.start();
		// Times initMapActivity in nanoseconds for the debug log.
		long iTime=System.nanoTime();
		super.initMapActivity(app.mBMapMan);
		iTime = System.nanoTime()-iTime;
		Log.d("MapViewDemo", "the init time is  "+iTime);
		mapView =  (MapView)findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);
		
		//得到传递的类型信息
		Bundle bunde = this.getIntent().getExtras();
		// Reads the marker type; the intent must carry extras, and getInt gives 0 when the key is
		// absent.
		type = bunde.getInt("type");
		mapView.setOnTouchListener(new View.OnTouchListener(){
			// Where the finger went down. A finger-up farther from it than the touch slop ends a
			// pan, not a tap, and places no marker.
			private int downX, downY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int x = (int)event.getX();
				int y = (int)event.getY();                     
				// 指定分辨率来获取桌面坐标点                          
				pt2 = ((MapView)v).getProjection().fromPixels(x,y);  
				// Records the down position that the finger-up is later measured against.
				if (event.getAction()==MotionEvent.ACTION_DOWN) { downX = x; downY = y; }
				int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
				// 判断动作为之前点松开又按下才触发                        
				// --这种方式触发可以避免左移或下移时不必要的触发                        
				if (event.getAction()==MotionEvent.ACTION_UP && Math.abs(x-downX) <= slop && Math.abs(y-downY) <= slop)  
				{ 
					// 显示坐标          
					System.out.println("点击位置坐标为"+pt2.getLatitudeE6()/1000000.0+", "+pt2.getLongitudeE6()/1000000.0);    
					// Reached only inside the slop. With a slop of 8 px and a down at (100,100),
					// an up at (105,103) places a marker but an up at (120,100) does not.
					setOverItem(pt2,type);
				}                
				// Returning false lets the MapView still pan and zoom on the same events.
				return false;
			}
			
		});
		// Arguments are latitude and longitude in millionths of a degree.
		GeoPoint point =new GeoPoint(34756610, 113649644);
		mMapController=mapView.getController();
		mMapController.setZoom(13);
		mMapController.setCenter(point);
		mLocationManager = app.mBMapMan.getLocationManager();
		mLocationManager.enableProvider(0);

		myLocation = new MyLocationOverlay (this,mapView);
		mapView.getOverlays().add(myLocation);
		// Inflated without a parent, then added to the map aligned top-left and hidden until
		// needed.
		mPopView = super.getLayoutInflater().inflate(R.layout.popview,null);
		// 宽高自适应，左上对齐
		mapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, 
                MapView.LayoutParams.WRAP_CONTENT, null, Gravity.TOP | Gravity.LEFT));
		mPopView.setVisibility(View.GONE);	
	}

	public void setOverItem(GeoPoint pt2 , int type){
		// Clearing removes every overlay, including the previous marker; re-adding the location
		// overlay first means only one marker exists after each tap.
		mapView.getOverlays().clear();	// 清除旧图层
		mapView.getOverlays().add(myLocation); // 添加定位图层
		// 准备Overlay 图像数据
		Drawable mark =  getResources().getDrawable(R.drawable.icon_gcoding);
	    // 用OverlayItem准备Overlay数据
	    OverItemTs item1 = new OverItemTs(mark,this,pt2,type);
	    // 将item 添加到overlay中
	    mapView.getOverlays().add(item1);
	}
       
	/**
	 * Receives the updates registered in onResume and does nothing with them.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is shown on this map.
		return false;
	}
	
   @Override
	protected void onPause() {
	   ZzBusMapApp app = (ZzBusMapApp)this.getApplication();
	// Everything started in onResume is stopped here; onResume reverses each step.
	if (app.mBMapMan != null) {
		app.mBMapMan.stop();
	}
	if (mLocationManager != null) {
		mLocationManager.removeUpdates(this);
	}
	if (myLocation != null) {
		myLocation.disableMyLocation();
		myLocation.disableCompass();
	}
	   super.onPause();
	}
	@Override
	protected void onResume() {
		ZzBusMapApp app = (ZzBusMapApp)this.getApplication();
		app.mBMapMan.start();
		mLocationManager.requestLocationUpdates(this);
		myLocation.enableMyLocation();
		super.onResume();
	}
}
