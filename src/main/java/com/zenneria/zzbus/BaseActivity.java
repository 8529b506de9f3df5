/*
 * Activities extend it to share the header helpers and a main-thread Handler: a background loader
 * calls sendMessage, and handleMessage then runs the matching hook on the main thread, where
 * subclasses override it.
 */
package com.zenneria.zzbus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenneria.widget.Loading;

/**
 * Base of every screen: the header (caption, back and action buttons), the Loading overlay and the
 * load messages 257 (complete) and 258 (failed) that background loaders send to the main thread.
 */
public class BaseActivity extends Activity {
	protected Loading mLoading = null;

	/**
	 * Created with the activity on the main thread, so the handler is bound to the main looper;
	 * any what other than 257 and 258 is ignored.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 257) {
				onLoadDataComplete();
			} else if (msg.what == 258) {
				onLoadDataFail();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoading = new Loading(this);
	}

	public void setCaption(String caption) {
		((TextView) findViewById(R.id.txtCaption)).setText(caption);
	}

	/**
	 * Needs a layout with btnBack already set; the back button only finishes this activity.
	 */
	public void showBackButton(boolean show) {
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(show ? View.VISIBLE : View.GONE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void showActionButton(String text, View.OnClickListener listener) {
		TextView btnAction = (TextView) findViewById(R.id.btnAction);
		btnAction.setText(text);
		btnAction.setVisibility(View.VISIBLE);
		btnAction.setOnClickListener(listener);
	}

	public void sendMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}

	public void onLoadDataComplete() {
	}

	public void onLoadDataFail() {
	}

	public void onAdShow(int adHeight) {
	}
}
