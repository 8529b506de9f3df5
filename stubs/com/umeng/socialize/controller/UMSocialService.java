/* Stand-in for the Umeng SDK (not the real SDK): share. It hands the content to the platform's own
 * share (an ACTION_SEND chooser). */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
	private String mContent = "";

	public void setShareContent(String content) {
		mContent = content;
	}

	public void setConfig(SocializeConfig config) {
	}

	public void openShare(Context context, boolean forceLogin) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, mContent);
		context.startActivity(Intent.createChooser(send, "分享到"));
	}
}
