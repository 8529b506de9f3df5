package com.zenneria.entity;

/** One place found by the POI search; Jd and Wd in microdegrees. */
public class PoiResultInfo {
	private int Jd;
	private int Wd;
	private String Name;
	private String Address;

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

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
}
