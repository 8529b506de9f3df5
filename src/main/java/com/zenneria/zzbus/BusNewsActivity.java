/*
 * Shows the bus news list. Cached items from MyDataHelper are displayed at once, and when the
 * network check reports a connection a LoadBusNewsListTask fetches fresh items. The task's
 * listener shows the loading overlay before the run. After the run it stores and appends only
 * items whose URL is not yet in local storage, refreshes the adapter and hides the overlay.
 * Tapping an item passes that BusNewsInfo as a Serializable to BusNewsDetailActivity.
 */
package com.zenneria.zzbus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zenneria.adapter.BusNewsListAdapter;
import com.zenneria.entity.BusNewsInfo;
import com.zenneria.task.LoadBusNewsListTask;
import com.zenneria.task.framework.GenericTask;
import com.zenneria.task.framework.TaskAdapter;
import com.zenneria.task.framework.TaskListener;
import com.zenneria.task.framework.TaskParams;
import com.zenneria.task.framework.TaskResult;
import com.zenneria.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新信息列表
 */
public class BusNewsActivity extends BaseActivity{
	// adapter
	private BusNewsListAdapter mAdapter = null;
	
	// 最新信息(内存)
	private ArrayList<BusNewsInfo> mNewsList = null;
	
	// 本地数据处理
	private MyDataHelper mMDH;
	
	// application Context
	private Context mAppContext = null;
    
	/**
	 * Result of Tools.checkNet; only a positive value starts the download task.
	 */
	private int netStatus = 0;
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.busnews);
        showBackButton(true);
        mAppContext = getApplicationContext();
        
        mNewsList = new ArrayList<BusNewsInfo>();
        mAdapter = new BusNewsListAdapter(this, 0);

        final ListView lvRouting = (ListView)findViewById(R.id.lvRouting);
        lvRouting.setAdapter(mAdapter);
        lvRouting.setOnItemClickListener(new OnRoutingListItemClicked());
        
        mMDH = new MyDataHelper(this);
        // mNewsList now holds the cached news, and it is the same list that the task listener
        // later extends and that item clicks index.
        mNewsList = mMDH.getBusNews();
        
        if(mNewsList.size() == 0) {
        	Toast.makeText(this, "暂无新闻信息，请联网后更新", Toast.LENGTH_LONG).show();
        } else {
            mAdapter.setData(mNewsList);
            mAdapter.notifyDataSetChanged();
        }
        
        // Set up before the task runs, because the listener's onPreExecute calls mLoading.start.
        mLoading.init();

        netStatus = Tools.checkNet(mAppContext);
        
        if(netStatus > 0) {
        	LoadBusNewsListTask task = new LoadBusNewsListTask(this);
            task.setListener(busnewsListener);
            task.execute(new TaskParams[0]);
        }
    }
    
    /**
     * 点击List Item的时候触发
     */
    private class OnRoutingListItemClicked implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        	// The position indexes mNewsList, which must stay the list given to the adapter.
        	BusNewsInfo busnews = mNewsList.get(position);
            Intent intent = new Intent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("bns", busnews);
            
            intent.setClass(BusNewsActivity.this, BusNewsDetailActivity.class);
            intent.putExtras(bundle);
            BusNewsActivity.this.startActivity(intent);
        }
    }
    
    /*
	 * 更新最新信息消息通知
	 */
    private TaskListener busnewsListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			LoadBusNewsListTask myTask = (LoadBusNewsListTask)task;
			if (result == TaskResult.OK) {
				final List<BusNewsInfo> newsList = myTask.getData();
				for (int index=0; index<newsList.size(); index++) {
					// Deduplicates by URL. For example, with 3 stored items and 5 downloaded, of
					// which 2 share a stored URL, 3 are saved and appended, giving 6 in mNewsList.
					BusNewsInfo bns_info = mMDH.getBusNewsValue(newsList.get(index).getUrl());
					if (null == bns_info) {
						// 新增入库
						mMDH.appendBusNews(newsList.get(index));
						// 添加到数组
						mNewsList.add(newsList.get(index));
					}
				}
				
				// 新闻列表ListAdapter通知
				mAdapter.setData(mNewsList);
				mAdapter.notifyDataSetChanged();
			} else {
				// Any result other than OK shows the task's error message and leaves the list
				// unchanged.
				Toast.makeText(BusNewsActivity.this, myTask.getErrorMessage(), Toast.LENGTH_LONG).show();
			}
			// Runs after either branch, so the overlay is hidden whatever the result.
			mLoading.done();
		}
		
		@Override
		public void onPreExecute(GenericTask task) {
			mLoading.start();
		}
    };
}
