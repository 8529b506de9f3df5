/*
 * Shows a push message: the alert field of the JSON in the com.parse.Data extra becomes the
 * message text, under a fixed title.
 */
package com.zenneria.zzbus;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import org.json.JSONObject;

public class PushDetailActivity extends BaseActivity {
	
	private TextView Title=null;
	private TextView Message=null;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.pushdetailactivity);
		setCaption("信息详情");
		showBackButton(true);
		String message="";
		String title="郑州公交查询";
		// Missing extras, bad JSON or a missing alert field all end in the catch, which leaves the
		// message empty.
		try {
            String pushData = getIntent().getExtras().getString("com.parse.Data");
            if (pushData != null && !pushData.equals("")) {
                JSONObject json = new JSONObject(pushData);
                message = json.getString("alert");
            }
        } catch (Exception e) {
            Log.e("推送", e.toString());
        }
		Title=(TextView)findViewById(R.id.title);
		Message=(TextView)findViewById(R.id.message);
		Message.setText(message);
		Title.setText(title);
		
	}
}
