/*
 * Screen hooks: build views, read the previous screen's data, return.
 */
package com.bellalin.impl;

public interface IBase {

	/**
	 * 初始化组件
	 * */
	public void initViews();
	
	/**
	 * 从上一页获取数据
	 * */
	public void getDataFromLastActivity();
	
	/**
	 * 返回上一页
	 * */
	public void returnToLastActivity();
}
