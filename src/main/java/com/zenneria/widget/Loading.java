/*
 * Full-screen loading overlay. init inflates the indicator layout and adds it, hidden, over the
 * hosting Activity's content; start and done then show and hide it, and start can set the message
 * text first. init must run before any start or done call, because those calls use the view and
 * text field that init creates. Calling init again does nothing.
 */
package com.zenneria.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneria.zzbus.R;

/**
 * 继承自RelativeLayout的Loading控件.
 * 此控件贯穿于整个Activity.
 * 通过动态添加view的方式达到Loading view覆盖在相应的Activity上.
 *
 */
public class Loading extends RelativeLayout {
	private View mView;
	private boolean mInited = false;
	private TextView mTxtMsg = null;
	/**
	 * Kept from the constructor and cast to Activity in init, so the widget must be built with an
	 * Activity context.
	 */
	private Context mContext;
	
	/**
	 * Constructor.
	 * 
	 * @param context the Context.
	 */
	public Loading(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Constructor.
	 * 
	 * @param context the Context.
	 * @param aSet attributes.
	 */
	public Loading(Context context, AttributeSet aSet) {
		super(context, aSet);
		mContext = context;
	}
	
	/**
	 * 初始化mView变量.
	 */
	public void init() {
		if(!mInited) {
	        LayoutParams param = new RelativeLayout.LayoutParams(
	                LayoutParams.FILL_PARENT, 
	                LayoutParams.FILL_PARENT);
	        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Inflated with no parent; addContentView then attaches it with FILL_PARENT params so
	        // it covers the whole Activity.
	        mView = inflater.inflate(R.layout.fullscreen_loading_indicator, null); 
	        ((Activity)mContext).addContentView(mView, param);
	        mView.setVisibility(View.GONE);
	        mTxtMsg = (TextView)mView.findViewById(R.id.txtMsg);
	        mInited = true;
		}
	}
	
	/**
	 * 启动Loading.
	 */
	public void start() {
		mView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 启动Loading.
	 *  param msg Loading提示信息文字 
	 */
	public void start(String msg) {
		mTxtMsg.setText(msg);
		start();
	}
	
	/**
	 * 启动Loading.
	 *  param resId Loading提示信息文字的ID
	 */
	public void start(int resId) {
		mTxtMsg.setText(resId);
		start();
	}
	
	/**
	 * 完成Loading.
	 */
	public void done() {
		mView.setVisibility(View.GONE);
	}
}
