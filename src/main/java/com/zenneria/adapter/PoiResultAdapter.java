/*
 * Feeds a list with POI search results, one poiresult_listitem row per entry showing its name and
 * address. The caller hands the list over with setData and must notify the view itself; until a
 * list is given, getCount reports no rows.
 */
package com.zenneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenneria.entity.PoiResultInfo;
import com.zenneria.zzbus.R;

import java.util.List;

/**
 * Rows come from mData, not ArrayAdapter's own list; setData keeps the list itself and does not
 * notify the view.
 */
public class PoiResultAdapter extends ArrayAdapter<PoiResultInfo> {
	/**
	 * Null until setData; a later setData replaces the whole list rather than merging into it.
	 */
	private List<PoiResultInfo> mData;
	private LayoutInflater mInflater;

	public PoiResultAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<PoiResultInfo> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return (mData == null) ? 0 : mData.size();
	}

	@Override
	public PoiResultInfo getItem(int index) {
		return mData.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old texts, so both fields are set on every call to avoid
		// showing the previous entry.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.poiresult_listitem, null);
		}
		PoiResultInfo poi = mData.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(poi.getName());
		((TextView) convertView.findViewById(R.id.address)).setText(poi.getAddress());
		return convertView;
	}
}
