/*
 * Builds a SeatView from SelectSeatActivity2's static seat data, so those fields must be set
 * before construction. The static selection list of this class is shared by all instances.
 */
package com.bellalin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.bellalin.activity.SelectSeatActivity2;
import com.bellalin.data.CinemaSeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 影院专区的座位图（SelectSeatActivity2），与 SeatView 相同
 */
public class CinemaSeatView extends SeatView {
	/** 已选座位 */
	public static List<CinemaSeat> seatList = new ArrayList<CinemaSeat>();
	/** 每列的宽度、每行的高度，RowView2 按此绘制排号 */
	public static int rowWidth = 30;
	public static int colWidth = 30;

	public CinemaSeatView(Context context, Bitmap[] bitmap) {
		super(context, bitmap, SelectSeatActivity2.seatList, seatList, SelectSeatActivity2.rowWidth,
				SelectSeatActivity2.colWidth, new TextView[] { SelectSeatActivity2.seat_location_text,
						SelectSeatActivity2.seat_location_text1, SelectSeatActivity2.seat_location_text2,
						SelectSeatActivity2.seat_location_text3, SelectSeatActivity2.seat_location_text4 });
		// The shared static sizes are overwritten with the activity's values on each construction
		// and stay 30 until the first one.
		rowWidth = SelectSeatActivity2.rowWidth;
		colWidth = SelectSeatActivity2.colWidth;
	}
}
