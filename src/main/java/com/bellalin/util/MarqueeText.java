/*
 * A TextView that always reports itself focused, so every instance scrolls its marquee text, even
 * while another view holds the real focus.
 */
package com.bellalin.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行滚动显示的影片名，不需获得焦点即可滚动
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// ellipsize="marquee" 只在有焦点时滚动
	@Override
	public boolean isFocused() {
		return true;
	}
}
