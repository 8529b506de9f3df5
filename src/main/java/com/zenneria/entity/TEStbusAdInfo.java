/*
 * Serializable advertisement record built either empty and filled through setters, or from a
 * database Cursor row. The Cursor constructor copies nine numeric and text columns by index. It
 * then turns the last two text columns into Date start and end times through getDate. getDate
 * swallows parse errors, so a bad or missing timestamp leaves a null date instead of failing the
 * whole row.
 */
package com.zenneria.entity;

import android.database.Cursor;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TEStbusAdInfo implements Serializable {

	private static final long serialVersionUID = -2714865845316832004L;
	
	public TEStbusAdInfo(){
		
	}
	
	/**
	 * Returns null when the text is null (a NULL column) or does not match "yyyy-MM-dd HH:mm:ss". A new SimpleDateFormat is
	 * made per call because instances are not thread-safe.
	 */
	private Date getDate(String datestr) {
		Date d1 = null;
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			d1 = (datestr == null) ? null : sdf.parse(datestr);
		} catch (ParseException ex) {

		}
		return d1;
	}
	
	/**
	 * Expects eleven columns in this fixed order: id, ad number, open mode, open content, picture,
	 * content, ad type, wait time, next time, start time, end time. Picture sits before content in
	 * the row even though the fields are declared the other way round.
	 */
	public TEStbusAdInfo(Cursor rs){
		this.mId=rs.getInt(0);
		this.mAdsno = rs.getInt(1);
		this.mOpenmode=rs.getInt(2);
		this.mOpenContent=rs.getString(3);
		this.mPicture=rs.getString(4);
		this.mContent=rs.getString(5);
		this.mAdsType=rs.getInt(6);
		this.mWaitTime=rs.getInt(7);
		this.mNextTime=rs.getInt(8);
		// Start and end stay null when their text is NULL or fails to parse.
		this.mStarttime =getDate(rs.getString(9));
		this.mEndtime =getDate(rs.getString(10));

	}
	
	public int mId;
	public int getId(){
		return mId;
	}
	public void setId(int value){
		this.mId=value;
	}
	
	
	public int mAdsno;
	public int getAdsno(){
		return mAdsno;
	}
	public void setAdsno(int value){
		this.mAdsno=value;
	}
	
	public int mOpenmode;
	public int getOpenmode(){
		return mOpenmode;
	}
	public void setOpenmode(int value){
		this.mOpenmode =value;
	}
	
	public String mOpenContent;
	public String getOpenContent(){
		return mOpenContent;
	}
	public void setOpenContent(String value){
		this.mOpenContent =value;
	}
	
	public String mContent;
	public String getContent(){
		return mContent;
	}
	public void setContent(String value){
		this.mContent=value;
	}
	
	public String mPicture;
	public String getPicture(){
		return mPicture ;
	}
	public void setPicture(String value){
		this.mPicture =value;
	}
	
	public int mAdsType;
	public int getAdsType(){
		return mAdsType;
	}
	public void setAdsType(int value){
		this.mAdsType=value;
	}
	
	public int mWaitTime;
	public int getWaitTime(){
		return mWaitTime;
	}
	public void setWaitTime(int value){
		this.mWaitTime=value;
	}
	
	public int mNextTime;
	public int getNextTime(){
		return mNextTime;
	}
	public void setNextTime(int value){
		this.mNextTime=value;
	}
	
	/**
	 * Null when column 9 was NULL or malformed, so callers must check it before comparing times;
	 * mEndtime follows the same rule.
	 */
	public Date mStarttime;
	public Date getStarttime(){
		return mStarttime;
	}
	public void setStarttime(Date value){
		this.mStarttime=value;
	}
	
	public Date mEndtime;
	public Date getEndtime(){
		return mEndtime;
	}
	public void setEndtime(Date value){
		this.mEndtime=value;
	}

}
