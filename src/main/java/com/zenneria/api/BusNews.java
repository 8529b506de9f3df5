/*
 * Fetches bus news from the given URL through the inherited GET request and turns each element of
 * the returned data array into a BusNewsInfo with title, content and source URL.
 */
package com.zenneria.api;

import com.zenneria.entity.BusNewsInfo;
import com.zenneria.exception.APIException;
import com.zenneria.exception.HttpException;
import com.zenneria.exception.ServerException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusNews extends Base {
	public List<BusNewsInfo> getbusnewsList(String url) throws APIException, HttpException, ServerException {
		JSONArray json = (JSONArray) getRequest(url);
		List<BusNewsInfo> result = new ArrayList<BusNewsInfo>();
		try {
			// A missing key or a non-object element raises JSONException, rethrown as
			// APIException, so one bad element loses the whole list.
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.getJSONObject(i);
				BusNewsInfo unit = new BusNewsInfo();
				unit.setTitle(obj.getString("title"));
				unit.setConment(obj.getString("content"));
				unit.setUrl(obj.getString("source_url"));
				result.add(unit);
			}
			return result;
		} catch (JSONException e) {
			throw new APIException();
		}
	}	
}
