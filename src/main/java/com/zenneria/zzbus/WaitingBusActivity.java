/*
 * Lists the user's saved waiting-bus entries in a grid and lets the user add, open or delete them.
 * Entries are loaded from MyDataHelper into m_alItems, which MyAdapter reads directly. Every
 * reload therefore replaces that field and then calls notifyDataSetChanged. Adding goes through
 * RoutingActivity, started for a result. A tap on a saved entry opens WaitingBusDetailActivity,
 * and a confirmed long press deletes it. Entries with an id above zero are real records; the
 * others are drawn as blank add slots.
 */
package com.zenneria.zzbus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneria.entity.WaitingBusInfo;

import java.util.ArrayList;

//候车点信息浏览列表界面.
public class WaitingBusActivity extends BaseActivity {
	
	private GridView gvRouting = null;
	private MyAdapter adapter = null;
	private ArrayList<WaitingBusInfo> m_alItems = null; //候车点列表
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.waitingbus);
		setCaption("候车信息查询");
		showBackButton(true);
		showActionButton("新增候车", new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent("intent.action.WAITINGBUS");
				Bundle b = new Bundle();
				// The Work flag '1' and request code 1 start the add flow; tapping a blank slot
				// sends the same values.
				b.putChar("Work", '1');
				intent.setClass(WaitingBusActivity.this, RoutingActivity.class);
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
		});
		
		//加载数据
		MyDataHelper mMDH = new MyDataHelper(this);
		m_alItems = mMDH.getWaitingBus();
		
		//建立适配器
		adapter = new MyAdapter(this); 	
		
		gvRouting = (GridView) this.findViewById(R.id.gvRouting);
		gvRouting.setOnItemClickListener(new OnItemClicked());
		gvRouting.setOnItemLongClickListener(new OnItemLongClicked());
		gvRouting.setAdapter(adapter);
	}
	
	//获取返回值
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any RESULT_OK reply is read for AddWaitingBusResult. A
		// false value, which is also the default when the extra is absent, means the entry was
		// already saved, and only a toast is shown.
		if (resultCode == RESULT_OK) {
			boolean trueorfalse =  data.getBooleanExtra("AddWaitingBusResult", false);
			if(trueorfalse){				
				//加载数据
				MyDataHelper mMDH = new MyDataHelper(this);
				m_alItems = mMDH.getWaitingBus();
				adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(WaitingBusActivity.this, "线路已收藏！", Toast.LENGTH_LONG).show();
				
			}
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, 1, Menu.NONE, "帮助");
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch(item.getItemId()) {
		
		case 1:
			new AlertDialog.Builder(WaitingBusActivity.this)
			.setTitle("使用帮助")
			.setMessage("点击空白位置添加新候车站点步骤：\n1.选择线路\n2.选择站点；\n长按可以删除已添加站点。")
			.setPositiveButton("确定", null)
			.show();
			break;
			
		default:
			result = false;
			break;
		}
		
		return result;
	}
	
	
	private class MyAdapter extends BaseAdapter {
		private Context m_Context = null;
		private LayoutInflater m_Inflater = null;
		public MyAdapter(Context c) {
			m_Context = c;
			m_Inflater = LayoutInflater.from(c);
		}
		
		public int getCount() {
			// A null list counts as empty, so the grid can be drawn even when no data has been
			// loaded.
			return (m_alItems == null ? 0 : m_alItems.size());
		}
		
		public Object getItem(int pos) {
			return m_alItems.get(pos);
		}
		
		public long getItemId(int pos) {
			// The stored id returned here is what parent.getItemIdAtPosition hands to the click
			// and long-press listeners. Those listeners therefore identify entries by that id
			// rather than by position.
			return m_alItems.get(pos).getId();
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder ht;

			// Views are recycled through the holder kept in the tag. Both branches below set the
			// text and the background, so a reused view never keeps the previous item's look.
			if (convertView == null) {
				ht = new ViewHolder();
				convertView = m_Inflater.inflate(R.layout.waitingbus_griditem, null);
				ht.Name = (TextView) convertView.findViewById(R.id.Name);
				ht.Direction = (TextView)convertView.findViewById(R.id.Direction);
				ht.Stop =(TextView)convertView.findViewById(R.id.Stop);
				convertView.setTag(ht);
			} else {
				ht = (ViewHolder) convertView.getTag();
			}
						
			ht.ID = m_alItems.get(position).getId();
			// For example, an entry with id 5 shows its route, stop and destination on box_on,
			// while id 0 shows the add prompt on box.
			if(ht.ID > 0){
				ht.Name.setText(m_alItems.get(position).getFormatRoutingName());
				ht.Stop.setText("候于:"+m_alItems.get(position).getStopName());
				ht.Direction.setText("开往:"+m_alItems.get(position).getEndStopName());
				
				convertView.setBackgroundResource(R.drawable.box_on);
			}else{
				//空白项: 提示添加或删除
				ht.Name.setText("＋");
				ht.Stop.setText("\n   长按删除");
				ht.Direction.setText("   点击添加");
				
				convertView.setBackgroundResource(R.drawable.box);
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView Name;
			private TextView Direction;
			private TextView Stop;
			private long ID;
		}
	}
	
	//列表项点击事件
	public class OnItemClicked implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			long Id = parent.getItemIdAtPosition(position);
			Intent intent = new Intent("intent.action.WAITINGBUS");
			Bundle b = new Bundle();
			// Any id not above zero counts as a blank slot here and starts the add flow, which
			// matches the adapter's own id > 0 test.
			if(Id > 0){
				MyDataHelper mMDH = new MyDataHelper(WaitingBusActivity.this);
				// The entry is read again from storage by id rather than taken from m_alItems, and
				// is passed on as a Serializable extra.
				WaitingBusInfo wbi = mMDH.getWaitingBus(Long.valueOf(Id));
				b.putSerializable("WaitingBusInfo", wbi);
				intent.setClass(WaitingBusActivity.this, WaitingBusDetailActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			}else{
				b.putChar("Work", '1');
				intent.setClass(WaitingBusActivity.this, RoutingActivity.class);
				intent.putExtras(b);
				startActivityForResult(intent, 1);
			}
	 	}
	}
	
	//列表项长按事件
	public class OnItemLongClicked implements AdapterView.OnItemLongClickListener {
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			final long Id = parent.getItemIdAtPosition(position);
			// Only id 0 is skipped, and returning false leaves the long press unconsumed.
			if(Id == 0)
				return false;
			else{
				new AlertDialog.Builder(WaitingBusActivity.this)
				.setTitle("提醒")
				.setMessage("确定要删除该条线路的收藏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int whichButton) {
						// 删除本地数据
						MyDataHelper mMDH = new MyDataHelper(WaitingBusActivity.this);
						// After the delete, the whole list is reloaded from storage instead of the
						// item being removed from m_alItems, so the grid matches what is stored.
						mMDH.deleteWaitingBus(Id);
						m_alItems = mMDH.getWaitingBus();
						// 删除成功刷新列表
						adapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
				return true;
			}
	 	}
	}
}
