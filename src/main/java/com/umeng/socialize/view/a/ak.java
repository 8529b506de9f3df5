package com.umeng.socialize.view.a;

import com.umeng.socialize.view.wigets.SwitchButton;

/**
 * Result callback tied to one switch button.
 */
class ak implements com.umeng.socialize.view.controller.d.a {
	
	private final SwitchButton b;

	final aj a_3;

	ak(aj host,
			SwitchButton switchButton) {
		this.a_3 = host;
		this.b = switchButton;
	}

	@Override
	public void a(com.umeng.socom.net.o.a status) {
		// Cleared on every status, before branching, so failures reset it too.
		this.b.a_3 = false;
		// Refresh on success, otherwise put the switch back to its previous state
		if (status == com.umeng.socom.net.o.a.SUCCESS) {
			this.a_3.a.a();
		} else {
			this.a_3.a.setDrawablefromStatus(this.b,false);
		}
	}

	@Override
	public void a() {

	}

}
