/*
 * Lets the user choose a start and an end point for a transit query and then opens the route
 * planning screen with both points. A point can come from typing a name, from picking on the map
 * screen, or, for the start only, from the first location fix. Typing in either box runs a POI
 * search in one fixed city through the shared BMapManager. The results fill poiresults, and
 * tapping a row copies its coordinates into whichever point pttype names. The autoUpdate flag lets
 * text written by code skip one watcher call, so labels set from the list or from the map pick do
 * not start new searches.
 */
package com.zenneria.zzbus;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.zenneria.adapter.PoiResultAdapter;
import com.zenneria.entity.GeoPointUser;
import com.zenneria.entity.PoiResultInfo;
import com.zenneria.entity.TransitRouteResultInfo;

import java.util.ArrayList;
import java.util.List;

public class ChangeActivity extends BaseActivity {
	
    private EditText tvStart=null;
    private EditText tvEnd=null;
    Button  mBtnTransit = null;   // 换乘
    ImageView mStartImg=null;
	ImageView mEndImg=null;
    MKSearch mSearch = null;	// 搜索模块，也可去掉地图模块独立使用
    /**
     * Set by whichever text watcher last started a search, so a tapped list row goes to the box
     * that searched, whatever box has focus at that moment.
     */
    int pttype=0; //0表示是选择起点，1表示是选择终点
    /**
     * Code that writes a label into a box sets this to 0 first. The watcher that sees the 0 does
     * not search and sets it back to 1, so exactly one text change is skipped.
     */
    int autoUpdate=1; //是否监视起点终点输入框的变化并搜索地点
    /**
     * Last keyword searched for each box. The watchers skip any text that is a prefix of it, so
     * trimming the last search or a name taken from the list starts no new search.
     */
    String startText="";
    String endText="";
    ArrayList<TransitRouteResultInfo> routerres=null;
    /**
     * A longitude of 0 is read throughout as meaning that no point has been chosen yet.
     */
    private GeoPointUser startPt=null;
    private GeoPointUser endPt=null;
    private PoiResultAdapter mListAdapter=null;
    LocationListener mLocationListener=null;
    /**
     * Shared with the list adapter and filled by onGetPoiResult. mItemOnClick reads rows by
     * position, so the order here must match what the list shows.
     */
    private List<PoiResultInfo>  poiresults=new ArrayList<PoiResultInfo>();
    ListView lvRouting = null;
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.change);
        setCaption("换乘查询");
       	showBackButton(true);
       	
       	mLoading.init();

        /**
         * 使用地图sdk前需先初始化BMapManager.
         * BMapManager是全局的，可为多个MapView共用，它需要地图模块创建前创建，
         * 并在地图地图模块销毁后销毁，只要还有地图模块在使用，BMapManager就不应该销毁
         */
        final ZzBusMapApp app = (ZzBusMapApp)this.getApplication();
        // The manager lives on the application object and is created by whichever screen needs it
        // first. This screen starts it here and in onResume, and stops it in onPause.
        if (app.mBMapMan == null) {
            app.mBMapMan = new BMapManager(getApplication());
            app.mBMapMan.init(app.mStrKey, new ZzBusMapApp.MyGeneralListener());
        }
        app.mBMapMan.start();
       
        startPt= new  GeoPointUser();
        endPt=new  GeoPointUser();
        
        mLocationListener=new LocationListener(){
        	// Degrees are stored as integer millionths, e.g. 113.65 becomes 113650000. Updates are
        	// removed after the first non-null fix, so later fixes never overwrite the start
        	// point, and a fix that comes after a start was picked from the list or the map
        	// leaves that start as picked.
        	public void onLocationChanged(Location location){
			      if (location != null){
			    	  if (startPt.getJd()==0){
			    		  startPt.setJd((int)(location.getLongitude()*1e6));
			    		  startPt.setWd((int)(location.getLatitude()*1e6));
			    		  startPt.setName("当前位置");
			    	  }
			    	  app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
			      }
			   }
        }; 
        // The request is made only here. onPause removes it and onResume does not request it
        // again.
        app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener); 
        mListAdapter=new PoiResultAdapter(this,0);
        
        // This listener answers every search run on mSearch. The searches started in this class
        // are POI searches, and the route callbacks only report failure.
        mSearch = new MKSearch();
        mSearch.init(app.mBMapMan, new MKSearchListener() {
        	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
                 if (error != 0 || res == null) {
                	 Toast.makeText(ChangeActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                     return;
                 }
            }
        	public void onGetTransitRouteResult(MKTransitRouteResult res,int error){
        		
        	}
        	        	
        	 public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
                 if (error != 0 || res == null) {
                     Toast.makeText(ChangeActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                     return;
                 }
             }

			public void onGetAddrResult(MKAddrInfo res, int error) {
			}
			
			// The watcher clears poiresults before each search, so a reply appends into an empty
			// list. An error reply leaves the list as cleared, refreshes the adapter and stops the
			// loading indicator that the watcher started.
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// 错误号可参考MKEvent中的定义
				if (error != 0 || res == null) { 
					Toast.makeText(ChangeActivity.this, "抱歉，未找到结果,建议您通过地图选择坐标以获得准确的查询结果", Toast.LENGTH_LONG).show();
					mListAdapter.notifyDataSetChanged();
					mLoading.done();
                    return;
                }
				else{
					if(res!=null &&res.getCurrentNumPois()>0){
						for(int i=0;i<res.getCurrentNumPois();i++){
							PoiResultInfo poiresult=new PoiResultInfo();
							// Coordinates are kept in integer millionths of a degree, the same
							// unit the location listener writes into startPt, so points from any
							// source are handled alike.
							poiresult.setJd(res.getPoi(i).pt.getLongitudeE6());
							poiresult.setWd(res.getPoi(i).pt.getLatitudeE6());
							poiresult.setAddress(res.getPoi(i).address);
							poiresult.setName(res.getPoi(i).name);
							poiresults.add(poiresult);	
						}
						 mListAdapter.notifyDataSetChanged();
					}
					// This also runs when the page has no POIs, so the indicator stops while the
					// list stays empty and no message is shown.
					mLoading.done();
					return;
				}
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
				
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res,
					int arg1) {
				
			}

			@Override
			public void onGetRGCShareUrlResult(String arg0, int arg1) {
				
			}

			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
				
			}
		});
        
        mBtnTransit=(Button)findViewById(R.id.transit);
        mStartImg=(ImageView)findViewById(R.id.start_img);
        mEndImg=(ImageView)findViewById(R.id.end_img);
        tvStart=(EditText)findViewById(R.id.tvStart);
        tvEnd=(EditText)findViewById(R.id.tvEnd);
        // This label is written before the text watcher is attached, so it starts no search. The
        // start point itself is filled by the location fix.
        tvStart.setText("当前位置");
        tvStart.setOnFocusChangeListener(new OnSearchNameFocusChanged());
        tvStart.addTextChangedListener(new OnNameTextWatcherStart()); 
        tvStart.clearFocus();
        tvEnd.setOnFocusChangeListener(new OnSearchNameFocusChanged());
        tvEnd.addTextChangedListener(new OnNameTextWatcherEnd());
        tvEnd.clearFocus(); 
        lvRouting=(ListView)findViewById(R.id.lvRouting);
        lvRouting.setAdapter(mListAdapter);
        lvRouting.setOnItemClickListener(mItemOnClick);
        // poiresults is handed to the adapter once. Later searches change it in place and only
        // call notifyDataSetChanged.
        mListAdapter.setData(poiresults);
        mListAdapter.notifyDataSetChanged();
        lvRouting.setAdapter(mListAdapter);
        
		View.OnClickListener clickListener = new View.OnClickListener(){
			public void onClick(View v){
				// Both points need a nonzero longitude. For example, with the location fix in but
				// no end chosen, only the end toast shows and no screen opens.
				if((startPt.getJd()!=0 &&endPt.getJd()!=0 )){
					Bundle bundle=new Bundle();
					bundle.putSerializable("startpt", startPt); 
					bundle.putSerializable("endpt", endPt); 
					Intent intent=new Intent();
					intent.setClass(ChangeActivity.this,RoutePlan.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else if(startPt.getJd()==0){
					Toast.makeText(ChangeActivity.this, "请选择准确的起点位置", Toast.LENGTH_LONG).show();
				}
				else if(endPt.getJd()==0){
					Toast.makeText(ChangeActivity.this, "请选择准确的终点位置", Toast.LENGTH_LONG).show();
				}
			}		
		};
		
		// Both map buttons use request code 0 and tell the map screen which point is wanted
		// through type, 1 for start and 2 for end. The reply carries type back.
		View.OnClickListener clickstartimgListener = new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent();
				intent.setClass(ChangeActivity.this,MapViewDemo.class);
				intent.putExtra("type", 1);
				ChangeActivity.this.startActivityForResult(intent,0); 
			}		
		};
		
		
		View.OnClickListener clickendimgListener = new View.OnClickListener(){
			public void onClick(View v){
				Intent intent=new Intent();
				intent.setClass(ChangeActivity.this,MapViewDemo.class);
				intent.putExtra("type", 2);
				ChangeActivity.this.startActivityForResult(intent,0); 
			}		
		};
 
		mStartImg.setOnClickListener(clickstartimgListener);
		mEndImg.setOnClickListener(clickendimgListener);
		mBtnTransit.setOnClickListener(clickListener); 
	  }
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		  super.onActivityResult(requestCode, resultCode,intent);
	      if(requestCode==0) { 
	    	  GeoPointUser pt=new GeoPointUser();
	    	  // The point and the type are read in separate try blocks. If reading the point
	    	  // fails, pt keeps the empty GeoPointUser made above and the type branch still
	    	  // assigns it.
	    	  try{
	    		  pt=(GeoPointUser)intent.getExtras().get("pt");
	    	  }catch(Exception e)
	          {
	              e.printStackTrace();
	              Toast.makeText(this,"抱歉，未取得正确的坐标，从重新选择",Toast.LENGTH_LONG).show();
	          }
	    	  try{
	    		  int type=intent.getExtras().getInt("type");
	    		  // Set before either setText, so the label written into the box does not start a
	    		  // POI search. The point is replaced by the returned object rather than copied
	    		  // into the old one.
	    		  autoUpdate=0;
		    	  if(type==1){
		    		  startPt=pt;
		    		  tvStart.setText("地图上的点");
		    	  }
		    	  if(type==2){
		    		  endPt=pt;
		    		  tvEnd.setText("地图上的点");
		    	  }   
	    	  }catch(Exception e)
	          {
	              e.printStackTrace();
	              Toast.makeText(this,"抱歉，未取得正确的坐标，从重新选择",Toast.LENGTH_LONG).show();
	          }  
	      }
    }
	
	
    private AdapterView.OnItemClickListener mItemOnClick = new AdapterView.OnItemClickListener()
	{
		// 列表点击事件
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) { 
			    // Set first so that the setText below, which fires the box's watcher, is skipped
			    // instead of searching for the chosen name.
			    autoUpdate=0;
			    if(pttype==0){
			    	// Copies into the existing point object. Recording the name in startText also
			    	// makes later trimming of that name skip searching.
			    	startPt.setJd(poiresults.get(position).getJd());
					startPt.setWd((poiresults.get(position).getWd()));
					startPt.setName(poiresults.get(position).getName());
					tvStart.setText(poiresults.get(position).getName());
					startText=poiresults.get(position).getName();
			    }
			    else if(pttype==1){
			    	endPt.setJd(poiresults.get(position).getJd());
					endPt.setWd((poiresults.get(position).getWd()));
					endPt.setName(poiresults.get(position).getName());
					tvEnd.setText(poiresults.get(position).getName());
					endText=poiresults.get(position).getName();
			    }
		}		
	};
	@Override
    public void onPause() {
    	// Location updates are removed here as well, for the case where no fix arrived before the
    	// screen was left.
    	ZzBusMapApp app=(ZzBusMapApp)this.getApplication();
    	app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
        app.mBMapMan.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
    	ZzBusMapApp app=(ZzBusMapApp)this.getApplication();
        app.mBMapMan.start();
        super.onResume();
    }
	    
    /**
     * Shared by both boxes; any view other than the start box is treated as the end box. Losing
     * focus with an empty box puts the prompt back, and gaining focus clears the prompt or the map
     * label. These setText calls reach the watchers, which ignore both the empty string and the
     * prompts.
     */
    private class OnSearchNameFocusChanged implements View.OnFocusChangeListener	{
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			String defaulttext="";
			if(view.getId()==tvStart.getId()){
				defaulttext="请输入起点";
				if(!hasFocus){
					if(tvStart.getText().toString().equals("")){
						tvStart.setText(defaulttext);
					}
				}
				else{
					tvStart.selectAll();
					if(tvStart.getText().toString().equals(defaulttext) || tvStart.getText().toString().equals("地图上的点"))
						tvStart.setText("");
				}
			}
			else{
				defaulttext="请输入终点";
				if(!hasFocus){
					if(tvEnd.getText().toString().equals("")){
						tvEnd.setText(defaulttext);
					}
				}
				else{
					tvEnd.selectAll();
					if(tvEnd.getText().toString().equals(defaulttext) || tvEnd.getText().toString().equals("地图上的点"))
						tvEnd.setText("");
				}
			}
		}		
	} 
	
	private class OnNameTextWatcherEnd implements TextWatcher {
		
			public void afterTextChanged(Editable arg0) {}
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
			/**
			 * Checks run in order: empty text, then every prefix of the prompt and of the map
			 * label, then every prefix of the last searched keyword. Any match returns without
			 * searching. The loops let i reach the full length, so the whole string is tested too.
			 */
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if( autoUpdate==1){
					String strKeyword=tvEnd.getText().toString();
					if(!strKeyword.equals("")){
						String  default1="请输入终点";
						int     default1len=default1.length();
						String  default2="地图上的点";
						int     defalut2len=default2.length();
						int     startTextlen=endText.length();
				      	//看输入的内容是不是默认提醒读取的地址，默认的地址如存在的话，就不进行检索
				      	for(int i=0;i<=default1len;i++){
				      		if (strKeyword.equals(default1.substring(0, i))) {
				      			return;
				      		}
				      		
				      	}
				      	
				      	for(int i=0;i<=defalut2len;i++){
				      		if (strKeyword.equals(default2.substring(0, i))) {
				      			return;
				      		}
				      		
				      	}
				      	
				      	// endText holds the last search. For example, after searching "abcd",
				      	// typing "abc" is skipped but "abcde" searches.
				      	for(int i=0;i<=startTextlen;i++){
				      		if (strKeyword.equals(endText.substring(0, i))) {
				      			return;
				      		}
				      		
				      	}
				      	endText=strKeyword;
				      	endPt.setName(strKeyword);
				      	// Marks the end box as the target of the next list tap.
				      	pttype=1;
				      	// Old results are dropped before the new query, and the list view is told at
				      	// once, so no stale row is left to tap while the search runs.
				      	poiresults.clear();
				      	mListAdapter.notifyDataSetChanged();
				      	// The reply comes back through onGetPoiResult, which stops the loading
				      	// indicator started next.
				      	mSearch.poiSearchInCity("郑州",endPt.getName());
				      	mLoading.start();
					}
				}
				else{
					// Consumes the skip flag set by code that wrote this text, so the next edit by
					// the user can search again.
					autoUpdate=1;
				}
			}
		}

	
	private class OnNameTextWatcherStart implements TextWatcher {
		
		public void afterTextChanged(Editable arg0) {}
		public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
		/**
		 * Works like the end watcher, except that the current-location label is also skipped and
		 * pttype is set to 0 so list taps fill the start point.
		 */
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			if( autoUpdate==1){
				String strKeyword=tvStart.getText().toString();
				if(!strKeyword.equals("")){
					String  default1="当前位置";
					String  default2="地图上的点";
					String  default3="请输入起点";
					int     default1len=default1.length();
					int     defalut2len=default2.length();
					int     default3len=default3.length();
					int     startTextlen=startText.length();
			      	//看输入的内容是不是默认提醒读取的地址，默认的地址如存在的话，就不进行检索
			      	for(int i=0;i<=default1len;i++){
			      		if (strKeyword.equals(default1.substring(0, i))) {
			      			return;
			      		}
			      		
			      	}
			      	
			      	for(int i=0;i<=defalut2len;i++){
			      		if (strKeyword.equals(default2.substring(0, i))) {
			      			return;
			      		}
			      		
			      	}
			      	
			      	for(int i=0;i<=default3len;i++){
			      		if (strKeyword.equals(default3.substring(0, i))) {
			      			return;
			      		}
			      		
			      	}
			      	
			      	for(int i=0;i<=startTextlen;i++){
			      		if (strKeyword.equals(startText.substring(0, i))) {
			      			return;
			      		}
			      		
			      	}
			      	startText=strKeyword;
			      	startPt.setName(strKeyword);
			      	pttype=0;
			      	poiresults.clear();
			      	mListAdapter.notifyDataSetChanged();
			      	mSearch.poiSearchInCity("郑州",startPt.getName());
			      	mLoading.start();	
				}
			}
			else{
				autoUpdate=1;
			}
		}
	}	
	
}
