/*
 * Builds a tabbed screen with a ticket list, an optional map location tab and cinema info, and
 * drives the tabs from a radio group instead of the built-in indicators. The map tab is added only
 * if the Google Maps MapActivity class can be loaded. The return button and the back key both swap
 * FirstGroupTab.group's content to NewFilmDetailActivity.
 */
package com.bellalin.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

public class TongPiaoTab extends TabActivity {

	private RadioGroup radioGroup;
	private TabHost tabHost;
	private RadioButton cinema_info_btn;
	private RadioButton map_location_btn;
	private RadioButton movie_info_btn;

	private Button return_btn;

	private int flag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongpiaotab);

		// Each tab gets a string tag, and the radio buttons later switch tabs by these tags rather
		// than by index.
		tabHost = getTabHost();
		Intent intent = new Intent(this, TongPiaoListActivity.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("tongPiaoList").setIndicator("通票列表").setContent(intent);
		tabHost.addTab(spec);

		try {
			// This is a runtime probe: if the class is absent, Class.forName throws, the toast is
			// shown and the map tab is never added.
			Class.forName("com.google.android.maps.MapActivity");
			Intent mapIntent = new Intent(this, MapLocationActivity.class);
			spec = tabHost.newTabSpec("mapLocation").setIndicator("地理位置").setContent(mapIntent);
			tabHost.addTab(spec);
		} catch (Exception e) {
			Toast.makeText(this, "系统不支持'地理位置'功能的地图显示", Toast.LENGTH_LONG).show();
		}

		Intent cinemaIntent = new Intent(this, CinemaInfoActivity.class);
		spec = tabHost.newTabSpec("cinemaInfo").setIndicator("影院信息").setContent(cinemaIntent);
		tabHost.addTab(spec);

		// The ticket list is the tab shown first, whatever order the tabs were added in.
		tabHost.setCurrentTabByTag("tongPiaoList");

		return_btn = (Button) findViewById(R.id.return_btn);
		// Navigates back by replacing the group's content, so this tab activity is not finished.
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TongPiaoTab.this, NewFilmDetailActivity.class);
				Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("NewFilmDetailActivity", intent);
				View v1 = w.getDecorView();
				FirstGroupTab.group.setContentView(v1);
			}
		});

		radioGroup = (RadioGroup) findViewById(R.id.cinema_button_group);
		cinema_info_btn = (RadioButton) findViewById(R.id.cinema_info_btn);
		map_location_btn = (RadioButton) findViewById(R.id.map_location_btn);
		movie_info_btn = (RadioButton) findViewById(R.id.movie_info_btn);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// The movie button selects the ticket list tab. The chosen button gets the bottom
				// highlight image and the other two have their backgrounds cleared.
				case R.id.movie_info_btn:
					if (movie_info_btn.getBackground() == null) {
						movie_info_btn.setBackgroundResource(R.drawable.cinema_bottom_img);
					}
					movie_info_btn.setBackgroundResource(R.drawable.cinema_bottom_img);
					cinema_info_btn.setBackgroundDrawable(null);
					map_location_btn.setBackgroundDrawable(null);
					tabHost.setCurrentTabByTag("tongPiaoList");
					break;
				case R.id.map_location_btn:
					try {
						// The probe is repeated here. When maps are unavailable, no tab switch
						// happens, the button backgrounds stay as they were and only the toast
						// appears.
						Class.forName("com.google.android.maps.MapActivity");
						map_location_btn.setBackgroundResource(R.drawable.cinema_bottom_img);
						cinema_info_btn.setBackgroundDrawable(null);
						movie_info_btn.setBackgroundDrawable(null);
						tabHost.setCurrentTabByTag("mapLocation");
					} catch (Exception e) {
						Toast.makeText(TongPiaoTab.this, "系统不支持'地理位置'功能的地图显示", Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.cinema_info_btn:
					cinema_info_btn.setBackgroundResource(R.drawable.cinema_bottom_img);
					map_location_btn.setBackgroundDrawable(null);
					movie_info_btn.setBackgroundDrawable(null);
					tabHost.setCurrentTabByTag("cinemaInfo");
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run and the user
		// goes to the film detail screen, as with the return button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, NewFilmDetailActivity.class);
			Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("NewFilmDetailActivity", intent);
			View v1 = w.getDecorView();
			FirstGroupTab.group.setContentView(v1);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
