/*
 * Adapts transit route results for a list view, one row per route showing title, lines, transfer
 * count and distance. Data arrives through setData and is read by the count, item and id
 * overrides, which treat a null list as empty. getView binds rows through getItem, so an
 * out-of-range position gives a null item there, and failures end in a toast instead of an
 * exception.
 */
package com.zenneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneria.entity.TransitRouteResultInfo;
import com.zenneria.zzbus.R;

import java.util.List;

public class TransitRouteResultAdapter  extends ArrayAdapter<TransitRouteResultInfo> {
	private List<TransitRouteResultInfo> mData;
	private LayoutInflater mInflater;
	private Context mContext;

	public TransitRouteResultAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public void setData(List<TransitRouteResultInfo> data){
		mData = data;
	}



	@Override
	public long getItemId(int index)
	{
		// A null or empty list gives id 0; otherwise the element's own id is returned, not its
		// position.
		if(mData == null || mData.size() == 0)
			return 0;
		return mData.get(index).getId();
	}

	@Override
	public int getCount() {
		return (mData == null) ? 0 : mData.size();
	}

	@Override
	public TransitRouteResultInfo getItem(int index)
	{
		if(mData == null || index >= mData.size()){
			return null;
		}

		return mData.get(index);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// All four text views are looked up once per inflated row and kept in the holder tag, so
		// recycled rows skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.transitrouteresultadapter, null);
			holder.Title = (TextView) convertView.findViewById(R.id.title);
			holder.Lines = (TextView) convertView.findViewById(R.id.lines);
			holder.LinesNum = (TextView) convertView.findViewById(R.id.linesnum);
			holder.Distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try{
			TransitRouteResultInfo routing = getItem(position);
			holder.Title.setText(routing.getTitle());
			holder.Lines.setText(routing.getLines());
			// The transfer count is wrapped in fixed text, so a count of 2 shows as 换乘2次; the
			// distance gets a 距离: prefix.
			holder.LinesNum.setText("换乘" + routing.getLinesNum() +"次");
			holder.Distance.setText("距离:" + routing.getDistance());

		} catch(Exception e){
			Toast.makeText(mContext, "读取数据错误！", Toast.LENGTH_LONG).show();
		}
		return convertView;
	}


	private class ViewHolder {
		public TextView Title;
		public TextView Lines;
		public TextView LinesNum;
		public TextView Distance;
	}
}
