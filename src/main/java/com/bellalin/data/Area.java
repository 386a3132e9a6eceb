/*
 * Plain getter and setter holder; nothing checks or converts the values, and both fields stay null
 * until set.
 */
package com.bellalin.data;

/**
 * One city of the area list (getArea); id is the AreaId the services take.
 */
public class Area {
	private String id;
	private String cityName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
