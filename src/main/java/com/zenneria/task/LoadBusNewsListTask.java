/*
 * Task that loads the bus news list through BusNews.getbusnewsList and keeps it for getData. Any
 * exception becomes FAILED, with its message kept for getErrorMessage.
 */
package com.zenneria.task;

import android.content.Context;

import com.zenneria.api.BusNews;
import com.zenneria.entity.BusNewsInfo;
import com.zenneria.task.framework.GenericTask;
import com.zenneria.task.framework.TaskParams;
import com.zenneria.task.framework.TaskResult;

import java.util.List;

public class LoadBusNewsListTask extends GenericTask {

	Context mContext = null;
	String mError = "";
	/**
	 * Null until a successful run, so getData returns null after a failure or before the task has
	 * run.
	 */
	List<BusNewsInfo> mData=null;
	
	public LoadBusNewsListTask(Context context){
		mContext =context;
	}
	public String getErrorMessage(){
		return mError;
	}
	
	public List<BusNewsInfo> getData(){
		return mData;
	}
	/**
	 * The request address comes from the system property zzbus.news.url, and any exception turns into FAILED with its message
	 * saved.
	 */
	@Override
	protected TaskResult _doInBackground(TaskParams... params) {

		try{
			BusNews busNews = new BusNews();	
			// The built-in default address is used only when the system property is unset.
			mData=busNews.getbusnewsList(System.getProperty("zzbus.news.url", "http://203.0.113.10:1880/api/bus/notification/"));
		} catch (Exception e) {
			mError = e.getMessage();
			return TaskResult.FAILED;
		}

		
		return TaskResult.OK;
	}

}
