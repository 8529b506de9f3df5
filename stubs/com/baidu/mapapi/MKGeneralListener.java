/* Stand-in for the Baidu map SDK (not the real SDK): network and key state callbacks. */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
