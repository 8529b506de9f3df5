/*
 * Shows one news item's title and content, reading the BusNewsInfo stored under the "bns" extra
 * that BusNewsActivity sends.
 */
package com.zenneria.zzbus;

import android.os.Bundle;
import android.widget.TextView;

import com.zenneria.entity.BusNewsInfo;

/**
 * 本地公交资讯详细信息Activity 
 */
public class BusNewsDetailActivity extends BaseActivity {
	private TextView Title = null;
	private TextView Message = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.busnewsdetailactivity);
		setCaption("公交新闻");
		showBackButton(true);

		Title = (TextView)findViewById(R.id.title);
		Message = (TextView)findViewById(R.id.conment);

		BusNewsInfo busnews = (BusNewsInfo)getIntent().getExtras().get("bns");

		Title.setText(busnews.getTitle());
		// Appends a fixed note naming the bus company website as the source.
		Message.setText(busnews.getConment() + "(转自公交公司网站)");
	}

}
