/* Stand-in for the Umeng SDK (not the real SDK): the list of share-platform switches. */
package com.umeng.socialize.view.a;

import com.umeng.socialize.view.wigets.SwitchButton;

public class ai {
	/** How often the list was refreshed from the server. */
	public int refreshes;

	public void a() {
		refreshes++;
	}

	public void setDrawablefromStatus(SwitchButton button, boolean on) {
		button.on = on;
	}
}
