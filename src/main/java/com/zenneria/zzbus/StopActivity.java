/*
 * Lists bus stops page by page from the database, lets the user search them by keyword, and
 * expands a stop into the routings that serve it. mStops holds one map per stop with ID, Name and
 * a lazily filled Routings list. DataLoader appends pages from a background thread, the search
 * watcher replaces the list on the UI thread, and MyAdapter reads mStops for the
 * ExpandableListView. Scrolling to the end starts the next page unless a search has run. In mode
 * '1' or '2' a tapped stop is returned to the caller, and tapping a routing opens
 * RoutingDetailActivity.
 */
package com.zenneria.zzbus;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneria.zzbus.DatabaseHelper.RoutingInfo;
import com.zenneria.zzbus.DatabaseHelper.StopInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 站点页面
 *
 */
public class StopActivity extends BaseActivity  {
	private EditText edtKeyword = null;
	/**
	 * One map per stop; ID is a Long for paged rows but a String for search rows, so readers parse
	 * it through String.valueOf. Routings is null or absent until getChildrenCount fills it.
	 */
	private List<HashMap<String, Object>> mStops;
	private MyAdapter mAdapter = null;
	private TextView map_view=null;
	/**
	 * Next page for DataLoader to fetch; it advances only when a page returns rows, so once the
	 * data runs out the same empty page is requested again.
	 */
	private int m_pageNo = 0;
	/** Set by a keyword search: the list then holds its matches, and no page of all stops is added. */
	private boolean m_bSearched = false;
	
	/**
	 * '1' and '2' make this a picker for the start or arrival stop; with a bundle holding any
	 * other value no caption is set here.
	 */
	private char m_cWork = '0';
	
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.stop);
        showBackButton(true);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
        	m_cWork = bundle.getChar("Work", '0');
        	if (m_cWork == '1')
        		setCaption("选择起始站点");
        	else if (m_cWork == '2')
        		setCaption("选择到达站点");
        }
        else {
	        setCaption("站点查询");
        }
        
        mStops = new ArrayList<HashMap<String, Object>>();
   
        edtKeyword = (EditText)findViewById(R.id.edtKeyword);
        edtKeyword.setOnFocusChangeListener(new OnSearchNameFocusChanged());
        edtKeyword.addTextChangedListener(new OnNameTextWatcher());
        edtKeyword.clearFocus();
        
        mAdapter = new MyAdapter(this);
        ExpandableListView lvStop = (ExpandableListView)findViewById(R.id.lvStop);
        lvStop.setAdapter(mAdapter);
    	lvStop.setOnScrollListener(new OnStopListScrolling());
    	lvStop.setOnGroupClickListener(new OnStopListItemClicked());
		lvStop.setOnChildClickListener(new OnRoutingClicked());
        // The loading indicator is initialized before the first page load starts it in
        // onPreExecute.
        mLoading.init();
		new DataLoader().execute();
		
		  map_view = (TextView)findViewById(R.id.map_view);
	        map_view.setVisibility(View.VISIBLE);
	        	map_view.setText("我附近的站点");
	        	map_view.setOnClickListener(new OnButtonClicked());
	      
		
	}
	//将站点列表转换为显示用的数据
	private ArrayList<HashMap<String, String>> getData(ArrayList<StopInfo> stops){
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        
		for (StopInfo stop : stops) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ID", String.valueOf(stop.Id));
			map.put("Name", stop.Name);
			
			list.add(map);
		}
		
		return list;
	}
	
	@Override
	public void onLoadDataFail() {
		mLoading.done(); 
		
		Toast.makeText(this, "读取数据错误，请重试！", Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onLoadDataComplete() {
		mAdapter.notifyDataSetChanged();
		edtKeyword.clearFocus();
		
		mLoading.done(); 
	}
	
	private class DataLoader extends AsyncTask<Void, Void, Integer> {
		private ArrayList<StopInfo> stops = null;
		private boolean result = false;

		protected void onPreExecute() {
			mLoading.start();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			DatabaseHelper dbh = new DatabaseHelper(StopActivity.this);
			// getStops runs off the UI thread; only the stops and result fields carry its outcome
			// to onPostExecute.
			stops = dbh.getStops(m_pageNo);
			
			// The outcome is kept in the field result, not the return value, because
			// doInBackground always returns null. An empty page is the end of the data, not a
			// failure.
			if (stops != null) {
				if (stops.size() > 0)
					m_pageNo++;
				result = true;
			}
			
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Integer result) {
			if (!this.result)
				StopActivity.this.sendMessage(258);
			else {
				// An empty page, or any page that arrives after a search, ends loading here
				// without touching mStops or the adapter.
				if (stops == null || stops.size() == 0 || m_bSearched) {
					mLoading.done();
					return;
				}
				
				for (StopInfo stop : stops) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ID", stop.Id);
					map.put("Name", stop.Name);
					// Routings starts null so getChildrenCount queries it the first time the group
					// is expanded.
					map.put("Routings", null);
					mStops.add(map);
				}

				StopActivity.this.sendMessage(257);
			}
		}
		
		
	}
	
	/**
	 * Group ids are positions and ids are not stable; child ids are routing ids, which
	 * OnRoutingClicked receives as its id argument.
	 */
	public class MyAdapter extends BaseExpandableListAdapter {
		Context context;
		
		public MyAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Object result = null;
			
			HashMap<String, Object> map = mStops.get(groupPosition);
			// Returns null until getChildrenCount has cached the stop's routings in the map.
			if (map != null) {
				Object objRoutings = map.get("Routings");
				if (objRoutings != null) {
					ArrayList<RoutingInfo> alRoutings = (ArrayList<RoutingInfo>)objRoutings;
					
					result = alRoutings.get(childPosition);
				}
			}
			
			return result;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			long result = 0;
			
			HashMap<String, Object> map = mStops.get(groupPosition);
			if (map != null) {
				Object objRoutings = map.get("Routings");
				if (objRoutings != null) {
					ArrayList<RoutingInfo> alRoutings = (ArrayList<RoutingInfo>)objRoutings;
					
					result = alRoutings.get(childPosition).Id;
				}
			}
			
			return result;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int result = 0;
			
			HashMap<String, Object> map = mStops.get(groupPosition);
			if (map == null)
				return result;
			
			List<RoutingInfo> alRoutings = null;
			Object objRoutings = map.get("Routings");
			// The first call for a stop queries its routings and caches the list in the map, so
			// later calls, getChild and getChildView reuse it without a database read; search
			// rows, which lack a Routings key, take this path too.
			if (objRoutings == null) {
				long stopId = Long.parseLong(String.valueOf(map.get("ID")));
				DatabaseHelper dbh = new DatabaseHelper(StopActivity.this);
				alRoutings = dbh.getStopRoutings(stopId);
				
				map.put("Routings", alRoutings);
			}
			else
				alRoutings = (ArrayList<RoutingInfo>)objRoutings;
			
			result = alRoutings.size();
			
			return result;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			HashMap<String, Object> map = mStops.get(groupPosition);
			List<RoutingInfo> alRoutings = (List<RoutingInfo>)map.get("Routings");
			RoutingInfo routingInfo = alRoutings.get(childPosition);
			long id = routingInfo.Id;
			// Child text has three lines: name and running time separated by two tabs, then
			// start-end stops, then price.
			String name = routingInfo.getName() + "\t\t" + routingInfo.RunningTime + "\n" 
					+ routingInfo.StartStop + "-" + routingInfo.EndStop + "\n" + routingInfo.Price;
			
			return getGenericView(id, name);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mStops.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			return mStops.size();
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			HashMap<String, Object> map = mStops.get(groupPosition);
			long id = Long.parseLong(String.valueOf(map.get("ID")));
			String name = (String)map.get("Name");
			
			return getGenericView(id, name);
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * Builds a new TextView for every group and child row, with no view reuse; text size 16 is
		 * in sp and the 80-pixel left padding indents the text.
		 */
		public TextView getGenericView(long id, String name) {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			TextView textView = new TextView(context);
			textView.setLayoutParams(lp);
			
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(80, 0, 0, 0);
			textView.setText(name);
			
			return textView;
		}
    }

    
    
    public class OnButtonClicked implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			
			  if (view.getId() == map_view.getId()) {
			    	Intent intent = new Intent("intent.action.StopActivityMap");

					intent.setClass(StopActivity.this, StopActivityMap.class);
					startActivity(intent);
			    		 
			     }
		}
    };
	//站点点击处理
	private class OnStopListItemClicked implements ExpandableListView.OnGroupClickListener {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View view,
				int groupPosition, long id) {
			
			// Only in picker modes: the stop id and name are put on the launching intent and
			// returned with RESULT_OK before the activity finishes.
			if (m_cWork != '0') {
				long stopId = Long.parseLong(mStops.get(groupPosition).get("ID").toString());
				String stopName = mStops.get(groupPosition).get("Name").toString();
				
				Intent intent = StopActivity.this.getIntent();
				intent.putExtra("StopId", stopId);
				intent.putExtra("StopName", stopName);

				StopActivity.this.setResult(RESULT_OK, intent);
				StopActivity.this.finish();
			}
			// Returning false lets the list expand or collapse the group as usual in mode '0'.
			return false;
		}
	}
	
	
	//站点上到屏幕最后一行时，如果还有未显示的数据行，则继续获取数据
	private class OnStopListScrolling implements AbsListView.OnScrollListener {
		/**
		 * Set by onScroll when the last row is on screen, then read and cleared when scrolling
		 * comes to rest.
		 */
		boolean loadMore = false;
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loading waits for the idle state, so one page is fetched when scrolling stops rather
			// than on every scroll callback, and none once a search has run.
			if (scrollState == SCROLL_STATE_IDLE && loadMore && !m_bSearched) {
				new DataLoader().execute();	
				loadMore = false;
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// True when the last visible row reaches the total, e.g. first item 20 with 10 visible
			// and 30 in all gives 30 >= 30.
			loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount);
		}
	}
	
	
	//站点搜索框内容改变时，重取数据
	private class OnNameTextWatcher implements TextWatcher {
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
	
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			String strKeyword = edtKeyword.getText().toString();
	        
			// Skips empty text and the placeholder string, so the focus listener swapping the
			// placeholder in or out does not start a search.
			if (!strKeyword.equals("") && !strKeyword.equals(getResources().getString(R.string.search_stop_desc))) {
				DatabaseHelper dbh = new DatabaseHelper(StopActivity.this);
		        
				// A search replaces the paged list synchronously on the UI thread, and no later
				// page of all stops is added to its matches.
				m_pageNo = 0;
				m_bSearched = true;
				mStops.clear();
				ArrayList<StopInfo> stops = dbh.getStopByKeyword(strKeyword);
		        // Each string row is copied into an Object map, so ID is a String here and
		        // Routings stays absent until expansion.
		        for (HashMap<String, String> row : getData(stops)) mStops.add(new HashMap<String, Object>(row));
				
				mAdapter.notifyDataSetChanged();
			}
		}
	} 
	
	//搜索框获取/失去焦点时的文字处理
	private class OnSearchNameFocusChanged implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Shows the placeholder in the box while it is empty and unfocused, and clears it on
			// focus so typing starts from an empty box.
			if (!hasFocus) {
				if (edtKeyword.getText().toString().equals("")) {
					edtKeyword.setText(R.string.search_stop_desc);
				}
			}
			else {
				if (edtKeyword.getText().toString().equals(getResources().getString(R.string.search_stop_desc))) {
					edtKeyword.setText("");
				}
			}
		}
	}
	
	//查询站点的线路点击事件
	private class OnRoutingClicked implements ExpandableListView.OnChildClickListener	 {
		@Override
		public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
				int childPosition, long id) {
			
			Intent intent = new Intent("intent.action.ROUTING");

		    Bundle bundle = new Bundle();
			bundle.putChar("Work", '0');	//0表示从站点查询进入
			// The id is the child id from MyAdapter.getChildId, that is the routing id, which
			// RoutingDetailActivity reads as RoutingId.
			bundle.putLong("RoutingId", id);
			intent.setClass(StopActivity.this, RoutingDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			
			return false;
		}
	}
}
