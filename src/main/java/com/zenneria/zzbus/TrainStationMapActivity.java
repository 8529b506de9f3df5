/*
 * Shows a screen of station labels plus a route-query button. onCreate binds each TextView from
 * the layout and gives it an OnButtonClicked listener. On a tap, the listener compares the view's
 * id with each field's id and starts the next screen. The route button opens RoutingActivity. Each
 * station label opens TrainStationMapDetailActivity with a "pic" extra naming the drawable that
 * screen loads by name.
 */
package com.zenneria.zzbus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

//界面:火车站站点分布, 点击各站点打开对应的地图.
public class TrainStationMapActivity extends BaseActivity {
	
	//定义按钮
	private TextView btnRouting = null;
	private TextView btnxgc = null;
	private TextView btnyml = null;
	private TextView btndtl = null;
	private TextView btnxlj = null;
	private TextView btnshiyi = null;
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.trainstationmap);
		showBackButton(true);
		setCaption("火车站站点分布");
		// btnRouting is the layout's text_view, not a station label; tapping it opens
		// RoutingActivity.
		btnRouting = (TextView) findViewById(R.id.text_view);
		btnxgc = (TextView) findViewById(R.id.btnxgc);
		btnyml = (TextView) findViewById(R.id.btnyml);
		btndtl = (TextView) findViewById(R.id.btndtl);
		btnxlj = (TextView) findViewById(R.id.btnxlj);
		btnshiyi = (TextView) findViewById(R.id.btnshiyi);
        btnRouting.setVisibility(View.VISIBLE);
        btnRouting.setText("线路查询");
        btnRouting.setOnClickListener(new OnButtonClicked());
        btnxgc.setOnClickListener(new OnButtonClicked());
        btnyml.setOnClickListener(new OnButtonClicked());
        btndtl.setOnClickListener(new OnButtonClicked());
        btnxlj.setOnClickListener(new OnButtonClicked());
        btnshiyi.setOnClickListener(new OnButtonClicked());
        
	}
	
	//添加事件
	public class OnButtonClicked implements View.OnClickListener {
		/**
		 * Each check is a separate if rather than an else-if, so a tap starts one activity for
		 * every field whose id equals the tapped view's id. A view that matches none does nothing.
		 */
		public void onClick(View v) {
			if (v.getId() == btnRouting.getId()) {
				Intent intent = new Intent();
				intent.setClass(TrainStationMapActivity.this, RoutingActivity.class);
				TrainStationMapActivity.this.startActivity(intent);
			}
			
			if (v.getId() == btnxgc.getId()) {
				Intent intent = new Intent();
				intent.setClass(TrainStationMapActivity.this, TrainStationMapDetailActivity.class);
				// The "pic" value must be the name of a drawable resource, because
				// TrainStationMapDetailActivity resolves it with getIdentifier. Adding a station
				// means adding both a matching drawable and a branch like this one.
				intent.putExtra("pic", "map_xiguangchang");
				TrainStationMapActivity.this.startActivity(intent);
			}
			
			if (v.getId() == btnyml.getId()) {
				Intent intent = new Intent();
				intent.setClass(TrainStationMapActivity.this, TrainStationMapDetailActivity.class);
				intent.putExtra("pic", "map_yimalu");
				TrainStationMapActivity.this.startActivity(intent);
			}
			
			if (v.getId() == btndtl.getId()) {
				Intent intent = new Intent();
				intent.setClass(TrainStationMapActivity.this, TrainStationMapDetailActivity.class);
				intent.putExtra("pic", "map_datonglu");
				TrainStationMapActivity.this.startActivity(intent);
			}
			
			if (v.getId() == btnxlj.getId()) {
				Intent intent = new Intent();
				intent.setClass(TrainStationMapActivity.this, TrainStationMapDetailActivity.class);
				intent.putExtra("pic", "map_xinglongjie");
				TrainStationMapActivity.this.startActivity(intent);
			}
			
			
			if (v.getId() == btnshiyi.getId()) {
				Intent intent = new Intent();
				intent.setClass(TrainStationMapActivity.this, TrainStationMapDetailActivity.class);
				intent.putExtra("pic", "map_shiyi");
				TrainStationMapActivity.this.startActivity(intent);
			}
		}
	}
}
