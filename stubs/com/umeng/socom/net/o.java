/* Stand-in for the Umeng SDK (not the real SDK): a server answer and its status. */
package com.umeng.socom.net;

public class o {
	public enum a {
		SUCCESS, FAIL
	}
}
