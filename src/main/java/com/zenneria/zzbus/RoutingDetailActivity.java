/*
 * Shows one bus routing's stops for a chosen direction and turns a tapped stop into a waiting-bus
 * record. The routing id and a work mode come from the launching intent. onCreate loads the
 * routing header and its up-direction stops into alStop, which MyAdapter reads directly. The
 * direction buttons replace alStop and set m_Direction, so the list and the recorded direction
 * change together. A stop click either stores the record through MyDataHelper and returns the
 * outcome to the caller (mode '1'), or opens WaitingBusDetailActivity with it.
 */
package com.zenneria.zzbus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenneria.entity.WaitingBusInfo;
import com.zenneria.zzbus.DatabaseHelper.Direction;
import com.zenneria.zzbus.DatabaseHelper.RoutingInfo;
import com.zenneria.zzbus.DatabaseHelper.StopInfo;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;

import java.util.ArrayList;

/**
 * 
 * 线路详情
 *
 */
public class RoutingDetailActivity extends BaseActivity  {
	private String routingname;
	private MyAdapter adapter = null;
	private ArrayList<StopInfo> alStop = new ArrayList<StopInfo>();
	private TextView btnUp = null;
	private TextView btnDown = null;
	private TextView btnCwfk1 = null;
	private TextView map_view = null;
	/**
	 * Work mode from the intent: '0' is the plain routing view and '1' saves the tapped stop and
	 * returns to the caller. Any other value still hides the map button and shows the prompt
	 * caption, but a click opens the detail screen as in mode '0'.
	 */
	private char m_cWork = '0';
	private long m_RoutingId = 0;
	/**
	 * Direction of the stops in alStop, 0 for up and 1 for down; it starts at 0 to match the
	 * up-direction list loaded in onCreate.
	 */
	private short m_Direction = 0;
	private WaitingBusInfo m_WaitingBus = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.routing_detail);
        showBackButton(true);
        UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
        
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
        	// Bundle.getLong gives 0 when the key is absent, and that 0 is then the id passed to
        	// every database lookup here.
        	m_RoutingId = bundle.getLong("RoutingId");
        	m_cWork = bundle.getChar("Work", '0');
        }
        
        
        map_view = (TextView)findViewById(R.id.map_view);
        map_view.setVisibility(View.VISIBLE);
        	map_view.setOnClickListener(new OnButtonClicked());
      
        
        DatabaseHelper dbh = new DatabaseHelper(this);
        RoutingInfo routing = dbh.getRouting(m_RoutingId);
        if (routing != null) {
        	// In any mode other than '0' the map button is hidden and a prompt replaces the
        	// routing name as the caption.
        	if (m_cWork == '0')
        		setCaption(routing.getName());
        	else {
        		map_view.setVisibility(View.GONE);
        		setCaption("2.从下面选择一个站点");
        		
        	}
        	
        	// Kept for the map button, which passes this basic name, not the full name, to
        	// RoutingDetailActivityMap.
        	routingname=routing.getBasicName();
	        TextView txtRunningTime = (TextView)findViewById(R.id.txtRunningTime);
	        TextView txtPrice = (TextView)findViewById(R.id.txtPrice);
	        TextView txtStarttoEnd = (TextView)findViewById(R.id.txtStarttoEnd);
	        
	        txtRunningTime.setText("运营时间:" + routing.RunningTime);
	        txtPrice.setText("票价:" + routing.Price);
	        txtStarttoEnd.setText("起点:" + routing.StartStop + "  终点:" + routing.EndStop);
        }
        
        
        // The list always opens on the up direction, matching the initial m_Direction of 0.
        alStop = dbh.getRoutingStops(m_RoutingId, Direction.UP);

        adapter = new MyAdapter(this);
        ListView lvStop = (ListView)findViewById(R.id.lvStop);
        lvStop.setOnItemClickListener(new OnItemClicked());
        lvStop.setAdapter(adapter);
        
        btnUp = (TextView)findViewById(R.id.btnUp);
        btnDown = (TextView)findViewById(R.id.btnDown);
        btnCwfk1 = (TextView)findViewById(R.id.btnCwfk1);
        //特定线路只显示上行按钮
        if (m_RoutingId == 242) {	
        	btnDown.setVisibility(View.GONE);
        	btnUp.setVisibility(View.VISIBLE);
        }
        if (m_RoutingId == 36) {
        	btnDown.setVisibility(View.GONE);
        	btnUp.setVisibility(View.VISIBLE);
        }
        
        btnUp.setOnClickListener(new OnButtonClicked()); 
        btnDown.setOnClickListener(new OnButtonClicked()); 
        btnCwfk1.setOnClickListener(new OnButtonClicked()); 
    }

    /**
     * Serves alStop straight from the activity field, so after the field is reassigned
     * notifyDataSetChanged is enough to show the new list; item ids are stop ids, not positions.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        
        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }
		@Override
		public long getItemId(int position) {
			return alStop.get(position).Id;
		}
		
		@Override
		public int getCount() {
			return alStop.size();
		}

		@Override
		public Object getItem(int position) {
			return alStop.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            
			// Reuses a recycled row and its ViewHolder when the list offers one, so findViewById
			// runs only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.stop_listitem, null);
				holder.Name = (TextView)convertView.findViewById(R.id.Name);
				holder.Position = (TextView)convertView.findViewById(R.id.Position);
				
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.Name.setText(alStop.get(position).Name);
			// Shows the stop's sequence number with a trailing dot, e.g. Position 3 gives "3.".
			holder.Position.setText(String.valueOf(alStop.get(position).Position) + ".");
			
			return convertView;
		}
		
		private class ViewHolder {
			public TextView Name;
			public TextView Position;
		}
    }
    
    /**
     * Handles the feedback, map, up and down buttons with independent checks, and the adapter is
     * refreshed after every click, even when the list did not change.
     */
    public class OnButtonClicked implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (view.getId() == btnCwfk1.getId()) {
				UMFeedbackService.openUmengFeedbackSDK(RoutingDetailActivity.this);
			}
			
			 if (view.getId() == map_view.getId()) {
			    	Intent intent = new Intent("intent.action.ROUTINGDETAILMap");

				    Bundle bundle = new Bundle();
					bundle.putString("routingname", routingname);
					intent.putExtras(bundle);
					intent.setClass(RoutingDetailActivity.this, RoutingDetailActivityMap.class);
					startActivity(intent);
			    		 
			     }
			
			if (view.getId() == btnUp.getId()) {
				alStop.clear();
				DatabaseHelper dbh = new DatabaseHelper(RoutingDetailActivity.this);

				// The background swap marks which half of the up/down button group is selected.
				btnDown.setBackgroundResource(R.drawable.bg_btn_group_right);
				btnUp.setBackgroundResource(R.drawable.bg_btn_group_left_on);
				alStop = dbh.getRoutingStops(m_RoutingId, Direction.UP);
				m_Direction = 0;
			}
			
			if (view.getId() == btnDown.getId()) {
				alStop.clear();
				DatabaseHelper dbh = new DatabaseHelper(RoutingDetailActivity.this);
				
				btnUp.setBackgroundResource(R.drawable.bg_btn_group_left);
				btnDown.setBackgroundResource(R.drawable.bg_btn_group_right_on);
				alStop = dbh.getRoutingStops(m_RoutingId, Direction.DOWN);
				m_Direction = 1;
			}
			
			//该线路固定为下行
			if (m_RoutingId == 201) {
				// Runs after both direction branches, so for routing 201 it overrides the value
				// either of them set, on every button click.
				m_Direction = 1;
			}
			
			adapter.notifyDataSetChanged();
		}
    };
    
    //点击站点处理
    private class OnItemClicked implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			DatabaseHelper dbh = new DatabaseHelper(RoutingDetailActivity.this);
			RoutingInfo routing = dbh.getRouting(m_RoutingId);
			StopInfo stop = alStop.get(position);
			
			if (m_cWork == '1') {
				//将该公交线路的车次信息保存到数据库
				MyDataHelper mMDH = new MyDataHelper(RoutingDetailActivity.this);
				// The last entry of the shown alStop is saved as the end stop; the boolean from
				// appendWaitingBus goes back to the caller in the AddWaitingBusResult extra on the
				// launching intent.
				boolean result = mMDH.appendWaitingBus(routing.Id, routing.getName(), m_Direction, 
						alStop.get(alStop.size() - 1).Name, stop.Position, stop.Name, routing.RunningTime);
		
				Intent intent = RoutingDetailActivity.this.getIntent();
				intent.putExtra("AddWaitingBusResult", result);
				RoutingDetailActivity.this.setResult(RESULT_OK, intent);
				RoutingDetailActivity.this.finish();
			}
			//直接启动等车时间
			else {
				// Carries the same fields as mode '1', but passes them serialized in the bundle
				// under WaitingBusInfo instead of storing them.
				WaitingBusInfo info = new WaitingBusInfo();
				info.setRoutingId(routing.Id);
				info.setRoutingName(routing.getName());
				info.setDirection(m_Direction);
				info.setEndStopName(alStop.get(alStop.size() - 1).Name);
				info.setStopPositione(stop.Position);
				info.setStopName(stop.Name);
				info.setRunningTime(routing.RunningTime);
				
				Intent intent = new Intent("intent.action.ROUTINGDETAILS");
				Bundle bundle = new Bundle();
				bundle.putSerializable("WaitingBusInfo", info);
				intent.setClass(RoutingDetailActivity.this, WaitingBusDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
    };
    
}
