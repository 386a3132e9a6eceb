/*
 * Serves min through max inclusive as strings formatted on demand; min 1 and max 12 give 12 items,
 * and index 0 with "%02d" gives "01".
 */
package com.bellalin.view;

/**
 * 数字滚轮适配器：min 到 max，按 format 格式化（如 "%2d"）
 */
public class NumericWheelAdapter implements WheelAdapter<String> {
	private int min;
	private int max;
	private String format;

	public NumericWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		return String.format(format, min + index);
	}
}
