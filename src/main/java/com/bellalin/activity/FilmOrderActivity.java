/*
 * Cinema-zone variant of the show-time page: it reuses FilmOrderListActivity's loading and date
 * picking but overrides the hooks so the cinema comes from SecondActivity.store, the film from
 * FilmInfoActivity.product and the next screens open in SecondGroupTab. Back and the return button
 * both go to CinemaTab2.
 */
package com.bellalin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.bellalin.data.FilmDisplayList;
import com.bellalin.data.Store;

/**
 * 影院专区：影院的一部影片（FilmInfoActivity.product）的场次，选中场次进入选座（SelectSeatActivity2）
 */
public class FilmOrderActivity extends FilmOrderListActivity {
	/** 选中的场次 */
	public static FilmDisplayList filmDisplayList;
	/** 场次日期 yyyy-MM-dd */
	public static String date;
	/** 场次日期及星期，选座页面显示 */
	public static String selectedDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToCinemaTab2();
			}
		});
	}

	@Override
	protected int layout() {
		return R.layout.filmorder;
	}

	@Override
	protected Store store() {
		return SecondActivity.store;
	}

	@Override
	protected int productId() {
		// Throws NumberFormatException if sourceId is not numeric; the parent calls this inside
		// ShowTask's try, so the page then loads no shows.
		return Integer.parseInt(FilmInfoActivity.product.getsourceId());
	}

	@Override
	protected String otherName() {
		// An empty name is passed to the show query in place of the hot-film alias.
		return "";
	}

	@Override
	protected void choose(FilmDisplayList show, String showDate, String weekday) {
		// Records the choice in this class's statics, then shows SelectSeatActivity2 in
		// SecondGroupTab.
		filmDisplayList = show;
		date = showDate;
		selectedDate = weekday;
		Intent intent = new Intent(this, SelectSeatActivity2.class);
		Window w = SecondGroupTab.group.getLocalActivityManager().startActivity("SelectSeatActivity2", intent);
		SecondGroupTab.group.setContentView(w.getDecorView());
	}

	private void returnToCinemaTab2() {
		Intent intent = new Intent(this, CinemaTab2.class);
		Window w = SecondGroupTab.group.getLocalActivityManager().startActivity("CinemaTab2", intent);
		SecondGroupTab.group.setContentView(w.getDecorView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToCinemaTab2();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
