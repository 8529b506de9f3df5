package com.zenneria.zzbus;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKTransitRouteResult;

/**
 * The application: holds the shared map manager and the last transit search result that the map
 * screens draw.
 */
public class ZzBusMapApp extends Application {
	/** Base address of the app's ad and link API; set with the system property zzbus.service.host. */
	public static String SERVICE_HOST = System.getProperty("zzbus.service.host", "");

	public BMapManager mBMapMan = null;
	/** The map key. None is given, so it stays empty. */
	public String mStrKey = "";

	private MKTransitRouteResult mktrs = null;

	public void setmktrs(MKTransitRouteResult res) {
		mktrs = res;
	}

	public MKTransitRouteResult getmktrs() {
		return mktrs;
	}

	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			Log.d("ZzBusMapApp", "network state " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.d("ZzBusMapApp", "permission state " + iError);
		}
	}
}
