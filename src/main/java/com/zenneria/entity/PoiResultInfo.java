package com.zenneria.entity;

/** One place found by the POI search: a named point with its address. */
public class PoiResultInfo extends GeoPointUser {
	private static final long serialVersionUID = 1L;

	private String Address;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
}
