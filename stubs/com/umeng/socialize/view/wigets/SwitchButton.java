/* Stand-in for the Umeng SDK (not the real SDK): a share-platform switch: whether it is on, and whether
 * a change of it is waiting for the server (a_3). */
package com.umeng.socialize.view.wigets;

public class SwitchButton {
	public boolean a_3;
	public boolean on;
}
