/*
 * Shows one map image chosen by the caller: onCreate reads the "pic" extra, resolves it as a
 * drawable name in the app's package and displays it, and any touch closes the screen.
 */
package com.zenneria.zzbus;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TrainStationMapDetailActivity extends BaseActivity {
	
	private ImageView imgPic = null;
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.trainstationmapdetail);
		
		Intent intent = getIntent();
		String pic = intent.getStringExtra("pic");
		
		imgPic = (ImageView) findViewById(R.id.map_pic);
		//按名称查找drawable资源
		int resID = this.getResources().getIdentifier(pic, "drawable", "com.zenneria.zzbus");
		Drawable drawable = this.getResources().getDrawable(resID);
		imgPic.setImageDrawable(drawable);
	}
	
	//触摸任意位置关闭
	public boolean onTouchEvent(MotionEvent event) {
		// finish is called on every touch event reaching the activity, so the first one closes it
		// while the super result is still returned.
		this.finish();
		return super.onTouchEvent(event);
	}
}
