/*
 * Serves a fixed array to a wheel: the count is the array's length, and item i is items[i], with
 * no bounds check.
 */
package com.bellalin.view;

/**
 * 数组滚轮适配器：第 i 项即 items[i]
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public T getItem(int index) {
		return items[index];
	}
}
