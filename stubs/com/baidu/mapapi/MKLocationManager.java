/* Stand-in for the Baidu map SDK (not the real SDK): location, taken from the platform's location service.
 * A listener gets the last known fix, on the main thread, when the platform has one. */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {
	private final Context mContext;
	private final List<LocationListener> mListeners = new ArrayList<LocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	MKLocationManager(Context context) {
		mContext = context;
	}

	public boolean enableProvider(int provider) {
		return true;
	}

	/** The platform's last known fix (GPS first, then network), or null. */
	public Location getLocationInfo() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return fix != null ? fix : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	public boolean requestLocationUpdates(final LocationListener listener) {
		mListeners.add(listener);
		final Location fix = getLocationInfo();
		if (fix != null) {
			mHandler.post(new Runnable() {
				public void run() {
					if (mListeners.contains(listener)) {
						listener.onLocationChanged(fix);
					}
				}
			});
		}
		return true;
	}

	public boolean removeUpdates(LocationListener listener) {
		return mListeners.remove(listener);
	}
}
