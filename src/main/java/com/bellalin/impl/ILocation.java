package com.bellalin.impl;

/**
 * 地理位置接口
 * */
public interface ILocation {
	
	/**
	 * 设置定位城市
	 * */
	public void setLocationCity();
}
