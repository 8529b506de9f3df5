/* Stand-in for the Umeng SDK (not the real SDK): analytics; nothing is collected or sent. */
package com.umeng.analytics;

public class MobclickAgent {
	public static void setAutoLocation(boolean auto) {
	}
}
