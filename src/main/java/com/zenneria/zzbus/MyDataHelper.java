/*
 * Wraps one private SQLite file, mynewdata.db, that holds four tables: buses being waited for,
 * ride history, bus news and ads. The constructor creates each table if it is absent. Each public
 * method then opens its own handle through getDb, runs one insert, query, update or delete, and
 * closes the handle, so no connection or cursor outlives a call. Waiting and history rows share
 * one column layout and are both read into WaitingBusInfo. News rows become BusNewsInfo and ad
 * rows become TEStbusAdInfo, each built straight from a cursor whose columns are listed in a fixed
 * order here.
 */
package com.zenneria.zzbus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.zenneria.entity.BusNewsInfo;
import com.zenneria.entity.TEStbusAdInfo;
import com.zenneria.entity.WaitingBusInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyDataHelper {

	/**
	 * Used only to open the database file in getDb; it is held for the helper's whole life.
	 */
	private Context mActivity;

	public MyDataHelper(Context mContext) {
		mActivity = mContext;
		// Every statement below uses IF NOT EXISTS, so building the helper again on an existing
		// file leaves stored rows untouched.
		SQLiteDatabase db = getDb();
		// The UK_ROUTING key stores one route, direction, terminus and stop position only once; a
		// second insert with the same four values is rejected, and appendWaitingBus returns false.
		String CREATE_TABLE_WAITINGBUS = "CREATE TABLE IF NOT EXISTS waitingbus (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, routing_id INTEGER NOT NULL,routing_name VARCHAR(16) NOT NULL, direction bit NOT NULL, end_stop VARCHAR(64) NOT NULL, stop_position INTEGER, stop_name VARCHAR(64) NOT NULL, running_time VARCHAR(64) NOT NULL, CONSTRAINT \"UK_ROUTING\" UNIQUE (\"routing_name\", \"direction\", \"end_stop\", \"stop_position\"))";
		db.execSQL(CREATE_TABLE_WAITINGBUS);
		String HISTORY_TABLE_WAITINGBUS = "CREATE TABLE IF NOT EXISTS historybus (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, routing_id INTEGER NOT NULL,routing_name VARCHAR(16) NOT NULL, direction bit NOT NULL, end_stop VARCHAR(64) NOT NULL, stop_position INTEGER, stop_name VARCHAR(64) NOT NULL, running_time VARCHAR(64) NOT NULL, CONSTRAINT \"UK_ROUTING\" UNIQUE (\"routing_name\", \"direction\", \"end_stop\", \"stop_position\"))";
		db.execSQL(HISTORY_TABLE_WAITINGBUS);
		String CREATE_TABLE_BUSNEWS = "CREATE TABLE IF NOT EXISTS busnews (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, title VARCHAR(50) NOT NULL,url VARCHAR(30) NOT NULL,  conment VARCHAR(500), CONSTRAINT \"UK_BUSNEWS\" UNIQUE (\"title\", \"url\", \"conment\"))";
		db.execSQL(CREATE_TABLE_BUSNEWS);
		 // Unlike the other tables, the ad id has no AUTOINCREMENT: the caller supplies it through
		 // appendAd, and getAd looks ads up by it.
		 String sql_ad="CREATE TABLE IF NOT EXISTS ad (id INTEGER PRIMARY KEY " +
		 		"NOT NULL,Adsno INTEGER NOT NULL,Openmode INTEGER NOT NULL, OpenContent " +
		 		"VARCHAR(100),Picture VARCHAR(50),Content VARCHAR(500), AdsType INTEGER NOT NULL, " +
		 				"WaitTime INTEGER, NextTime INTEGER,Starttime DATETIME,Endtime DATETIME," +
		 				"CONSTRAINT \"UK_POLICE\" UNIQUE (\"id\", \"OpenContent\", \"Picture\", \"Content\"))";
		 db.execSQL(sql_ad);
		db.close();
	}

	// 添加等车信息
	public boolean appendWaitingBus(WaitingBusInfo bus)
			throws SQLiteConstraintException {
		// The Id of bus is not passed on, since the table assigns a new id to each inserted row.
		return appendWaitingBus(bus.RoutingId, bus.RoutingName, bus.Direction,
				bus.EndStopName, bus.StopPosition, bus.StopName, bus.RunningTime);
	}

	// 插入 要坐的车
	public boolean appendWaitingBus(long RoutingId, String RoutingName,
			short Direction, String EndStopName, int StopPosition,
			String StopName, String RunningTime)
			throws SQLiteConstraintException {
		long id = -1L;
		ContentValues cv = new ContentValues();
		cv.put("routing_id", RoutingId);
		cv.put("routing_name", RoutingName);
		cv.put("direction", Direction);
		cv.put("end_stop", EndStopName);
		cv.put("stop_position", StopPosition);
		cv.put("stop_name", StopName);
		cv.put("running_time", RunningTime);
		SQLiteDatabase db = getDb();
		// insert yields the new row id, or -1 when a constraint such as UK_ROUTING rejects the
		// row; AUTOINCREMENT ids start at 1, so any result below 1 counts as failure.
		id = db.insert("waitingbus", "", cv);
		db.close();
		return (id < 1L) ? false : true;
	}

	// 查找等车信息，不足9条时用空记录补齐
	public ArrayList<WaitingBusInfo> getWaitingBus() {
		ArrayList<WaitingBusInfo> list = new ArrayList<WaitingBusInfo>();
		SQLiteDatabase db = getDb();
		int nCount = 0;
		String columns[] = new String[] { "id", "routing_id", "routing_name",
				"direction", "end_stop", "stop_position", "stop_name",
				"running_time" };
		Cursor cursor = db.query("waitingbus", columns, null, null, null, null,
				"id asc");
		while (cursor.moveToNext()) {
			WaitingBusInfo bus = new WaitingBusInfo(cursor);
			list.add(bus);
			nCount++;
		}
		cursor.close();

        // Pads the list with placeholders whose Id is 0 until it holds 9 entries: 3 stored rows
        // get 6 placeholders, while 12 stored rows give 12 entries and no padding. Id 0 marks a
        // placeholder because AUTOINCREMENT never assigns it.
        for(int i=nCount;i<9;i++){
        	WaitingBusInfo wa=new WaitingBusInfo();
        	wa.Id=0L;
        	list.add(wa);
        }
		db.close();
		return list;
	}

	// 根据Id获取等车信息的一组属性
	public WaitingBusInfo getWaitingBus(Long id) {
		String columns[] = new String[] { "id", "routing_id", "routing_name",
				"direction", "end_stop", "stop_position", "stop_name",
				"running_time" };
		// A null id throws here, before the database is opened; an id with no row makes the method
		// return null.
		String selectionArgs[] = new String[] { id.toString() };
		SQLiteDatabase db = getDb();
		Cursor cursor = db.query("waitingbus", columns, "id=?", selectionArgs,
				null, null, "id asc");

		WaitingBusInfo bus = null;
		if (cursor.moveToNext()) {
			bus = new WaitingBusInfo(cursor);
		}
		cursor.close();
		db.close();
		return bus;
	}

	//根据Id删除数据代表等车信息
	public void deleteWaitingBus(Long id) {
		String selectionArgs[] = new String[] { id.toString() };
		SQLiteDatabase db = getDb();
		// Deleting an id that has no row changes nothing and reports nothing.
		db.delete("waitingbus", "id=?", selectionArgs);
		db.close();
	}
	
	//添加历史乘车信息
	public boolean appendHistoryBus(WaitingBusInfo bus)
			throws SQLiteConstraintException {
		return appendHistoryBus(bus.RoutingId, bus.RoutingName, bus.Direction,
				bus.EndStopName, bus.StopPosition, bus.StopName, bus.RunningTime);
	}
	
	//插入历史乘车信息
	public boolean appendHistoryBus(long RoutingId, String RoutingName,
			short Direction, String EndStopName, int StopPosition,
			String StopName, String RunningTime)
			throws SQLiteConstraintException {
		long id = -1L;
		ContentValues cv = new ContentValues();
		cv.put("routing_id", RoutingId);
		cv.put("routing_name", RoutingName);
		cv.put("direction", Direction);
		cv.put("end_stop", EndStopName);
		cv.put("stop_position", StopPosition);
		cv.put("stop_name", StopName);
		cv.put("running_time", RunningTime);
		SQLiteDatabase db = getDb();
		// SQLite matches table names without regard to case, so Historybus reaches the historybus
		// table created in the constructor.
		id = db.insert("Historybus", "", cv);
		db.close();
		return (id < 1L) ? false : true;
	}
	
	//查询历史乘车信息
	public ArrayList<WaitingBusInfo> getHistoryBus() {
		ArrayList<WaitingBusInfo> list = new ArrayList<WaitingBusInfo>();
		SQLiteDatabase db = getDb();
		int nCount = 0;
		String columns[] = new String[] { "id", "routing_id", "routing_name",
				"direction", "end_stop", "stop_position", "stop_name",
				"running_time" };
		// Rows come back newest first by descending id, and unlike getWaitingBus the list is not
		// padded, so it can be empty.
		Cursor cursor = db.query("Historybus", columns, null, null, null, null,
				"id desc");
		while (cursor.moveToNext()) {
			WaitingBusInfo bus = new WaitingBusInfo(cursor);
			list.add(bus);
			nCount++;
		}
		cursor.close();
		db.close();
		return list;
	}
	
	//根据id查询历史乘车信息
	public WaitingBusInfo getHistoryBus(Long id) {
		String columns[] = new String[] { "id", "routing_id", "routing_name",
				"direction", "end_stop", "stop_position", "stop_name",
				"running_time" };
		String selectionArgs[] = new String[] { id.toString() };
		SQLiteDatabase db = getDb();
		Cursor cursor = db.query("Historybus", columns, "id=?", selectionArgs,
				null, null, "id asc");

		WaitingBusInfo bus = null;
		if (cursor.moveToNext()) {
			bus = new WaitingBusInfo(cursor);
		}
		cursor.close();
		db.close();
		return bus;
	}
	
	//根据id删除历史乘车信息
	public void deleteHistoryBus(Long id) {
		String selectionArgs[] = new String[] { id.toString() };
		SQLiteDatabase db = getDb();
		db.delete("Historybus", "id=?", selectionArgs);
		db.close();
	}
	//删除所有历史乘车信息
	public void deleteAllHistoryBus() {
		String selectionArgs[] = new String[] {};
		SQLiteDatabase db = getDb();
		// With an empty where clause, SQLiteDatabase.delete leaves out the WHERE part, so every
		// history row is removed.
		db.delete("Historybus", "", selectionArgs);
		db.close();
	}
	

	// 添加公交信息
	public boolean appendBusNews(BusNewsInfo bus)
			throws SQLiteConstraintException {
		return appendBusNews(bus.Title, bus.Url, bus.Conment);
	}

	// 添加公交信息
	public boolean appendBusNews(String Title, String Url, String Conment)
			throws SQLiteConstraintException {
		long id = -1L;
		ContentValues cv = new ContentValues();
		cv.put("title", Title);
		cv.put("url", Url);
		cv.put("conment", Conment);
		SQLiteDatabase db = getDb();
		// The unique key on title, url and conment means that an identical news item inserts
		// nothing, and the method returns false.
		id = db.insert("BusNews", "", cv);
		db.close();
		return (id < 1L) ? false : true;
	}

	// 更新公交信息
	public void updateBusNews(String Url, String Conment)
			throws SQLiteConstraintException {
		long id = -1L;
		ContentValues cv = new ContentValues();
		cv.put("conment", Conment);
		SQLiteDatabase db = getDb();
		// Changes conment on every row whose url matches; when no row matches, nothing is inserted
		// and the caller is not told.
		id = db.update("BusNews", cv, "url=?", new String[] { Url });
		db.close();
	}

	// 查询公交信息
	public ArrayList<BusNewsInfo> getBusNews() {
		ArrayList<BusNewsInfo> list = new ArrayList<BusNewsInfo>();
		SQLiteDatabase db = getDb();
		int nCount = 0;
		String columns[] = new String[] { "id", "title", "url", "conment" };
		Cursor cursor = db.query("BusNews", columns, null, null, null, null,
				"id asc");
		while (cursor.moveToNext()) {
			BusNewsInfo bus = new BusNewsInfo(cursor);
			list.add(bus);
			nCount++;
		}
		cursor.close();
		db.close();
		return list;
	}

	// 根据URL获取值
	public BusNewsInfo getBusNewsValue(String url) {
		String columns[] = new String[] { "id", "title", "url", "conment" };
		String selectionArgs[] = new String[] { url };
		SQLiteDatabase db = getDb();
		// If several rows share the url, ascending id order makes the oldest one the result.
		Cursor cursor = db.query("BusNews", columns, "url=?", selectionArgs,
				null, null, "id asc");

		BusNewsInfo bus = null;
		if (cursor.moveToNext()) {
			bus = new BusNewsInfo(cursor);
		}
		cursor.close();
		db.close();
		return bus;
	}
	
	
	// 时间转换成时间字符串
	private String DatetoString(Date date){
		// The zero-padded 24-hour pattern uses the default time zone, and its strings sort in time
		// order as plain text; this is the form stored in the Starttime and Endtime columns.
		SimpleDateFormat  sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datestr = sdf.format(date);
		return datestr;
	}
	
	// 添加广告
	public boolean appendAd(TEStbusAdInfo tebus)
			throws SQLiteConstraintException {
		// Both times go through DatetoString, so mStarttime and mEndtime must be non-null Date
		// values.
		return appendAd(tebus.mId, tebus.mAdsno, tebus.mOpenmode,
				tebus.mOpenContent,tebus.mPicture,tebus.mContent,
				tebus.mAdsType,tebus.mWaitTime,tebus.mNextTime,
				DatetoString(tebus.mStarttime),DatetoString(tebus.mEndtime));
	}

	// 添加广告
	public boolean appendAd(int Id,int Adsno, int Openmode, String OpenContent,String Picture,String Content,
			int AdsType,int WaitTime,int NextTime,String Starttime,String Endtime)
			throws SQLiteConstraintException {
		ContentValues cv = new ContentValues();
		cv.put("id", Id);
		cv.put("Adsno", Adsno);
		cv.put("Openmode", Openmode);
		cv.put("OpenContent", OpenContent); //链接地址
		cv.put("Picture", Picture);//图片
		cv.put("Content", Content);//内容
		cv.put("AdsType", AdsType);//广告类型
		cv.put("WaitTime", WaitTime);//等待时间
		cv.put("NextTime", NextTime);//间隔时间
		cv.put("Starttime", Starttime);
		cv.put("Endtime", Endtime);
		SQLiteDatabase db = getDb();
		// insert returns -1 when the primary key already holds this id.
		long rowId = db.insert("ad", "", cv);
		db.close();
		return  rowId != -1L;
	}

	// 查询某广告位的全部广告
	public ArrayList<TEStbusAdInfo> getAllAd(int mAdsno) {
		ArrayList<TEStbusAdInfo> list = new ArrayList<TEStbusAdInfo>();
		SQLiteDatabase db = getDb();
		// The slot number is bound as text. SQLite applies the integer affinity of Adsno to it for
		// the comparison, and the lower-case adsno matches the column because column names ignore
		// case.
		String selectionArgs[] = new String[] { mAdsno+"" };
		String columns[] = new String[] { "id", "Adsno", "Openmode", "OpenContent", 
				"Picture","Content","AdsType","WaitTime","NextTime","Starttime","Endtime"};
		Cursor cursor = db.query("ad", columns, "adsno=?", selectionArgs,null, null,"id asc");
		while (cursor.moveToNext()) {
			TEStbusAdInfo tebus=new TEStbusAdInfo(cursor);
			list.add(tebus);
		}
		cursor.close();
		db.close();
		return list;
	}

	// 根据Id获取广告的一组属性
	public TEStbusAdInfo getAd(Long id) {
		String columns[] = new String[] {"id", "Adsno", "Openmode", "OpenContent", 
				"Picture","Content","AdsType","WaitTime","NextTime","Starttime","Endtime" };
		String selectionArgs[] = new String[] { id.toString() };
		SQLiteDatabase db = getDb();
		Cursor cursor = db.query("ad", columns, "id=?", selectionArgs,null, null, "id asc");
		TEStbusAdInfo bus = null;
		if (cursor.moveToNext()) {
			bus = new TEStbusAdInfo(cursor);
		}
		cursor.close();
		db.close();
		return bus;
	}

	//根据广告位删除广告
	public void deleteAds(int mAdsno) {
		String selectionArgs[] = new String[] { mAdsno+"" };
		SQLiteDatabase db = getDb();
		// Removes every ad in slot mAdsno; other slots keep their rows.
		db.delete("ad", "adsno=?", selectionArgs);
		db.close();
	}
	
	
	//删除所有广告
	public void deleteAllAd() {
		SQLiteDatabase db = getDb();
		// A null where clause deletes every row in the ad table.
		db.delete("ad", null, null);
		db.close();
	}
	
	/**
	 * Each call opens a new handle on the same file, created on first use and private to this app;
	 * the caller owns the handle and must close it, as every method here does.
	 */
	private SQLiteDatabase getDb() {
		return mActivity.openOrCreateDatabase("mynewdata.db",
				Context.MODE_PRIVATE, null);
	}

}
