/*
 * Draws row labels down the left edge of a seat map. For each graph row from 1 to the row count
 * read from SelectSeatActivity.maxRow at construction, it finds the first seat in that row and
 * writes that seat's row text.
 */
package com.bellalin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.view.View;

import com.bellalin.activity.SelectSeatActivity;
import com.bellalin.data.CinemaSeat;

import java.util.List;

public class RowView extends View {

	private Context con = null;
	private List<CinemaSeat> seatList;
	private int[] rowId;
	private int[] drawId;
	private Bitmap bitmap;
	private int rowOffset;
	private Paint paint = new Paint();
	private int maxDrowRow;

	public RowView(Context context, List<CinemaSeat> seatList) {
		super(context);

		System.out.println("RowView is run");

		bitmap = Bitmap.createBitmap(20, 40, Config.ARGB_8888);

		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.CENTER);

		rowId = new int[SelectSeatActivity.maxRow];
		this.seatList = seatList;
		maxDrowRow =  SelectSeatActivity.maxRow;
		for (int n = 0; n < SelectSeatActivity.maxRow; n++) {
			rowId[n] = n + 1;

		}
		this.con = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 1; i <= maxDrowRow; i++) {
			for (int t = 0; t < seatList.size(); t++) {
				// getGraphRow must hold an integer; a row with no seat gets no label.
				if (Integer.parseInt(seatList.get(t).getGraphRow()) == i) {
					rowOffset = SeatView.rowWidth / 2;
					canvas.drawText(seatList.get(t).getSeatRow(), 10,
							SeatView.rowWidth * i - rowOffset + 7, paint);
					break;
				}
			}
		}
		super.onDraw(canvas);
	}
}
