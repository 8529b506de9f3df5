/* Stand-in for the Umeng SDK (not the real SDK): share platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	TENCENT, SINA
}
