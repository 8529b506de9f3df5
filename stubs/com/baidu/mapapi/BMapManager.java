/* Stand-in for the Baidu map SDK (not the real SDK): the map engine. It needs no key and checks none. */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {
	private final MKLocationManager mLocationManager;

	public BMapManager(Application app) {
		mLocationManager = new MKLocationManager(app);
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return mLocationManager;
	}
}
