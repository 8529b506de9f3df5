/*
 * Serializable holder for one waiting-bus entry: route name, direction, terminus, stop position,
 * stop name and running hours, plus a row id. It is filled either through setters or in one step
 * from a Cursor whose columns must follow a fixed order.
 */
package com.zenneria.zzbus;

import android.database.Cursor;

import java.io.Serializable;

public class WaitingBusInfo implements Serializable {
	private static final long serialVersionUID = -6967356260825552247L;
	long Id = 0;
	String RoutingName = "";
	String StopName = "";
	String EndStopName = "";
	short Direction = 0;
	int StopPosition = 0;
	String RunningTime = "";

	public WaitingBusInfo(){
		
	}
	
	/**
	 * Columns 0 to 6 must be id, route name, direction, terminus, stop position, stop name and
	 * running time. The id is read as an int and widened to long.
	 */
	public WaitingBusInfo( Cursor rs ) {
		Id = rs.getInt(0);
		RoutingName = rs.getString(1);
		Direction = rs.getShort(2);
		EndStopName = rs.getString(3);
		StopPosition = rs.getInt(4);
		StopName = rs.getString(5);
		RunningTime = rs.getString(6);
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}
	
	public String getRoutingName() {
		return RoutingName;
	}
	
	public void setRoutingName(String routingName) {
		RoutingName = routingName;
	}

	public String getStopName() {
		return StopName;
	}
	
	public void setStopName(String stopName) {
		StopName = stopName;
	}
	
	public String getEndStopName() {
		return EndStopName;
	}
	
	public void setEndStopName(String endStopName) {
		EndStopName = endStopName;
	}
	
	public String getRunningTime() {
		return RunningTime;
	}
	
	public void setRunningTime(String runningTime) {
		RunningTime = runningTime;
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
	
	public String getFormatRoutingName() {
		// Appends · when the name is non-empty and its last character sorts at or below '9', which
		// covers digits and many ASCII symbols. '101' gives '101·', '101路' stays unchanged, and an
		// empty name is returned as is.
		return (!RoutingName.equals("") && RoutingName.charAt(RoutingName.length() -1) <= '9') ? RoutingName + "·" : RoutingName;
	}
}
