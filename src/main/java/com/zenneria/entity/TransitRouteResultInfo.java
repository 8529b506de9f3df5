/*
 * Holds the text describing one transit plan; being Serializable, a whole instance can be put into
 * an Intent extra or Bundle to pass between screens.
 */
package com.zenneria.entity;

import java.io.Serializable;

/** The text summary of one transit plan; Id is the plan's index in the search result. */
public class TransitRouteResultInfo implements Serializable {
	/**
	 * Kept at 1 so serialization compares this constant instead of a hash computed from the class.
	 */
	private static final long serialVersionUID = 1L;

	private int Id;
	private String Title;
	private String StartName;
	private String EndName;
	/**
	 * Distance, Lines and LinesNum are plain strings, so nothing here parses, checks or converts
	 * them.
	 */
	private String Distance;
	private String Lines;
	private String LinesNum;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getStartName() {
		return StartName;
	}

	public void setStartName(String startName) {
		StartName = startName;
	}

	public String getEndName() {
		return EndName;
	}

	public void setEndName(String endName) {
		EndName = endName;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getLines() {
		return Lines;
	}

	public void setLines(String lines) {
		Lines = lines;
	}

	public String getLinesNum() {
		return LinesNum;
	}

	public void setLinesNum(String linesNum) {
		LinesNum = linesNum;
	}
}
