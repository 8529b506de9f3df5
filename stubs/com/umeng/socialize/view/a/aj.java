/* Stand-in for the Umeng SDK (not the real SDK): the screen that holds the platform switches. */
package com.umeng.socialize.view.a;

public class aj {
	public final ai a = new ai();
}
