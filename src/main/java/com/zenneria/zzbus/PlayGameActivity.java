/*
 * Shows a web game page in a WebView. It starts from the last address saved in preferences, then
 * asks the server through GetlinksTask for a newer one. When the task succeeds with a non-empty
 * link, that link is loaded and saved under url so the next launch opens it first; otherwise the
 * saved address is reloaded. mLoading is started before each load, and done() is called when a
 * page finishes.
 */
package com.zenneria.zzbus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zenneria.task.GetlinksTask;
import com.zenneria.task.framework.GenericTask;
import com.zenneria.task.framework.TaskAdapter;
import com.zenneria.task.framework.TaskListener;
import com.zenneria.task.framework.TaskParams;
import com.zenneria.task.framework.TaskResult;
import com.zenneria.util.Tools;

public class PlayGameActivity extends BaseActivity {
	private final String TAG = getClass().getSimpleName();	
	private WebView mWebView=null;
	Context mContext=this;
	String loadUrl="";
	private SharedPreferences sp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_game);
		setCaption("公交游戏");
		showBackButton(true);
		findViews();
		sp=getSharedPreferences("wuliu", Context.MODE_PRIVATE);
		// The example address is used only until a link has been saved once.
		loadUrl=sp.getString("url", "http://www.game.example");
		setWebView(loadUrl);
		mLoading.init();
		mLoading.start();
		// A positive result from Tools.checkNet counts as connected; without that, AdTask only
		// shows a toast and the saved page stays.
		boolean isNetWork = Tools.checkNet(mContext) > 0 ? true : false;
		AdTask(isNetWork,2,"addlooknum");//增加广告的查阅量
	}
	
	private void findViews(){
		mWebView=(WebView)findViewById(R.id.webview);
		mWebView.setOnKeyListener(new View.OnKeyListener() {
		            public boolean onKey(View view, int keyCode, KeyEvent event) {
		                boolean ret = false;
		               
		                // Back first steps through the page history; only when there is no earlier
		                // page does the key fall through to the activity.
		                if (event.getAction() == KeyEvent.ACTION_DOWN &&
		                    keyCode == KeyEvent.KEYCODE_BACK &&
		                    mWebView.canGoBack()) {
		                    mWebView.goBack();
		                    ret = true;
		                } 
		                return ret;
		            }
		        });
	}
	
	/**
	 * 设置WebView及其缓存并加载页面
	 * @param Url
	 * setAppCacheMaxSize 缓存大小
	 * setAppCachePath  设置应用程序caches缓存的存放路径
	 * setAppCacheEnabled 设置启用或禁用缓存,true代表使用缓存,false为不使用
	 */
	@SuppressLint({ "JavascriptInterface", "NewApi" })
	private void setWebView(String Url){
		try{
			// 1024 × 1024 × 8 = 8,388,608 bytes, that is 8 MB.
			mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			// Cached copies are used even when they have expired, so a page already in the cache
			// loads without the network.
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			mWebView.getSettings().setDomStorageEnabled(true);
	        mWebView.getSettings().setDatabaseEnabled(true);   
	        String cacheDirPath = mContext.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
	        mWebView.getSettings().setAppCachePath(cacheDirPath);
	        mWebView.getSettings().setAppCacheEnabled(true);
	        mWebView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					//网页加载完毕，隐藏等待框
					mLoading.done();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every followed link loads in this same WebView instead of being handed to
					// another app.
					view.loadUrl(url);
					return true;
				}
				
			});		        
			mWebView.loadUrl(Url);
		}
		catch(Exception ex){
			// A failure while configuring or loading is only logged; the view keeps whatever it
			// showed before.
			Log.e(TAG, ex.getMessage());
		}
	}
	
	public void AdTask(boolean isNetWork,int linkno,String urlparam){
		if(isNetWork == true){
			GetlinksTask mGetAdTask = new GetlinksTask(mContext);
			TaskParams params = new TaskParams();
			mGetAdTask.setListener(mLoadAdDataListener);
			// The ad slot is fixed at 4, while the link number and URL parameter come from the
			// caller.
			params.put("adsno", 4);
			params.put("linkno", linkno);
			params.put("urlparam", urlparam);
			
			mGetAdTask.execute(params);
		}
		else{
			Toast.makeText(mContext, "请连接网络后再打开", Toast.LENGTH_LONG).show();
		}
	}
	
	private TaskListener mLoadAdDataListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			GetlinksTask myTask = (GetlinksTask)task;
            if(result == TaskResult.OK){
            	String links = myTask.getLinkData();     
    			 if(links != null && !links.equals("")){
    				 // setWebView runs again with the new address and applies every setting again
    				 // before loading.
    				 setWebView(links);
    				 SharedPreferences.Editor editor = sp.edit();
    				 editor.putString("url", links);
    				 editor.commit();
    			 }
    			 else {
    				 // A null or empty link reloads the stored address; a task that does not
    				 // return OK leaves the current page as it is.
    				 loadUrl=sp.getString("url", "http://www.game.example");
    				 setWebView(loadUrl);
    				
    			 }
            }
           
		}

		@Override
		public void onPreExecute(GenericTask task) {
			mLoading.start();
		}
	};

}
