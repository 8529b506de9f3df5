package com.zenneria.entity;

import java.io.Serializable;

/** A named point; Jd (longitude) and Wd (latitude) in microdegrees, 0 while unset. */
public class GeoPointUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private int Jd = 0;
	private int Wd = 0;
	private String Name = "";

	public int getJd() {
		return Jd;
	}

	public void setJd(int jd) {
		Jd = jd;
	}

	public int getWd() {
		return Wd;
	}

	public void setWd(int wd) {
		Wd = wd;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
