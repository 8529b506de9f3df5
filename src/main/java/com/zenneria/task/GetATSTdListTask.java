/*
 * Task that fetches the ad list for the ad number in its first TaskParams through
 * zzbusxuanchuan.getAdList and exposes it through getData. On any exception it returns FAILED, and
 * getErrorMessage gives the exception's message.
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

public class GetATSTdListTask extends GenericTask {
	Context mContext = null;
	String mError = "";
	String mlink="";
	/**
	 * Starts as an empty list, so getData is not null before the task runs; after success it holds
	 * whatever getAdList returned.
	 */
	List<TEStbusAdInfo> info=new ArrayList<TEStbusAdInfo>();
	public GetATSTdListTask(Context context){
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
			info =api.getAdList(adsno);
		} catch (Exception e) {
			
			mError=e.getMessage();
			return TaskResult.FAILED;
		}
		
		return TaskResult.OK;

	}

}
