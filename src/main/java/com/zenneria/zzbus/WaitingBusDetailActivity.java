/*
 * Shows where buses on one route are relative to the rider's waiting stop. onCreate reads the
 * route record passed in the intent, fills the header views, adds the route to history and starts
 * a DataLoader. The loader builds the query URL on a worker thread, fetches the page through
 * getResourceInputStream, cuts the waiting-info block out of the HTML into mBusPosition, and then
 * sends a status code to the base activity. mBusPosition is shared by the loader,
 * onLoadDataComplete and the share button. An ad-link request is also started on creation when the
 * network check passes.
 */
package com.zenneria.zzbus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneria.task.GetlinksTask;
import com.zenneria.task.framework.GenericTask;
import com.zenneria.task.framework.TaskAdapter;
import com.zenneria.task.framework.TaskListener;
import com.zenneria.task.framework.TaskParams;
import com.zenneria.task.framework.TaskResult;
import com.zenneria.util.Tools;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取车辆运行位置信息
 * 
 */
public class WaitingBusDetailActivity extends BaseActivity {
	/**
	 * Set to this activity in onCreate; the share popup and AdTask use it, so both rely on
	 * onCreate having run first.
	 */
	private static Context context;
	private TextView btnCwfk2 = null;
	private TextView btnShare = null;
	/**
	 * Latest waiting-info text. DataLoader writes it on the worker thread; onLoadDataComplete and
	 * the share message read it. It stays empty until a load sets it.
	 */
	private String mBusPosition = "";
	private TextView txtBusPosition = null;
	private TextView btnaddwaitbus=null;
	private TextView btnhistory=null;
	private TextView btnlink1=null;
	private TextView btnlink2=null;
	/**
	 * 1 after an 'addlooknum' ad request, 2 after 'addclicknum'; it changes only when the network
	 * is present.
	 */
	private int looktype=1;
	private static final String URL_HOME = "http://wap.zhengzhoubus.com";
	/**
	 * DataLoader fills this in order: route name, direction number, terminus, stop position
	 * number, waiting stop. The three text values are URL-encoded first.
	 */
	private static final String URL_SCHEMA = "http://wap.zhengzhoubus.com/gps.asp?xl=%s&ud=%d&fx=%s&sno=%d&hczd=%s&ref=4";
	//发送HTTP请求的连接超时时间
	private static final int CONNECTION_TINEOUT    = 5000;
	//读取数据的超时时间
	private static final int READ_TINEOUT = 30000;
										

	/**
	 * 检测网络因线是否连接
	 * @return
	 */
	public static boolean checkNet(Context context){
		// True only when there is an active network and it reports itself available; no active
		// network (null info) gives false.
		boolean result = false;
			ConnectivityManager cwjManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info=cwjManager.getActiveNetworkInfo();
		if(info != null && info.isAvailable())
		{
			Log.i("通知", "当前的网络连接可用");
			result=true;
		}
		else{
			Log.i("通知", "当前的网络连接不可用");
		}

		return result;
	}
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.waitingbus_detail);
		
		setCaption("车辆运行位置信息");
		showBackButton(true);
		context = this;
		
		// 设置新回复通知方式
		UMFeedbackService.enableNewReplyNotification(this,NotificationType.AlertDialog);
		
		// Reports a view ('addlooknum') only if Tools.checkNet returns a positive value; mLoading
		// is initialised before any DataLoader calls start on it.
		AdTask(Tools.checkNet(context)>0, 1,"addlooknum");
		mLoading.init();
		
		//记录反馈按钮
		btnCwfk2 = (TextView)findViewById(R.id.btnCwfk2);
		btnCwfk2.setOnClickListener(new View.OnClickListener()
		{	
		@Override
		public void onClick(View v) 
		{
			UMFeedbackService.openUmengFeedbackSDK(WaitingBusDetailActivity.this);
		}
		
		});
		//历史查询反馈按钮
		btnhistory=(TextView)findViewById(R.id.btnhistory);
		btnhistory.setOnClickListener(new View.OnClickListener()
		{	
		@Override
		public void onClick(View v) 
		{
			Intent intent = new Intent();
		    intent.setClass(WaitingBusDetailActivity.this, HistoryActivity.class);
		    startActivity(intent);
		}
		});

		// Route record from the caller. When it is missing, only an error toast is shown: no views
		// are filled, no load runs and only the feedback and history buttons get listeners.
		final com.zenneria.entity.WaitingBusInfo info = (com.zenneria.entity.WaitingBusInfo)getIntent().getSerializableExtra("WaitingBusInfo");

		if(info != null)
		{
			TextView txtName = (TextView)findViewById(R.id.Name);
			TextView txtDirection = (TextView)findViewById(R.id.Direction);
			TextView txtStop = (TextView)findViewById(R.id.Stop);
			txtBusPosition = (TextView)findViewById(R.id.BusPosition);
			TextView txtRunningTime = null;
			
			txtName.setText(info.getFormatRoutingName());
			txtDirection.setText("开往：" + info.getEndStopName() + "方向");
			txtStop.setText("候车站：" + info.getStopName());
			txtRunningTime = (TextView)findViewById(R.id.RunningTime);
			txtRunningTime.setText("运营时间：" + info.getRunningTime());
			txtName.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Opens route detail with this route's id and the Work flag '0'.
					long id=info.RoutingId;
					Intent intent = new Intent("intent.action.ROUTING");
					Bundle bundle = new Bundle();
					bundle.putChar("Work",'0');
					bundle.putLong("RoutingId",id);
					intent.setClass(WaitingBusDetailActivity.this, RoutingDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// 刷新
			showActionButton("刷新", new View.OnClickListener() {
				public void onClick(View view) {					
					new DataLoader(info)
					.execute();
				}
			});			
			
			new DataLoader(info)
			.execute();
			
			//收藏历史线路 
			MyDataHelper mMDH = new MyDataHelper( this );
			// Every time this screen opens with a record, the route is added to history.
			mMDH.appendHistoryBus(info.RoutingId, info.getFormatRoutingName(), info.getDirection(), info.getEndStopName(), info.getStopPosition(), info.getStopName(), info.getRunningTime());	
			//分享
			btnShare = (TextView) findViewById(R.id.btnshare);
			btnShare.setOnClickListener(new View.OnClickListener()
					{
						
						public void onClick(View v) 
						{
							// Uses whatever the last load left in mBusPosition, so sharing before
							// a load finishes sends an empty position.
							String conment = "我在<" + info.getStopName() + ">等开往<" + info.getEndStopName() + ">方向的<" + info.getFormatRoutingName() + ">车的" + mBusPosition + ".使用《郑州公交查询》分享。";
							//分享内容
							UMSocialService controller = UMServiceFactory.getUMSocialService("Android", RequestType.SOCIAL);
							controller.setShareContent(conment);
							SocializeConfig socializeConfig = new SocializeConfig();
							socializeConfig.setPlatforms(SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);
							socializeConfig.setDefaultShareLocation(false);
							controller.setConfig(socializeConfig);
							controller.openShare( context, false);//弹出分享界面
						}
							
					}
				);
			//添加候车路线地址按钮
			btnaddwaitbus = (TextView) findViewById(R.id.btnaddwaitbus);
			btnaddwaitbus.setOnClickListener(new View.OnClickListener()
					{
						
						public void onClick(View v) 
						{
							MyDataHelper mMDH = new MyDataHelper( WaitingBusDetailActivity.this ); 
							// A false result is shown to the user as the route already being
							// saved.
							boolean result=mMDH.appendWaitingBus(info.RoutingId, info.getFormatRoutingName(), info.getDirection(), info.getEndStopName(), info.getStopPosition(), info.getStopName(), info.getRunningTime());	
							if(result)
							{
								Toast.makeText(WaitingBusDetailActivity.this,"添加成功！", Toast.LENGTH_LONG).show();
							}
							else
							{
								Toast.makeText(WaitingBusDetailActivity.this,"线路已收藏！", Toast.LENGTH_LONG).show();

							}
						}	
					}
				);
		}
		else
		{			
			Toast.makeText(this, "读取线路数据失败！", Toast.LENGTH_LONG).show();
		}
		
	}
	
	
    
	private TaskListener mLoadAdDataListener = new TaskAdapter() {		
		@Override
		public void onPreExecute(GenericTask task){

		}
		
		@Override
		public void onPostExecute(GenericTask task,
								  TaskResult result) {
		}
	};
	@Override
	public void onLoadDataFail() {
		mLoading.done();
		txtBusPosition.setText("抱歉，获取车辆运行位置信息失败！\n\n您可以点击\"刷新\"按钮重试。");
	}

	@Override
	public void onLoadDataComplete() {
		mLoading.done();
		txtBusPosition.setText(mBusPosition);
	}
	
	@Override
	public void onAdShow(int adHeight)
	{
		RelativeLayout layMain = (RelativeLayout)findViewById(R.id.layOutput);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)layMain.getLayoutParams();
		// The bottom margin leaves room for the ad plus 5 px; an ad height of 50 gives a margin of
		// 55.
		lp.setMargins(10, 10, 10, adHeight + 5);
		layMain.setLayoutParams(lp);
	}
	
	
	  /**
	   * Returns the page body as text, with each line trimmed and ended with \n, read in the
	   * platform default charset. Any IOException during connect or read is logged and turned into
	   * a null return rather than thrown.
	   */
	  public static String getResourceInputStream(String resourceURL) throws IOException {
		  
		  StringBuilder buffer = new StringBuilder();
		  
		  try {
		    URL url = new URL(resourceURL);
		    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		    
		    //设置连接超时时间
		    connection.setConnectTimeout(CONNECTION_TINEOUT);
		    //设置从主机读取数据超时
		    connection.setDoInput(true);
		    connection.setReadTimeout(READ_TINEOUT);
		    // The Referer is the request URL itself.
		    connection.setRequestProperty("Referer", resourceURL);
		    
		    // 得到输入流
		    InputStream input = connection.getInputStream();
		    InputStreamReader isr = new InputStreamReader(input);
		    BufferedReader reader = new BufferedReader(isr);
		    String temp;
		    while((temp=reader.readLine())!=null){
		    	buffer.append(temp.trim()).append("\n");
		    }
		  } catch (IOException e) {
			  Log.e("", "Open Connection Error:" + e);
		    return null;
		  }
		  
		  return buffer.toString();
	  }
	  //广告调用代码
	public void  AdTask(boolean isNetWork,int linkno,String urlparam)
	{
		 // Without a network, only a click request ('addclicknum') tells the user; a view request
		 // is dropped silently.
		 if (isNetWork == true) 
		 {
			 {// 下载任务
				GetlinksTask task = new GetlinksTask(context);
		        TaskParams param = new TaskParams();
		        // The listener's callbacks are empty, so this class does not use the task's
		        // outcome.
		        task.setListener(mLoadAdDataListener);
		        param.put("adsno",3);
		        param.put("linkno",linkno);
		        param.put("urlparam",urlparam);
		        task.execute(param);
			 }  

	        
	        if(urlparam.equals("addclicknum"))
	        {
	        	looktype=2;
	        }
	        else
	        {
	        	looktype=1;
	        }
		}
		else
		{
			if(urlparam.equals("addclicknum"))
	        {
				Toast.makeText(context,"请连接网络后再下载", Toast.LENGTH_LONG).show();
		    }
		}

		
	}  
	
	/**
	 * Loads the waiting info for one route off the UI thread: mLoading starts before the work and
	 * a status code is sent after it.
	 */
	private class DataLoader extends AsyncTask<Void, Void, Integer> {
		private com.zenneria.entity.WaitingBusInfo m_waitingBusInfo = null;
		private boolean result = true;
		
		public DataLoader ( com.zenneria.entity.WaitingBusInfo waitingBusInfo ) {
			m_waitingBusInfo = waitingBusInfo;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			String url;
			String routingName = m_waitingBusInfo.getFormatRoutingName();
			// Site route names differ from the formatted ones. Any name containing Y807 is cut to
			// Y807 (e.g. 'Y807·' becomes 'Y807'), and '101路' becomes '101'.
			if(routingName.contains("Y807"))
			{
				routingName = "Y807";
			}
			if(routingName.equals("101路"))
			{
				routingName = "101";
			}
			
			try {
				url = String.format(
						URL_SCHEMA,
						URLEncoder.encode(routingName, "UTF8"),
						m_waitingBusInfo.getDirection(),
						URLEncoder.encode(m_waitingBusInfo.getEndStopName(), "UTF8"),
						m_waitingBusInfo.getStopPosition(),
						URLEncoder.encode(m_waitingBusInfo.getStopName(), "UTF8")
				);
				Log.i("URL", url);
			} catch (UnsupportedEncodingException ex) {
				Logger.getLogger(WaitingBusDetailActivity.class.getName()).log(Level.SEVERE, null, ex);
				// This branch ends the load with result still true.
				return 0;
			}
			
			try {
				String content = getResourceInputStream(url);
				
				// A failed fetch stores the retry message as the position. result stays true, so
				// this text reaches the view through the success code.
				if(content == null){
					mBusPosition = "抱歉，获取车辆运行位置信息失败！\n\n您可以点击\"刷新\"按钮重试。";
					return 0;
				}

				// Lazily captures everything between the waiting-info label plus <br> and the
				// first <br><br>. With no match, mBusPosition keeps its previous value.
				Pattern pattern = Pattern.compile("候车信息：<br>([\\w\\W]+?)<br><br>");
				Matcher matcher = pattern.matcher(content);
				if(matcher.find()){
					// Double spaces are removed, a <br> before 注 becomes a blank line and every
					// other <br> becomes ；. For example, 'A<br>B<br>注x' gives 'A；B\n\n注x'.
					mBusPosition = ("候车信息：" + matcher.group(1).replace("  ", "").replace("<br>注", "\n\n注").replace("<br>", "；"));
				}
				
			} catch (IOException e) {
				result = false;
			}
			
			return 0;
		}
		
		@Override
		protected void onPreExecute() {
			mLoading.start();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// this.result is the IOException flag, not the parameter, which doInBackground always
			// sets to 0.
			if(this.result){
				sendMessage(257);
			} else {
				sendMessage(258);
			}
		}

	}

}
