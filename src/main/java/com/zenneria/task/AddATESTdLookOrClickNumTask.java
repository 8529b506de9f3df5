/*
 * Task that passes the ad id and url parameter from its first TaskParams to
 * zzbusxuanchuan.AddAdnum. Any exception becomes FAILED, and its message is kept for
 * getErrorMessage.
 */
package com.zenneria.task;

import android.content.Context;

import com.zenneria.api.zzbusxuanchuan;
import com.zenneria.task.framework.GenericTask;
import com.zenneria.task.framework.TaskParams;
import com.zenneria.task.framework.TaskResult;

public class AddATESTdLookOrClickNumTask extends GenericTask{

	Context mContext = null;
	String mError = "";
	public AddATESTdLookOrClickNumTask(Context context){
		mContext =context;
	}
	public String getErrorMessage(){
		return mError;
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		
		try {
			zzbusxuanchuan api = new zzbusxuanchuan();	
			// Only params[0] is read; a call with no params throws, and the catch turns that into
			// FAILED as well.
			int adid=params[0].getInt("adid");
			String urlparam=params[0].getString("urlparam");
			api.AddAdnum(adid, urlparam);
		} catch (Exception e) {
			mError=e.getMessage();
			return TaskResult.FAILED;
		}
		
		return TaskResult.OK;
	}
	
}
