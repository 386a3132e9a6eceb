/*
 * Supplies a wheel's items by count and by index.
 */
package com.bellalin.view;

/**
 * 滚轮的数据源：条目数和第 index 个条目
 */
public interface WheelAdapter<T> {

	public int getItemsCount();

	public T getItem(int index);
}
