/*
 * Shows a list of BusNewsInfo items, one title per row, taken from a list passed in through
 * setData rather than from the ArrayAdapter's own storage. The count, item and id overrides all
 * read that same list and treat a null list as empty. getView reuses recycled rows through a
 * holder kept in each row's tag.
 */
package com.zenneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneria.entity.BusNewsInfo;
import com.zenneria.zzbus.R;

import java.util.List;

public class BusNewsListAdapter extends ArrayAdapter<BusNewsInfo>{
	/**
	 * Backing list for every override; it stays null until setData, which keeps the caller's list
	 * reference rather than a copy.
	 */
	private List<BusNewsInfo> mData;
	private LayoutInflater mInflater;
	private Context mContext;

	public BusNewsListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<BusNewsInfo> data){
		mData = data;
	}

	/**
	 * Removes only from the backing list; nothing in this method tells the view to redraw.
	 */
	public void remove(int position){
		mData.remove(position);
	}

	@Override
	public long getItemId(int index)
	{
		if(mData == null || mData.size() == 0)
			return 0;
		return mData.get(index).getId();
	}

	@Override
	public int getCount() {
		return (mData == null) ? 0 : mData.size();
	}

	@Override
	public BusNewsInfo getItem(int index)
	{
		if(mData == null || index >= mData.size()){
			return null;
		}

		return mData.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The row is inflated once and its title view cached in the tag; recycled rows take the
		// holder back instead of searching again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.busnews_listitem, null);
			
            holder.Title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any failure while binding, such as a null list, shows a long toast and returns the row
		// with whatever text it held before.
		try{
			BusNewsInfo news = mData.get(position);
			holder.Title.setText(news.getTitle());

		} catch(Exception e){
			Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_LONG).show();
		}
		return convertView;
	}
	private class ViewHolder {
		public TextView Title;
	}
}
