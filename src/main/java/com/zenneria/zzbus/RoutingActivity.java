/*
 * Lists bus routes read through DatabaseHelper, either all of them or those matching the keyword
 * typed in the search box. A hint string stands in for an empty box, and it is treated the same as
 * no keyword. Loading runs in a DataLoader task that swaps in the new list and reports success or
 * failure through sendMessage. When the screen is opened with extras, it runs the "add waiting
 * point" flow. In that flow the route detail screen is opened for a result, and its boolean is
 * passed back to this screen's caller.
 */
package com.zenneria.zzbus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class RoutingActivity extends BaseActivity {
	private EditText mEdtKeyword = null;
	private MyAdapter mAdapter = null;
	private TextView btnTrainStation = null;
	private ArrayList<DatabaseHelper.RoutingInfo> mRoutingList = null;
	private Context mAppContext = null;
	/**
	 * Mode flag taken from the "Work" extra: '0' is a plain query, '1' is choosing a route while
	 * adding a waiting point. It is forwarded to the detail screen and decides whether that screen
	 * is started for a result.
	 */
	private char mWork = '0';
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.routing);
		showBackButton(true);
		mAppContext = this.getApplicationContext();
		mRoutingList = new ArrayList<DatabaseHelper.RoutingInfo>();
		btnTrainStation=(TextView)findViewById(R.id.text_view);
		btnTrainStation.setVisibility(View.VISIBLE);
		btnTrainStation.setText("火车站站点分布");
		btnTrainStation.setOnClickListener(new OnButtonClicked());
		
		Bundle bundle = getIntent().getExtras();
    	// Any extras bundle switches the caption to the add-waiting-point step and hides the
    	// train-station link, whatever value "Work" holds.
    	if(null != bundle) {
    		mWork = bundle.getChar("Work", '0');//0：普通查询
    		//1: 添加候车点，选择线路
    		
    		setCaption("1.添加候车点：选择线路");
    		btnTrainStation.setVisibility(View.GONE);
    	} else {
    		setCaption("线路查询");
    	}
		
		mEdtKeyword = (EditText)findViewById(R.id.edtKeyword);
		mEdtKeyword.setOnFocusChangeListener(new OnSearchNameFocusChanged());
		mEdtKeyword.addTextChangedListener(new OnNameTextWatcher());

		mAdapter = new MyAdapter(this);
		ListView lvRouting = (ListView)findViewById(R.id.lvRouting);
		lvRouting.setAdapter(mAdapter);
		lvRouting.setOnItemClickListener(new OnRoutingListItemClicked());
		
		mLoading.init();
		DataLoader dl = new DataLoader();
		dl.execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked: any RESULT_OK child result has its
		// "AddWaitingBusResult" flag copied, defaulting to false, into this screen's own intent.
		// This screen then finishes, so the flag travels one more level up.
		if(Activity.RESULT_OK == resultCode) {
			boolean result = data.getBooleanExtra(
					"AddWaitingBusResult", 
					false);
			Intent intent = getIntent();
			intent.putExtra(
					"AddWaitingBusResult", 
					result);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public void onLoadDataFail() {
		mLoading.done();
		Toast.makeText(
				mAppContext,
				"读取数据错误，请重试！",
				Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onLoadDataComplete() {
		mAdapter.notifyDataSetChanged();
		mLoading.done();
	}
	
	/**
	 * Loads all routes, or the keyword matches, on a background thread. The outcome is reported
	 * through the result field, not through the return value. The loaded list replaces the shown
	 * one on the main thread, and the adapter is told at once.
	 */
	private class DataLoader extends AsyncTask<Void, Void, Integer> {
		private boolean result = false;
		private ArrayList<DatabaseHelper.RoutingInfo> routings = null;

		@Override
		protected Integer doInBackground(Void... params) {
			String strKeyword =mEdtKeyword.getText().toString();
			
			DatabaseHelper dbh = new DatabaseHelper(RoutingActivity.this);
			if((null == strKeyword) || (strKeyword.equals("")) 
					|| (strKeyword.equals(getResources().getString(R.string.search_routing_desc)))) {
				routings = dbh.getRoutings();
			} else {
				routings = dbh.getRoutingByKeyword(strKeyword);
			}
			
			// A null or empty result counts as a failure, so a keyword with no matches reports
			// code 258 and shows the read-error toast rather than an empty-list message.
			if((null!=routings) && (routings.size() > 0)) {
				result = true;
			}
			
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			mLoading.start();
		}
		
		@Override
		protected void onPostExecute(Integer param) {
			mRoutingList = routings;
			mAdapter.notifyDataSetChanged();
			// 257: load complete, 258: load failed
			if(this.result) {
				sendMessage(257);
			} else {
				sendMessage(258);
			}
		}
		
	}
	
	
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		
		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public long getItemId(int position) {
			// The row's database Id is returned, not its position; the item-click handler passes
			// this value on as "RoutingId".
			return (null==mRoutingList) ? 0 : mRoutingList.get(position).Id;
		}
		
		@Override
		public int getCount() {
			return (null==mRoutingList) ? 0 : mRoutingList.size();
		}

		@Override
		public Object getItem(int position) {
			return (null==mRoutingList) ? null : mRoutingList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// Row views are recycled: the four TextViews are looked up once and kept in a
			// ViewHolder tag, so a reused view skips findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.routing_listitem, null);
				holder.Name = (TextView) convertView.findViewById(R.id.Name);
				holder.RunningTime = (TextView) convertView.findViewById(R.id.RunningTime);
				holder.RunningRange = (TextView) convertView.findViewById(R.id.RunningRange);
				holder.Price = (TextView) convertView.findViewById(R.id.Price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				DatabaseHelper.RoutingInfo routing = mRoutingList.get(position);
				holder.Name.setText(routing.getName());
				holder.RunningTime.setText("运营时间:" + routing.RunningTime);
				holder.Price.setText("票价:" + routing.Price);
				// A route with no end stop is shown as a loop, repeating the start stop and adding
				// "环线", e.g. "A--A环线".
				if(null == routing.EndStop) {
					holder.RunningRange.setText("运营区间:"+routing.StartStop + "--" + routing.StartStop + "环线");
				} else {
					holder.RunningRange.setText("运营区间:" + routing.StartStop + "--" + routing.EndStop);
				}
			} catch(Exception ex) {
				Toast.makeText(
						mAppContext,
						"读取数据错误！",
						Toast.LENGTH_LONG).show();
			}
			
			return convertView;
		}

		private class ViewHolder {
			public TextView Name;
			public TextView RunningTime;
			public TextView RunningRange;
			public TextView Price;
		}
	}
	
	private class OnSearchNameFocusChanged implements View.OnFocusChangeListener {
		public void onFocusChange(View v, boolean hasFocus) {
			// The hint string is written into the box when it loses focus while empty, and removed
			// when it gains focus. Neither value triggers a reload, because onTextChanged skips
			// both.
			if (!hasFocus) {
				if (mEdtKeyword.getText().toString().equals("")) {
					mEdtKeyword.setText(R.string.search_routing_desc);
				}
			} else if ((mEdtKeyword.getText().toString()).equals(getResources().getString(R.string.search_routing_desc))) {
				mEdtKeyword.setText("");
			}
		}
	}
	
	private class OnNameTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable edt) {
		}

		@Override
		public void beforeTextChanged(CharSequence string, int start,
				int count, int after) {	
		}

		@Override
		public void onTextChanged(CharSequence chars, int start, int before,
				int count) {
			String strKeyword =mEdtKeyword.getText().toString();
			// Each change to a real keyword starts its own DataLoader; the list the adapter shows
			// is the one from whichever load finished last.
			if ((!(null==strKeyword)) && (!(strKeyword.equals(""))) 
					&& (!(strKeyword.equals(getResources().getString(R.string.search_routing_desc))))) {
				// Old matches are dropped before the reload, and the adapter is told, so the list
				// does not show stale rows while it loads.
				mRoutingList.clear();
				mAdapter.notifyDataSetChanged();
				
				DataLoader dl = new DataLoader();
				dl.execute();
			}
		}
	}
	
	private class OnRoutingListItemClicked implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			long id = mAdapter.getItemId(position);
			
			Intent intent = new Intent("intent.action.ROUTING");
			Bundle bundle = new Bundle();

			bundle.putChar("Work", mWork);
			bundle.putLong("RoutingId", id);
			intent.setClass(RoutingActivity.this, RoutingDetailActivity.class);
			intent.putExtras(bundle);
			
			// In mode '1' the detail screen is started with request code 2, so its result comes
			// back to onActivityResult; in any other mode it is started without waiting for a
			// result.
			if(mWork=='1') {
				startActivityForResult(intent, 2);
			} else {
				startActivity(intent);
			}
		}
	}
	
	
	private class OnRoutingListScrolling implements AbsListView.OnScrollListener {
		boolean loadMore = false;
				
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (loadMore)) {
				// 加载更多内容
				DataLoader dl = new DataLoader();
				dl.execute();
				
				loadMore = false;
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount);
		}
	}
	
	
	public class OnButtonClicked implements View.OnClickListener{

		public void onClick(View v) {
			
			// The train-station entry opens TrainStationMapActivity; it is hidden in the
			// add-waiting-point flow.
			if(v.getId()==btnTrainStation.getId()){
				Intent intent = new Intent();
				intent.setClass(RoutingActivity.this, TrainStationMapActivity.class);
				startActivity(intent);
			}
		
		}
		
	}
	
	
	

};
