package com.bellalin.impl;

import org.ksoap2.serialization.SoapObject;

/**
 * 数字城市WirelessCity接口
 * */
public interface IWirelessCity {

	
	/**
	 * 接口初始化
	 * */
	public void init();
	
	/**
	 * 刷新列表
	 * */
	public void refresh(SoapObject result)throws Exception;
}
