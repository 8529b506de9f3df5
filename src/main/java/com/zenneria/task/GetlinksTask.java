/*
 * Task that asks zzbusxuanchuan.getAdLink for a link using the ad number, link number and url
 * parameter from its first TaskParams. The result is stored for getLinkData, and any exception
 * becomes FAILED with its message kept for getErrorMessage.
 */
package com.zenneria.task;

import android.content.Context;

import com.zenneria.api.zzbusxuanchuan;
import com.zenneria.entity.TEStbusAdInfo;
import com.zenneria.task.framework.GenericTask;
import com.zenneria.task.framework.TaskParams;
import com.zenneria.task.framework.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class GetlinksTask extends GenericTask {

	Context mContext = null;
	String mError = "";
	/**
	 * Stays empty until a successful run, so read getLinkData only after an OK result.
	 */
	String mlink="";
	List<TEStbusAdInfo> info=new ArrayList<TEStbusAdInfo>();
	public GetlinksTask(Context context){
		mContext =context;
	}
	public String getErrorMessage(){
		return mError;
	}
	
	public  List<TEStbusAdInfo> getData(){
		return this.info;
	}
	
	public String getLinkData(){
		return this.mlink;
	}
	@Override
	protected TaskResult _doInBackground(TaskParams... params) {

		try {
			zzbusxuanchuan api = new zzbusxuanchuan();	
			int adsno=params[0].getInt("adsno");
			int linkNo =params[0].getInt("linkno");
			String urlparam=params[0].getString("urlparam");
			mlink = api.getAdLink(adsno,urlparam,linkNo);
		} catch (Exception e) {
			
			mError=e.getMessage();
			return TaskResult.FAILED;
		}
		
		return TaskResult.OK;

	}
	
}
