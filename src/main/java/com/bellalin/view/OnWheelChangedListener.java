package com.bellalin.view;

/**
 * 滚轮当前项改变的监听
 */
public interface OnWheelChangedListener<T> {

	/**
	 * @param wheel 改变的滚轮
	 * @param oldValue 原来的当前项
	 * @param newValue 新的当前项
	 */
	void onChanged(WheelView<T> wheel, int oldValue, int newValue);
}
