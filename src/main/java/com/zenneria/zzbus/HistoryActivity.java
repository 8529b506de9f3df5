/*
 * Shows the saved waiting-bus history as a list backed by the m_alItems field, filled from
 * MyDataHelper. Tapping a row loads that record by id and opens WaitingBusDetailActivity with it,
 * a long press asks before deleting one record, and the header button asks before deleting all.
 * After either delete the list is reloaded into m_alItems and the adapter is notified, which works
 * because MyAdapter reads the field on every call instead of keeping its own copy.
 */
package com.zenneria.zzbus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity {
  
  private MyAdapter mAdapter = null;
  private ArrayList<WaitingBusInfo> m_alItems = null;
  private Context mAppContext = null;
  private TextView btnDeleteAll = null;

  @Override
  public void onCreate(Bundle icicle) {

    super.onCreate(icicle);   
    
    setContentView(R.layout.history);
     showBackButton(true);
    
   
    mAppContext = this;


    setCaption("历史信息查询");

    // The shared header text view is reused as the delete-all button, made visible and relabelled
    // here.
    btnDeleteAll = (TextView)findViewById(R.id.text_view);
    btnDeleteAll.setVisibility(View.VISIBLE);
    btnDeleteAll.setText("删除全部");
    btnDeleteAll.setOnClickListener(new OnButtonClicked());
  
    mAdapter = new MyAdapter(this); 
    MyDataHelper mMDH = new MyDataHelper(this);
    // Loaded once here; later changes come only from the two delete dialogs reloading it.
    m_alItems = mMDH.getHistoryBus();

    ListView lvRouting =  (ListView)findViewById(R.id.lvhistory);
    lvRouting.setOnItemClickListener(new OnRoutingListItemClicked());
    lvRouting.setOnItemLongClickListener(new OnItemLongClicked());
    lvRouting.setAdapter(mAdapter);         
    
  }
  
  public class OnButtonClicked implements View.OnClickListener
  {

	@Override
	public void onClick(View v) {
		if(v.getId() == btnDeleteAll.getId())
		{
			AlertDialog.Builder ad1 = new AlertDialog.Builder(HistoryActivity.this);
			ad1.setTitle("提醒");
			ad1.setMessage("确定要删除全部记录吗？");
			ad1.setPositiveButton("确定", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							MyDataHelper mMDH = new MyDataHelper(HistoryActivity.this);
							mMDH.deleteAllHistoryBus();
							
							// Reassigning the field is enough because getCount and getView read
							// m_alItems each time the list redraws.
							m_alItems = mMDH.getHistoryBus();
							mAdapter.notifyDataSetChanged();
						}
			});
			
			 ad1.setNegativeButton("取消", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
			});
			 
			ad1.show();// 显示对话框
				
		}
	}
	  
  }
  
 
  private class OnRoutingListItemClicked implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
      
        // The adapter's item id is the record id, used to fetch a fresh copy of the record rather
        // than the list entry.
        long id = mAdapter.getItemId(position);
       
        Intent intent = new Intent("intent.action.WAITINGBUS");
        Bundle bundle = new Bundle();
        
        MyDataHelper mMDH = new MyDataHelper(HistoryActivity.this);
        WaitingBusInfo info = mMDH.getHistoryBus(id);
        
        bundle.putSerializable("WaitingBusInfo", info);
        // setClass makes the intent explicit, so the target is WaitingBusDetailActivity whatever
        // the action string.
        intent.setClass(mAppContext, WaitingBusDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        
      }

  }

  private class MyAdapter
      extends BaseAdapter {



    public MyAdapter(Context context) {
      m_Context = context;
      m_Inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
    	// A null list shows as empty; getItem and getItemId assume positions within the current
    	// list.
    	return m_alItems == null ? 0 : m_alItems.size();
    }

    @Override
    public Object getItem(int position) {
      return m_alItems.get(position);
    }

    @Override
    public long getItemId(int position) {
      return m_alItems.get(position).getId(); 
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;

      if (convertView == null) {
        holder = new ViewHolder();
        convertView = m_Inflater.inflate(R.layout.history_listitem, null);
        holder.Name = (TextView)convertView.findViewById(R.id.Name);
        holder.Direction = (TextView)convertView.findViewById(R.id.Direction);
        holder.Stop = (TextView)convertView.findViewById(R.id.Stop);
        convertView.setTag(holder);
      }
      else {
        holder = (ViewHolder)convertView.getTag();
      }
           
       holder.ID = m_alItems.get(position).getId();
       // Text is filled only for positive ids, so a row with id 0 or less keeps whatever its
       // inflated or reused view already showed.
       if(holder.ID > 0){
    	   holder.Name.setText(m_alItems.get(position).getFormatRoutingName());
       
    	   holder.Stop.setText("侯于:" + m_alItems.get(position).getStopName());
    	   holder.Direction.setText("开往:" + m_alItems.get(position).getEndStopName());
       }
      
      return convertView;
    } 
   
    private class ViewHolder {
      public long ID;
      public TextView Name;
      public TextView Direction;
      public TextView Stop;
    }

    private LayoutInflater m_Inflater = null;
    private Context m_Context = null;
  }
  
  public class OnItemLongClicked implements AdapterView.OnItemLongClickListener
  {

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v,
			int position, long id) {
		long delid = parent.getItemIdAtPosition(position);
		// A record id of 0 is not offered for deletion, and returning false leaves the long press
		// unconsumed.
		if(delid == 0) return false;
		
		AlertDialog.Builder ad1 = new AlertDialog.Builder(HistoryActivity.this);
		ad1.setTitle("提醒");
		ad1.setMessage("确定要删除该记录吗？");
		ad1.setPositiveButton("确定", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						MyDataHelper mMDH = new MyDataHelper(HistoryActivity.this);
						// delid is captured by the dialog listener, so it must stay unchanged
						// after being read above.
						mMDH.deleteHistoryBus(delid);
						
						m_alItems = mMDH.getHistoryBus();
						mAdapter.notifyDataSetChanged();
					}
		});
		
		 ad1.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
		});
		 
		ad1.show();// 显示对话框
		
		// Returning true consumes the long press so the row's normal click does not also open the
		// detail screen.
		return true;
	}
	  
  }


}
