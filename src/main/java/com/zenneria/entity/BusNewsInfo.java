/*
 * Serializable news item holding an id, title, url and content text, built empty for setters or
 * read straight from a database Cursor row.
 */
package com.zenneria.entity;

import android.database.Cursor;

import java.io.Serializable;

public class BusNewsInfo implements Serializable {

	private static final long serialVersionUID = -7651443322233324112L;
	
	public BusNewsInfo(){
		
	}
	
	/**
	 * Reads columns by position, so the query must return id, title, url and content in that
	 * order; the int id widens into the long Id.
	 */
	public BusNewsInfo(Cursor rs){
		this.Id =rs.getInt(0);
		this.Title=rs.getString(1);
		this.Url=rs.getString(2);
		this.Conment=rs.getString(3);
	}
	
	public long Id;
	public long getId() {
		return Id;
	}

	public void setId(long id) {
		this.Id = id;
	}
	
	public  String Title;
	public void setTitle(String value){
		this.Title=value;
	}
	public String getTitle(){
		return this.Title;
	}
	
	public String Url;
	public void setUrl(String value){
		this.Url=value;
	}
	public String getUrl(){
		return this.Url;
	}
	
	public  String Conment;
	public void setConment(String value){
		this.Conment=value;
	}
	public String getConment(){
		return this.Conment;
	}
	
	
	
}
