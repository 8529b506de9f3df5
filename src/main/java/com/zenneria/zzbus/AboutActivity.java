/*
 * Shows the app name and the installed version name read from the package manager, leaving the
 * version line blank if the package lookup fails.
 */
package com.zenneria.zzbus;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/** The about screen: the app's name and version. */
public class AboutActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The layout must be set first, because setCaption and showBackButton look up its header
		// views.
		setContentView(R.layout.about);
		setCaption("关于");
		showBackButton(true);
		((TextView) findViewById(R.id.app)).setText(R.string.app_name);
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.txtVersion)).setText("版本：" + version);
		} catch (PackageManager.NameNotFoundException e) {
			((TextView) findViewById(R.id.txtVersion)).setText("");
		}
	}
}
