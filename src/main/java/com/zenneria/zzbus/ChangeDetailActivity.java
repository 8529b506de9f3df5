/*
 * Shows a list of transit route options passed in by the caller and opens one on a map screen when
 * it is tapped. The list comes from the serializable extra "routeres" and is handed to the adapter
 * once in onCreate. A tap sends the element at that position to the route map screen under the key
 * "routere". The shared map manager is created if missing, started here and in onResume, and
 * stopped in onPause.
 */
package com.zenneria.zzbus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MapActivity;
import com.zenneria.adapter.TransitRouteResultAdapter;
import com.zenneria.entity.TransitRouteResultInfo;

import java.util.ArrayList;

public class ChangeDetailActivity extends MapActivity {
	private ZzBusMapApp app; 
	ListView    mLvExam = null;      // 检索列表显示，绑定控件
	TransitRouteResultAdapter   mListAdapter =null;
    ArrayList<TransitRouteResultInfo> routerres=null;
    MKTransitRouteResult  res=null;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.changdetail);
	     /**
		 * 使用地图sdk前需先初始化BMapManager.
		 * BMapManager是全局的，可为多个MapView共用，它需要地图模块创建前创建，
		 * 并在地图地图模块销毁后销毁，只要还有地图模块在使用，BMapManager就不应该销毁
		 */
		app = (ZzBusMapApp)this.getApplication();
		if (app.mBMapMan == null) {
		    app.mBMapMan = new BMapManager(getApplication());
		    app.mBMapMan.init(app.mStrKey, new ZzBusMapApp.MyGeneralListener());
		}
		app.mBMapMan.start();
		res=app.getmktrs();
        mLvExam=(ListView)findViewById(R.id.lvtransitroute);
        // The cast is unchecked, so the caller must have put an ArrayList of
        // TransitRouteResultInfo under this key.
        routerres=(ArrayList<TransitRouteResultInfo>)getIntent().getSerializableExtra("routeres");
        mListAdapter=new TransitRouteResultAdapter(this,0);
	    mLvExam.setAdapter(mListAdapter);
	    // 为ListView列表添加项点击事件
	    mLvExam.setOnItemClickListener(mItemOnClick);
	    mListAdapter.setData(routerres);
	    mListAdapter.notifyDataSetChanged();
	}
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	@Override
    public void onPause() {
    	app.mBMapMan.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        app.mBMapMan.start();
        super.onResume();
    }
    private AdapterView.OnItemClickListener mItemOnClick = new AdapterView.OnItemClickListener()
	{
		// 列表点击事件
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			Intent intent = new Intent();
		    Bundle bundle=new Bundle();
		    // The tapped position is used directly as the index into routerres, the same list the
		    // adapter was given.
		    bundle.putSerializable("routere", routerres.get(position));
		    intent.putExtras(bundle); 
			intent.setClass(ChangeDetailActivity.this,TransitRouteItemMap.class);
			ChangeDetailActivity.this.startActivity(intent); 
		}
			
	};
}
