/*
 * Draws every seat of a hall as one of three bitmaps on a grid and lets the user toggle free seats
 * by tapping. onTouchEvent maps the tap point to a seat through seatAt. choose updates the chosen
 * list and the summary texts, then invalidate has onDraw repaint with the new states. The public
 * constructor shares its chosen list with the static seatList and clears it, so other screens read
 * the current choice from SeatView.seatList.
 */
package com.bellalin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalin.activity.SelectSeatActivity;
import com.bellalin.data.CinemaSeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 座位图：绘制一场的全部座位，点击可选座位（最多4个），已选座位显示在选座页面的 seat_location_text 中
 */
public class SeatView extends View {
	/** 最多可选座位数 */
	private static final int MAX_SEATS = 4;
	/** 已选座位 */
	public static List<CinemaSeat> seatList = new ArrayList<CinemaSeat>();
	/** 每行的高度，RowView 按此绘制排号 */
	public static int rowWidth = 30;

	private List<CinemaSeat> hall;
	private List<CinemaSeat> chosen;
	private Bitmap[] bitmap;
	private int colPitch, rowPitch;
	private TextView[] texts;

	public SeatView(Context context, Bitmap[] bitmap) {
		this(context, bitmap, SelectSeatActivity.seatList, seatList, SelectSeatActivity.rowWidth,
				SelectSeatActivity.colWidth, new TextView[] { SelectSeatActivity.seat_location_text,
						SelectSeatActivity.seat_location_text1, SelectSeatActivity.seat_location_text2,
						SelectSeatActivity.seat_location_text3, SelectSeatActivity.seat_location_text4 });
		// rowWidth takes the same activity value that was passed as rowPitch, so whatever draws
		// row numbers from it lines up with the seat rows.
		rowWidth = SelectSeatActivity.colWidth;
	}

	/**
	 * @param hall 整个影厅的座位
	 * @param chosen 已选座位，新座位图从空开始
	 * @param colPitch 每列的宽度
	 * @param rowPitch 每行的高度
	 * @param texts 汇总文字及4个座位文字
	 */
	protected SeatView(Context context, Bitmap[] bitmap, List<CinemaSeat> hall, List<CinemaSeat> chosen,
			int colPitch, int rowPitch, TextView[] texts) {
		super(context);
		this.bitmap = bitmap;
		this.hall = hall;
		this.chosen = chosen;
		this.colPitch = colPitch;
		this.rowPitch = rowPitch;
		this.texts = texts;
		chosen.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (CinemaSeat cs : hall) {
			// 0:不可选座位 1:可选座位 2:已选座位
			int index = chosen.contains(cs) ? 2 : ("0".equals(cs.getSeatState()) ? 1 : 0);
			// Grid numbers are 1-based, so column 3 with a 30-pixel pitch is drawn at x = 60, and
			// row 1 at y = 0.
			canvas.drawBitmap(bitmap[index], (Integer.parseInt(cs.getGraphCol()) - 1) * colPitch,
					(Integer.parseInt(cs.getGraphRow()) - 1) * rowPitch, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 滑动时外层滚动视图会取消本次触摸，只有点击才收到 ACTION_UP
		if (event.getAction() == MotionEvent.ACTION_UP) {
			CinemaSeat cs = seatAt(event.getX(), event.getY());
			if (cs != null && "0".equals(cs.getSeatState())) {
				choose(cs);
			}
		}
		// Returning true for every action keeps the rest of the gesture, including ACTION_UP,
		// coming to this view.
		return true;
	}

	private CinemaSeat seatAt(float x, float y) {
		// This inverts onDraw's placement: x = 65 with pitch 30 gives column "3". The match is by
		// string, so a seat's graph column must be written without padding to be found.
		String col = String.valueOf((int) (x / colPitch) + 1);
		String row = String.valueOf((int) (y / rowPitch) + 1);
		for (CinemaSeat cs : hall) {
			if (cs.getGraphCol().equals(col) && cs.getGraphRow().equals(row)) {
				return cs;
			}
		}
		return null;
	}

	private void choose(CinemaSeat cs) {
		if (chosen.contains(cs)) {
			chosen.remove(cs);
		} else if (chosen.size() >= MAX_SEATS) {
			Toast.makeText(getContext(), "最多只能选择" + MAX_SEATS + "个座位！", Toast.LENGTH_SHORT).show();
			// At the limit nothing changes, and the texts keep what they showed.
			return;
		} else {
			chosen.add(cs);
		}
		texts[0].setText(chosen.isEmpty() ? "" : "已选" + chosen.size() + "个座位：");
		// With two seats chosen, texts[1] and texts[2] show row and seat, and texts[3] and
		// texts[4] are cleared.
		for (int i = 1; i < texts.length; i++) {
			texts[i].setText(i <= chosen.size()
					? chosen.get(i - 1).getSeatRow() + "排" + chosen.get(i - 1).getSeatCol() + "座" : "");
		}
		invalidate();
	}
}
