/*
 * Serves as the app's home screen. On creation it makes sure the bundled database is current, then
 * wires seven menu rows so they highlight while touched and open other screens when clicked.
 * Database setup compares a version number read from a raw resource with the one last stored in
 * preferences, and reinstalls when the bundled one is newer or the database check fails. A static
 * flag makes that setup run once per process. The Back key needs two presses within two seconds to
 * leave. The options menu toggles a push flag, opens the station map, or ends the process.
 */
package com.zenneria.zzbus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends BaseActivity {
	// 记录是否已经按过一次back键
	private boolean mIsExit;
	private SharedPreferences sp;

	/**
	 * Static, so it is shared by every instance in the process and never reset: a recreated
	 * activity skips the version check once one setup has succeeded.
	 */
	private static boolean isInit = false;
	private static final String PREFS_NAME = "profile";
	/**
	 * Holds the database version last installed; a missing key reads as 0.
	 */
	private static final String KEY_DBVER = "db_ver";

	private LinearLayout layWaiting = null;
	private LinearLayout layRouting = null;
	private LinearLayout layStop = null;
	private LinearLayout layChange = null;
	private LinearLayout layHistory = null;
	private LinearLayout layAbout = null;
	private LinearLayout layBusnews = null;

	private int mClientWidth = 0;

	// 初始化数据库
	public synchronized void initDatabase(Context context)
			throws NumberFormatException, IOException {
		if (!isInit) {// 初始化数据库
			InputStream inputStream = context.getResources().openRawResource(
					R.raw.db_ver);
			// One read of at most 16 bytes, so the version text must fit in 16 bytes; unfilled
			// bytes stay zero, and trim() strips them along with whitespace, e.g. "3\n" plus zeros
			// becomes "3".
			byte[] buffer = new byte[16];
			int dbver = 0;
			// An empty resource makes read return -1, leaving dbver at 0.
			if (inputStream.read(buffer) > 0) {
				String s = new String(buffer);

				// Text that is not an integer throws NumberFormatException, which onCreate reports
				// and then finishes the activity.
				dbver = Integer.valueOf(s.trim());
			}
			inputStream.close();
			SharedPreferences pre = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			int oldver = pre.getInt(KEY_DBVER, 0);
			DatabaseHelper dbhelp = new DatabaseHelper(this);
			// Reinstalls unless the bundled version is no newer and the existing database passes
			// its check, e.g. dbver 5 and oldver 4 reinstalls and stores 5, while 5 and 5 with a
			// good database skips.
			if (!(dbver <= oldver && dbhelp.checkDataBase())) {
				dbhelp.initDataBase();
				SharedPreferences.Editor e = pre.edit();
				// The new version is stored only after initDataBase returns without throwing, so a
				// failed install is retried on the next launch.
				e.putInt(KEY_DBVER, dbver);
				e.commit();
			}
			// Set only on success; an exception leaves it false so a later onCreate tries again.
			isInit = true;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// 初始化友盟统计分析
		MobclickAgent.setAutoLocation(false);
		// 初始化更新
		try {
			UmengUpdateAgent.setUpdateOnlyWifi(false); // 在非Wi-Fi网络环境下也进行更新提醒
			UmengUpdateAgent.update(this);
		} catch (Exception ex) {
			Log.e("更新失败", ex.toString());
		}

		// A separate preferences file holds the "autopost" flag written by the options menu.
		sp = getSharedPreferences("zzbus_push", Context.MODE_PRIVATE);
		Display disp = getWindowManager().getDefaultDisplay();
		mClientWidth = disp.getWidth();

		// 初始化数据库
		try {
			// Runs before any row is wired; each failure branch finishes the activity and returns,
			// so listeners are never set.
			initDatabase(this);
		} catch (NumberFormatException e) {
			Toast.makeText(this, "读取版本信息失败，软件无法继续运行。", Toast.LENGTH_LONG)
					.show();
			// 关闭软件
			finish();
			return;
		} catch (IOException e) {
			Toast.makeText(this, "初始化数据失败，软件无法继续运行。", Toast.LENGTH_LONG)
					.show();
			// 关闭软件
			finish();
			return;
		} catch (Exception e) {
			Log.e("初始化错误", e.toString());
			Toast.makeText(this, "初始化数据失败，软件无法继续运行。", Toast.LENGTH_LONG)
					.show();
			// 关闭软件
			finish();
			return;
		}

		layWaiting = (LinearLayout) findViewById(R.id.layWaiting);
		// Each row gets its own touch listener for highlighting and its own click listener for
		// navigation.
		layWaiting.setOnTouchListener(new OnRowTouched());
		layWaiting.setOnClickListener(new OnRowClicked());
		layRouting = (LinearLayout) findViewById(R.id.layRouting);
		layRouting.setOnTouchListener(new OnRowTouched());
		layRouting.setOnClickListener(new OnRowClicked());
		layStop = (LinearLayout) findViewById(R.id.layStop);
		layStop.setOnTouchListener(new OnRowTouched());
		layStop.setOnClickListener(new OnRowClicked());
		layChange = (LinearLayout) findViewById(R.id.layChange);
		layChange.setOnTouchListener(new OnRowTouched());
		layChange.setOnClickListener(new OnRowClicked());
		layHistory = (LinearLayout) findViewById(R.id.layHistory);
		layHistory.setOnTouchListener(new OnRowTouched());
		layHistory.setOnClickListener(new OnRowClicked());
		layAbout = (LinearLayout) findViewById(R.id.layAbout);
		layAbout.setOnTouchListener(new OnRowTouched());
		layAbout.setOnClickListener(new OnRowClicked());
		layBusnews = (LinearLayout) findViewById(R.id.layBusnews);
		layBusnews.setOnTouchListener(new OnRowTouched());
		layBusnews.setOnClickListener(new OnRowClicked());

	}

	public static boolean checkNet(Context context) {
		boolean resCode = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager != null) {

				NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()
						&& networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					resCode = true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return resCode;
	}

	/**
	 * Shows the selected colour on finger down and the normal colour on finger up. Returning false
	 * leaves the event unconsumed, so the click listener still fires.
	 */
	private class OnRowTouched implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent me) {
			if (me.getAction() == MotionEvent.ACTION_DOWN) {
				view.setBackgroundColor(getResources().getColor(
						R.color.bg_row_selected));
			}

			if (me.getAction() == MotionEvent.ACTION_UP) {
				view.setBackgroundColor(getResources().getColor(
						R.color.bg_row_normal));
			}
			return false;
		}
	}

	private class OnRowClicked implements View.OnClickListener {
		@Override
		public void onClick(View view) {

			// The clicked view's id is compared with every row's id in turn; each matching branch
			// starts its own screen.
			if (view.getId() == layWaiting.getId()) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, WaitingBusActivity.class);
				startActivity(intent);
			}
			if (view.getId() == layRouting.getId()) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, RoutingActivity.class);
				startActivity(intent);
			}
			if (view.getId() == layStop.getId()) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, StopActivity.class);
				startActivity(intent);
			}
			if (view.getId() == layChange.getId()) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, ChangeActivity.class);
				startActivity(intent);
			}

			if (view.getId() == layHistory.getId()) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, HistoryActivity.class);
				startActivity(intent);
			}

			if (view.getId() == layAbout.getId()) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, AboutActivity.class);
				startActivity(intent);
			}

			if (view.getId() == layBusnews.getId()) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, PlayGameActivity.class);
				startActivity(intent);
			}

		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean ret;
		// Only the down event of Back is consumed here; every other key event, including Back's up
		// event, goes to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exit();
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}

		return ret;

	}

	private void exit() {
		// The first press sets the flag, shows a hint and schedules a message after 2000 ms that
		// clears the flag. A second press inside that window goes to the launcher and ends the
		// process.
		if (!mIsExit) {
			mIsExit = true;
			Toast.makeText(getApplicationContext(), "再按一次返回退出",
					Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// Brings the home screen forward before System.exit, so the launcher is what remains
			// visible.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}
	}

	// 刷新BACK按钮的effect
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Resets the flag, so a Back press after two seconds counts as a first press again.
			mIsExit = false;
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		// 创建4个菜单项
		menu.add(0, 1, 0, "开启推送");
		// Item ids 1 to 4 match the cases in onOptionsItemSelected; the last argument sets display
		// order.
		menu.add(0, 2, 0, "关闭推送");
		menu.add(0, 3, 1, "火车站站位图");
		menu.add(0, 4, 2, "退出");

		// 返回真值，菜单显示
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean iscall = true;
		// Returns true for the four known ids and false for any other, leaving unknown items to
		// other handlers.
		switch (item.getItemId()) {
		case 1:
			SharedPreferences.Editor e = sp.edit();
			e.putBoolean("autopost", true);
			// commit() writes synchronously before the menu closes.
			e.commit();
			break;
		case 2:
			SharedPreferences.Editor e2 = sp.edit();
			e2.putBoolean("autopost", false);
			e2.commit();
			break;
		case 3:
			Intent about = new Intent();
			about.setClass(MainActivity.this, TrainStationMapActivity.class);
			startActivity(about);
			break;
		case 4:
			// 结束当前进程
			int nPid = android.os.Process.myPid();
			// Kills this process outright, without the usual activity shutdown callbacks.
			android.os.Process.killProcess(nPid);
			break;
		default:
			iscall = false;
			break;

		}

		return iscall;
	}

}
