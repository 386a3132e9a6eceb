/*
 * Adds a pull-down header to a list. Touch moves become a header offset and one of four states;
 * the header's padding, arrow, spinner and texts follow the state; and a release past the header's
 * height starts a refresh. The state stays REFRESHING, ignoring further pulls, until the owner
 * calls onRefreshComplete.
 */
package com.bellalin.define;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellalin.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的ListView：列表在顶部时下拉头部，松开后回调OnRefreshListener。头部占位置0。
 */
public class MyListView extends ListView {

	private static final int DONE = 0; // 头部收起
	private static final int PULL_TO_REFRESH = 1; // 下拉中，未到刷新距离
	private static final int RELEASE_TO_REFRESH = 2; // 已到刷新距离，松开即刷新
	private static final int REFRESHING = 3; // 正在刷新
	private static final int RATIO = 3; // 手指移动距离与头部移动距离之比

	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Measured once in the constructor; every pull distance is compared against it.
	 */
	private int headHeight;

	private int state = DONE;
	private boolean isRecord; // 是否记录了下拉起点
	private int startY;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.head, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// The header is not laid out yet, so it is measured unconstrained to learn its natural
		// height. A negative top padding of that height then hides it fully.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Added in the constructor so it exists before any adapter is set, and marked not
		// selectable so taps on it are ignored.
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 数据刷新完后调用：收起头部并记下更新时间
	 */
	public void onRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText("最近更新:"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		changeHeaderView(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch that starts with the first row visible may begin a pull; otherwise the
			// start point is recorded later, on a move that reaches the top.
			if (getFirstVisiblePosition() == 0) {
				isRecord = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecord && getFirstVisiblePosition() == 0) {
				isRecord = true;
				startY = y;
			}
			if (isRecord && state != REFRESHING) {
				// With headHeight 60, a 90 px drag gives offset 30, which is PULL_TO_REFRESH with
				// half the header showing. A 180 px drag gives 60, which is RELEASE_TO_REFRESH.
				// Dragging up gives a negative offset and DONE.
				int offset = (y - startY) / RATIO;
				if (offset >= headHeight) {
					state = RELEASE_TO_REFRESH;
				} else if (offset > 0) {
					state = PULL_TO_REFRESH;
				} else {
					state = DONE;
				}
				changeHeaderView(offset);
				if (state != DONE) {
					// 下拉时由头部消费事件，列表不滚动
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release before the threshold just hides the header again; a release while
			// REFRESHING leaves the header open.
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderView(headHeight);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderView(0);
			}
			isRecord = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 按当前状态更新头部：offset为头部露出的高度
	 */
	private void changeHeaderView(int offset) {
		// Top padding is the shown height minus headHeight, capped so the header never stretches
		// past its own height: offset 30 of 60 gives padding -30.
		headView.setPadding(0, Math.min(offset, headHeight) - headHeight, 0, 0);
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		arrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
		if (state == RELEASE_TO_REFRESH) {
			tipsTextView.setText(R.string.pull_to_refresh_release_label);
		} else if (state == REFRESHING) {
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
		} else {
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
		}
	}
}
