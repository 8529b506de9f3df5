/* Stand-in for the Umeng SDK (not the real SDK): share settings; the platform's share sheet ignores them. */
package com.umeng.socialize.bean;

public class SocializeConfig {
	public void setPlatforms(SHARE_MEDIA... platforms) {
	}

	public void setDefaultShareLocation(boolean share) {
	}
}
