/*
 * Three-tab cinema page inside SecondGroupTab: film list, map location and cinema details, each a
 * child activity hosted by the TabHost. A radio group at the bottom picks the tab, with BUTTONS
 * and TAGS matched by index. Both the return button and the back key swap SecondGroupTab's content
 * back to SecondActivity.
 */
package com.bellalin.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * 影院专区的影院：影片信息、地理位置、影院信息（SecondActivity.store）
 */
public class CinemaTab2 extends TabActivity {
	/**
	 * Parallel to TAGS: the button at index i selects the tab tagged TAGS[i].
	 */
	private static final int[] BUTTONS = { R.id.movie_info_btn, R.id.map_location_btn, R.id.cinema_info_btn };
	private static final String[] TAGS = { "filmInfo", "mapLocationThird", "cinemaInfo2" };

	private TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinematab);
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec(TAGS[0]).setIndicator("影片信息").setContent(new Intent(this, FilmInfoActivity.class)));
		// 与 CinemaTab 同一个地理位置页面，它按所在的 TabActivity 读取影院
		tabHost.addTab(tabHost.newTabSpec(TAGS[1]).setIndicator("地理位置")
				.setContent(new Intent(this, MapLocationThirdActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(TAGS[2]).setIndicator("影院信息").setContent(new Intent(this, CinemaInfoActivity2.class)));
		// Starts on the film list; the radio listener only switches tabs on later checks.
		tabHost.setCurrentTabByTag(TAGS[0]);

		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToSecondActivity();
			}
		});
		((RadioGroup) findViewById(R.id.cinema_button_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 选中的按钮变深，其余清除
				for (int i = 0; i < BUTTONS.length; i++) {
					RadioButton button = (RadioButton) findViewById(BUTTONS[i]);
					// Only the checked button gets the highlight drawable and drives the tab
					// switch; e.g. checking map_location_btn (index 1) shows mapLocationThird.
					if (BUTTONS[i] == checkedId) {
						button.setBackgroundResource(R.drawable.cinema_bottom_img);
						tabHost.setCurrentTabByTag(TAGS[i]);
					} else {
						button.setBackgroundDrawable(null);
					}
				}
			}
		});
	}

	private void returnToSecondActivity() {
		Intent intent = new Intent(this, SecondActivity.class);
		// Starting under the id SecondActivity and making its decor view the group's content
		// replaces this page within the same tab group.
		Window w = SecondGroupTab.group.getLocalActivityManager().startActivity("SecondActivity", intent);
		SecondGroupTab.group.setContentView(w.getDecorView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToSecondActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
