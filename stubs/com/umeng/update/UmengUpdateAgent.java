/* Stand-in for the Umeng SDK (not the real SDK): the update check. There is no update server here, so
 * it never finds an update. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
