/*
 * Calls the ad endpoints on ZzBusMapApp.SERVICE_HOST by formatting a query path, sending it
 * through the inherited getRequest and reading the data field that request returns. getAdList maps
 * each array element into a TEStbusAdInfo, AddAdnum sends its request and ignores the reply, and
 * LinkClick and getAdLink each pull one string field from the returned array. Failures in
 * getRequest, such as a non-200 status or a reply with no data field, surface as HttpException or
 * APIException.
 */
package com.zenneria.api;

import android.annotation.SuppressLint;

import com.zenneria.entity.TEStbusAdInfo;
import com.zenneria.exception.APIException;
import com.zenneria.exception.AuthFailureException;
import com.zenneria.exception.HttpAuthException;
import com.zenneria.exception.HttpException;
import com.zenneria.exception.ServerException;
import com.zenneria.zzbus.ZzBusMapApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class zzbusxuanchuan extends Base {
	@SuppressLint("SimpleDateFormat")
	private Date getDate(String strdate){
		Date date=null;
		try {
			SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(strdate);
		} catch (ParseException e) {
			// Unparseable dates yield null
		}
		return date;
	}
	/**
	 * 获取广告数据
	 * @param adsNo
	 * @return
	 * @throws APIException
	 * @throws HttpException
	 * @throws ServerException
	 * @throws AuthFailureException
	 * @throws HttpAuthException
	 */
	public List<TEStbusAdInfo> getAdList(int adsNo) throws APIException, HttpException, ServerException, AuthFailureException, HttpAuthException{
		List<TEStbusAdInfo> result = new ArrayList<TEStbusAdInfo>();
		// Construct API action uri
		StringBuilder action = new StringBuilder();
		String format = "/api/api_getadlistforadsid.asp?id=%d";
		// For adsNo 3 the path becomes /api/api_getadlistforadsid.asp?id=3, appended straight onto
		// the host string.
		action.append(String.format(format, adsNo));

		JSONArray json = (JSONArray) getRequest(	ZzBusMapApp.SERVICE_HOST + action.toString());
		try {
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.getJSONObject(i);
				TEStbusAdInfo unit = new TEStbusAdInfo();
				unit.setId(obj.getInt("id"));
				// The ad number comes from the argument, not the response, so every item returned
				// carries the requested adsNo.
				unit.setAdsno(adsNo);
				unit.setOpenmode(obj.getInt("openmode"));
				unit.setOpenContent(obj.getString("opencontent"));
				unit.setPicture(obj.getString("picture"));
				unit.setContent(obj.getString("content"));
				unit.setAdsType(obj.getInt("type"));
				// Each integer field must be present and numeric; otherwise JSONException turns
				// into APIException and the whole list is lost.
				unit.setWaitTime(obj.getInt("waittime"));
				unit.setNextTime(obj.getInt("nexttime"));
				unit.setStarttime(getDate(obj.getString("starttime")));
				unit.setEndtime(getDate(obj.getString("endtime")));
				result.add(unit);
			}
			return result;
		} catch (JSONException e) {
			throw new APIException();
		}
	}
	/**
	 * 增加广告浏览数和点击数
	 * @param adsNo
	 * @param urlparam
	 * @throws APIException
	 * @throws HttpException
	 * @throws ServerException
	 * @throws AuthFailureException
	 * @throws HttpAuthException
	 */
	public void AddAdnum(int adsNo, String urlparam) throws APIException, HttpException, ServerException, AuthFailureException, HttpAuthException{
		// Construct API action uri
		StringBuilder action = new StringBuilder();
		String format = "/api/api_addadlookorclicknum.asp?id=%d&type=%s";
		// The reply's data is discarded, so only a thrown exception tells the caller the request
		// failed.
		action.append(String.format(format, adsNo,urlparam));
		getRequest(ZzBusMapApp.SERVICE_HOST + action.toString());
	}

	public String LinkClick(int adsNo, String urlparam, int linkno) throws APIException, HttpException, ServerException, AuthFailureException, HttpAuthException{
		String result = null;
		// Construct API action uri
		StringBuilder action = new StringBuilder();
		String format = "/api/api_links.asp?id=%d&type=%s&linkno=%d";
		action.append(String.format(format, adsNo,urlparam,linkno));
		JSONArray json = (JSONArray) getRequest(ZzBusMapApp.SERVICE_HOST + action.toString());
		try {
			// Each element overwrites result, so the link of the last element is returned; an
			// empty array returns null.
			for (int i = 0; i < json.length(); i++) {
				result = json.getJSONObject(i).getString("link");
			}
			return result;
		} catch (JSONException e) {
			throw new APIException();
		}
	}
	public String getAdLink(int adsNo, String urlparam, int linkno) throws APIException, HttpException, ServerException, AuthFailureException, HttpAuthException{
		String result = null;
		// Construct API action uri
		StringBuilder action = new StringBuilder();
		String format = "/api/api_get_ad_links.asp?id=%d&type=%s";
		action.append(String.format(format, adsNo,urlparam,linkno));
		JSONArray json = (JSONArray) getRequest(ZzBusMapApp.SERVICE_HOST + action.toString());
		try {
			// Same last-element rule as LinkClick, reading opencontent instead of link; an empty
			// array gives null.
			for (int i = 0; i < json.length(); i++) {
				result = json.getJSONObject(i).getString("opencontent");
			}
			return result;
		} catch (JSONException e) {
			throw new APIException();
		}
	}
}
