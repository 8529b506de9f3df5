/* Stand-in for the Umeng SDK (not the real SDK): the share controller's callbacks. */
package com.umeng.socialize.view.controller;

public interface d {
	interface a {
		void a(com.umeng.socom.net.o.a status);

		void a();
	}
}
