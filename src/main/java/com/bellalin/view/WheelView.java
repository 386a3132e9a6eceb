/*
 * Draws a vertical picker from a WheelAdapter, with the current item centred over a highlight
 * drawable and its neighbours above and below. Dragging adds pixels to scrollingOffset, and scroll
 * turns each item height of it into a step through setCurrentItem. setCurrentItem changes
 * currentItem and notifies the listeners. Item height is the view height divided by visibleItems.
 * Releasing or cancelling a drag drops the leftover offset, so the wheel always rests on an item.
 */
package com.bellalin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bellalin.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：手指上下拖动换项，松开停在最近的一项；当前项改变（拖动或 setCurrentItem）时通知监听者。
 * setT 给出条目类型的样例，样例带样式（Spanned）时条目连同其颜色等样式一起绘制。
 */
public class WheelView<T> extends View {
	private WheelAdapter<T> adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private String label;
	private boolean cyclic = false;
	private T t;
	/**
	 * Listeners are called in the order they were added, and none is ever removed.
	 */
	private List<OnWheelChangedListener<T>> changingListeners = new ArrayList<OnWheelChangedListener<T>>();

	private TextPaint paint;
	private Drawable centerDrawable;
	/** 拖动中未满一项的偏移（像素） */
	private float scrollingOffset;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		// 16 is in scaled pixels, so it follows the user's font-size setting.
		paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		paint.setColor(0xFF212121);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	public void setT(T t) {
		this.t = t;
	}

	public void setAdapter(WheelAdapter<T> adapter) {
		this.adapter = adapter;
		// A still-valid index is kept. A reset to 0 here doesn't notify the listeners.
		if (currentItem >= getItemsCount()) {
			currentItem = 0;
		}
		scrollingOffset = 0;
		invalidate();
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps both ways: with count 10, index -1 becomes 9 and index 12 becomes 2.
			index = (index % count + count) % count;
		}
		// Listeners fire only on a real change, but the redraw below always happens, so a snap
		// after the offset reset still repaints.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener<T> listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setVisibleItems(int count) {
		// count must be positive, since getItemHeight divides the height by it.
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener<T> listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		int h = getHeight() / visibleItems;
		// Before layout the height is 0, so this falls back to twice the text size, the same
		// per-item height onMeasure asks for.
		return h > 0 ? h : (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for two text heights per visible item: a 32-pixel text size and 5 items request 320
		// pixels, within what the parent allows.
		int height = resolveSize((int) (paint.getTextSize() * 2 * visibleItems), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		int center = getHeight() / 2;
		// The highlight is one item tall, centred on the view.
		centerDrawable.setBounds(0, center - h / 2, getWidth(), center + h / 2);
		centerDrawable.draw(canvas);
		int count = getItemsCount();
		// One extra item is drawn past each edge so that items sliding in during a drag already
		// show; with 5 visible items, i runs from -3 to 3.
		for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			// Each item's centre line is its slot offset from the middle plus the unfinished drag.
			drawItem(canvas, adapter.getItem(index), center + i * h + scrollingOffset, i == 0);
		}
	}

	/** 以 y 为中线绘制一项；当前项后面画上单位 */
	private void drawItem(Canvas canvas, T item, float y, boolean current) {
		CharSequence text = item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
		float width = paint.measureText(text.toString());
		if (t instanceof Spanned) {
			// The text is laid out as one centred line across the full width, so its spans, such
			// as colour, are drawn.
			StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, getWidth())
					.setAlignment(Layout.Alignment.ALIGN_CENTER).setMaxLines(1).build();
			canvas.save();
			canvas.translate(0, y - layout.getHeight() / 2f);
			layout.draw(canvas);
			canvas.restore();
		} else {
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text.toString(), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
		if (current && label != null) {
			paint.setTextAlign(Paint.Align.LEFT);
			// The label starts half a text size to the right of the centred item text; its width
			// is measured on the plain string.
			canvas.drawText(label, (getWidth() + width) / 2 + paint.getTextSize() / 2, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An empty wheel takes touches but never scrolls.
		if (getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// 拖动滚轮时外层的滚动视图不抢事件
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
		// ACTION_UP first applies its last movement, so a release past half an item still steps.
		case MotionEvent.ACTION_UP:
			scroll(event.getY() - lastY);
			lastY = event.getY();
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Dropping the remainder makes the wheel rest exactly on the current item.
				scrollingOffset = 0;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			scrollingOffset = 0;
			break;
		}
		invalidate();
		return true;
	}

	/** 拖动 dy 像素：每越过半项高度换到相邻的一项，向上拖是后面的项 */
	private void scroll(float dy) {
		int h = getItemHeight();
		scrollingOffset += dy;
		// With h = 40, an offset of -25 rounds to -1 step, so the next item becomes current and 15
		// pixels of offset remain.
		int steps = Math.round(scrollingOffset / h);
		if (steps == 0) {
			return;
		}
		int item = currentItem - steps;
		int count = getItemsCount();
		if (!cyclic && (item < 0 || item >= count)) {
			// At either end of a non-cyclic wheel, the item is clamped and the offset cleared, so
			// the wheel cannot be pulled past the end.
			item = Math.max(0, Math.min(count - 1, item));
			scrollingOffset = 0;
		} else {
			scrollingOffset -= steps * h;
		}
		setCurrentItem(item);
	}
}
