/*
 * Serializable record of a route at a stop: route id and name, direction, end stop, position, stop
 * name and running time. It is built empty with non-null defaults or from a Cursor row, and
 * getFormatRoutingName decorates the route name for display.
 */
package com.zenneria.entity;

import android.database.Cursor;

import java.io.Serializable;

public class WaitingBusInfo implements Serializable {

	private static final long serialVersionUID = -6967356260825552247L;
	
	public WaitingBusInfo(){
		
	}
	
	/**
	 * Reads columns by index: id, route id, route name, direction, end stop name, position, stop
	 * name, running time.
	 */
	public WaitingBusInfo(Cursor rs){
		this.Id =rs.getInt(0);
		this.RoutingId = rs.getInt(1);
		this.RoutingName= rs.getString(2);
		this.Direction= rs.getShort(3);
		this.EndStopName= rs.getString(4);
		this.StopPosition =rs.getInt(5);
		this.StopName = rs.getString(6);
		this.RunningTime=rs.getString(7);
	}

	public long Id = 0;
	public long RoutingId = 0;
	public String RoutingName="";
	public String StopName="";
	public String EndStopName = "";
	public short Direction = 0;
	public int StopPosition = 0;
	public String RunningTime = "";
		
	public long getId() {
		return Id;
	}

	public void setId(long id) {
		this.Id = id;
	}
	
	public long getRoutingId() {
		return RoutingId;
	}

	public void setRoutingId(long routingid) {
		this.RoutingId = routingid;
	}
	
	public String getRoutingName() {
		return RoutingName;
	}

	public void setRoutingName(String routingName) {
		this.RoutingName = routingName;
	}
	
	public String getStopName() {
		return StopName;
	}
	
	public void setStopName(String stopName) { 
		this.StopName = stopName;
	}
	
	public String getEndStopName() {
		return EndStopName;
	}
	
	public void setEndStopName(String endStopName) { 
		this.EndStopName = endStopName;
	}
	
	public String getRunningTime() { 
		return RunningTime;
	}
	
	public void setRunningTime(String runningTime) {
		 this.RunningTime = runningTime;
	}

	public short getDirection() {
		return Direction;
	}

	public void setDirection(short direction) {
		Direction = direction;
	}

	public int getStopPosition() {
		return StopPosition;
	}

	public void setStopPositione(int stopPosition) {
		StopPosition = stopPosition;
	}
	
	/**
	 * Appends a middle dot when the last char's code is at or below '9'. For example, "K8" becomes
	 * "K8·" while "B" stays as it is; a space or ')' also qualifies. An empty name is returned
	 * unchanged, and a null name throws.
	 */
	public String getFormatRoutingName() {
		if (RoutingName.equals(""))
			return RoutingName;
		
		if (RoutingName.charAt(RoutingName.length() -1) <= '9') {
			return this.RoutingName + "·";
		}
		
		return RoutingName;
	}
}
