/*
 * Shows public-transit plans between two points passed in by the calling screen, using the Baidu
 * map SDK. onCreate reads the start and end points from the intent, turns them into plan nodes and
 * starts a transit search for the city "郑州". The search listener rebuilds routerres, one entry per
 * plan, and refreshes the list. The adapter shows that same list, and the result is also stored on
 * the application. The four policy buttons set a search policy and run the search again. Tapping a
 * row opens TransitRouteItemMap with that row's entry, and the shared map manager is started on
 * resume and stopped on pause.
 */
package com.zenneria.zzbus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.zenneria.adapter.TransitRouteResultAdapter;
import com.zenneria.entity.GeoPointUser;
import com.zenneria.entity.TransitRouteResultInfo;

import java.util.ArrayList;

public class RoutePlan extends BaseActivity{
	private TextView txStartToEnd=null;
	ListView mLvExam = null; 
	TransitRouteResultAdapter mListAdapter = null;
	MKSearch mSearch = null;
	/**
	 * Start and end nodes are filled once in onCreate and reused by every later search, so a
	 * policy change searches the same pair of places.
	 */
	MKPlanNode stNode = new MKPlanNode();
	MKPlanNode enNode = new MKPlanNode();
	/**
	 * Backing list given to mListAdapter through setData; the search callback edits it in place
	 * and then notifies the adapter, so the adapter must hold this same list instance.
	 */
	ArrayList<TransitRouteResultInfo> routerres = null; 
	private GeoPointUser startPt=null;
	private GeoPointUser endPt=null;
	Button mBtnNoSubway=null;
	Button mBtnTimeFirst=null;
	Button mBtnTransFerFirst=null;
	Button mBtnWarkFirst=null;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.routeplan);
		setCaption("换乘查询");
		showBackButton(true);
		mLoading.init();
		ZzBusMapApp app=(ZzBusMapApp)this.getApplication();
		// The map manager lives on the application object, so it is created and initialised with
		// the app key only the first time; later screens reuse it and only call start.
		if(app.mBMapMan==null){
			app.mBMapMan=new BMapManager(this.getApplication());
			app.mBMapMan.init(app.mStrKey,new ZzBusMapApp.MyGeneralListener());
		}
		app.mBMapMan.start();
		// Both extras are cast without a null check, so a caller must always supply "startpt" and
		// "endpt" as GeoPointUser values, or the reads just below fail.
		startPt=(GeoPointUser) this.getIntent().getSerializableExtra("startpt");
		endPt=(GeoPointUser) this.getIntent().getSerializableExtra("endpt");
		// 设置起终点信息
		stNode.name=startPt.getName();
		stNode.pt=new GeoPoint(startPt.getWd(), startPt.getJd());
		enNode.name=endPt.getName();
		enNode.pt=new GeoPoint(endPt.getWd(),endPt.getJd());
		routerres= new ArrayList<TransitRouteResultInfo>();
		mSearch=new MKSearch();
		mSearch.init(app.mBMapMan, new MKSearchListener(){
			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
				
			}
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int iError) {
				if (iError != 0 || res == null) {
					Toast.makeText(RoutePlan.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				}
				
			}
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int iError) {
				if (iError != 0 || res == null) {
					Toast.makeText(RoutePlan.this, "抱歉，未找到结果哦", Toast.LENGTH_SHORT).show();
					mLoading.done();
					return;
				}
				// Old plans are cleared first so a policy change replaces the list rather than
				// appending to it; each plan's index becomes its id and its title number is the
				// index plus one.
				routerres.clear();
				for(int i=0;i<res.getNumPlan();i++){
					TransitRouteResultInfo routerresitem=new TransitRouteResultInfo();
					routerresitem.setId(i);
					routerresitem.setTitle("方案:"+(i+1));
					routerresitem.setStartName(res.getStart().name);
					routerresitem.setEndName(res.getEnd().name);
					// The distance is divided by 1000 before the unit text is appended; with an
					// int value of 2500 the label reads "2公里", because integer division drops the
					// remainder.
					routerresitem.setDistance(res.getPlan(i).getDistance()/1000+"公里");
					String lines="";
					routerresitem.setLinesNum(res.getPlan(i).getNumLines()+"");
					// A plan with one line gets a single sentence with no step prefix; with two or
					// more lines each sentence gets a "第n步:" prefix, e.g. two lines give
					// "第1步:在<A>乘坐【X】到达<B>下车" and then a "第2步:" line, each ending in a newline.
					for(int ii=0;ii<res.getPlan(i).getNumLines();ii++){
						if(res.getPlan(i).getNumLines()==1){
							lines=lines+"在<"+res.getPlan(i).getLine(ii).getGetOnStop().name+">"+"乘坐【"+res.getPlan(i).getLine(ii).getTitle()+"】"+"到达<"+res.getPlan(i).getLine(ii).getGetOffStop().name+">下车"+"\n";
						}else{
							lines=lines+"第"+(ii+1)+"步:"+"在<"+res.getPlan(i).getLine(ii).getGetOnStop().name+">"+"乘坐【"+res.getPlan(i).getLine(ii).getTitle()+"】"+"到达<"+res.getPlan(i).getLine(ii).getGetOffStop().name+">下车"+"\n";
						}
					}
					routerresitem.setLines(lines);
					routerres.add(routerresitem);
					
				}
				mListAdapter.notifyDataSetChanged();
				// The raw result is kept on the application as well as in the list entries.
				app.setmktrs(res);
				mLoading.done();
			}
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int iError) {
				if (iError != 0 || res == null) {
					Toast.makeText(RoutePlan.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			@Override
			public void onGetAddrResult(MKAddrInfo res, int iError) {
				
			}
			@Override
			public void onGetPoiResult(MKPoiResult res, int arg1, int iError) {
				if (iError != 0 || res == null) {
					Toast.makeText(RoutePlan.this, "抱歉，未找到结果,建议您通过地图选择坐标以获得准确的查询结果", Toast.LENGTH_LONG).show();
					return;
				}
				
			}
			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			
				
			}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
				
			}
			@Override
			public void onGetRGCShareUrlResult(String url, int error) {
				
			}
		});
		
		txStartToEnd = (TextView)findViewById(R.id.txstarttoend);
		if(stNode.pt==null||enNode.pt==null){
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}else{
			// 发起搜索
			mSearch.transitSearch("郑州", stNode,enNode);
			txStartToEnd.setText("从 "+stNode.name+" 到 "+enNode.name);
			mLoading.start();			
		}
		// 设置Adapter
		mLvExam = (ListView) findViewById(R.id.lvtransitroute);
		mListAdapter = new TransitRouteResultAdapter(this, 0);
		mLvExam.setAdapter(mListAdapter);
		mLvExam.setOnItemClickListener(mItemOnClick);
		// The adapter receives the same routerres list that the search callback fills, so later
		// notifyDataSetChanged calls show the new plans.
		mListAdapter.setData(routerres);
		mListAdapter.notifyDataSetChanged();
		mBtnNoSubway = (Button)findViewById(R.id.btnnosubway);
		mBtnTimeFirst = (Button)findViewById(R.id.btntimefirst);
		mBtnTransFerFirst = (Button)findViewById(R.id.btntransferfirst);
		mBtnWarkFirst = (Button)findViewById(R.id.btnwarkfirst);
		// Each button gets its own listener instance, but all of them run the same onClick, which
		// branches on the id of the clicked view.
		mBtnNoSubway.setOnClickListener(new OnRowClicked());
		mBtnTimeFirst.setOnClickListener(new OnRowClicked());
		mBtnTransFerFirst.setOnClickListener(new OnRowClicked());
		mBtnWarkFirst.setOnClickListener(new OnRowClicked());
	}
	
	@Override 
	public void onPause() {
		ZzBusMapApp app=(ZzBusMapApp)this.getApplication();
		// Stopping here and starting in onResume keeps the shared map manager running only while
		// this screen is in the foreground.
		app.mBMapMan.stop();
		super.onPause();
	}

	@Override
	public void onResume() {
		ZzBusMapApp app=(ZzBusMapApp)this.getApplication();
		app.mBMapMan.start();
		super.onResume();
	}
	
	private class OnRowClicked implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v.getId()==mBtnNoSubway.getId()){
				mSearch.setTransitPolicy(MKSearch.EBUS_NO_SUBWAY);
				mBtnTimeFirst.setBackgroundResource(R.drawable.bg_button);
				mBtnTransFerFirst.setBackgroundResource(R.drawable.bg_button);
				mBtnWarkFirst.setBackgroundResource(R.drawable.bg_button);
				mBtnNoSubway.setBackgroundResource(R.drawable.bg_button_on);
				if(stNode.pt==null||enNode.pt==null){
					Toast.makeText(RoutePlan.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				}else{
					// 发起搜索
					mSearch.transitSearch("郑州", stNode,enNode);
					txStartToEnd.setText("从 "+stNode.name+" 到 "+enNode.name);
					mLoading.start();
				}
				
			}
			if(v.getId()==mBtnTimeFirst.getId()){
				mBtnTimeFirst.setBackgroundResource(R.drawable.bg_button_on);
				mBtnWarkFirst.setBackgroundResource(R.drawable.bg_button);
				mBtnTransFerFirst.setBackgroundResource(R.drawable.bg_button);
				mBtnNoSubway.setBackgroundResource(R.drawable.bg_button);
				mSearch.setTransitPolicy(MKSearch.EBUS_TIME_FIRST);
				if(stNode.pt==null||enNode.pt==null){
					Toast.makeText(RoutePlan.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				}else{
					// 发起搜索
					mSearch.transitSearch("郑州", stNode,enNode);
					txStartToEnd.setText("从 "+stNode.name+" 到 "+enNode.name);
					mLoading.start();
				}
				
			}
			if(v.getId()==mBtnTransFerFirst.getId()){
				mSearch.setTransitPolicy(MKSearch.EBUS_TRANSFER_FIRST);
				mBtnTimeFirst.setBackgroundResource(R.drawable.bg_button);
				mBtnWarkFirst.setBackgroundResource(R.drawable.bg_button);
				mBtnTransFerFirst.setBackgroundResource(R.drawable.bg_button_on);
				mBtnNoSubway.setBackgroundResource(R.drawable.bg_button);
				if(stNode.pt==null||enNode.pt==null){
					Toast.makeText(RoutePlan.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				}else{
					// 发起搜索
					mSearch.transitSearch("郑州", stNode,enNode);
					txStartToEnd.setText("从 "+stNode.name+" 到 "+enNode.name);
					mLoading.start();
				}
				
			}
			if(v.getId()==mBtnWarkFirst.getId()){
				mSearch.setTransitPolicy(MKSearch.EBUS_WALK_FIRST);
				mBtnTimeFirst.setBackgroundResource(R.drawable.bg_button);
				mBtnWarkFirst.setBackgroundResource(R.drawable.bg_button_on);
				mBtnTransFerFirst.setBackgroundResource(R.drawable.bg_button);
				mBtnNoSubway.setBackgroundResource(R.drawable.bg_button);
				if(stNode.pt==null||enNode.pt==null){
					Toast.makeText(RoutePlan.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				}else{
					// 发起搜索
					mSearch.transitSearch("郑州", stNode,enNode);
					txStartToEnd.setText("从 "+stNode.name+" 到 "+enNode.name);
					mLoading.start();
				}
			}
		}
	}
	/**
	 * 列表点击事件
	 */
	private AdapterView.OnItemClickListener mItemOnClick = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("routere", routerres.get(position));
			intent.putExtras(bundle);
			intent.setClass(RoutePlan.this, TransitRouteItemMap.class);
			startActivity(intent);
		}

	};
	
	
	
	
}
