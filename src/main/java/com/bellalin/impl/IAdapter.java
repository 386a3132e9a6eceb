package com.bellalin.impl;

/**
 * 适配器接口，提供可以加载更多的方法
 * */
public interface IAdapter {

	
	/**
	 * 加载更多
	 * */
	public void loadMore();
}
