/*
 * Hosts three embedded screens (film list, map location and cinema info) in a TabHost whose tabs
 * are switched from a custom RadioGroup. Each check highlights its button with the
 * cinema_bottom_img background, clears the other two and selects the tab by tag, so the tags given
 * to newTabSpec must match those used in the switch. The return button and back key both make
 * OrderBuyTicketActivity the FirstGroupTab container's content again.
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

/**
 * 选座买票后进入的影院信息
 * 
 *
 */
public class CinemaTab extends TabActivity {
	private TabHost tabHost;
	private RadioGroup radioGroup;
	private RadioButton cinema_info_btn;
	private RadioButton map_location_btn;
	private RadioButton movie_info_btn;
	private Button return_btn;
	private int flag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinematab);

		tabHost = this.getTabHost();
		Intent filmOrderListIntent = new Intent(this,
				FilmOrderListActivity.class);

		// Tag "filmOrderList" is the one shown at start and chosen by the movie info button.
		TabHost.TabSpec filmOrderListSpec = tabHost.newTabSpec("filmOrderList")
				.setIndicator("影片信息").setContent(filmOrderListIntent);
		tabHost.addTab(filmOrderListSpec);

		Intent mapLocationIntent = new Intent(this,
				MapLocationThirdActivity.class);
		// Tag "mapLocationThird" must match the map_location_btn case below.
		TabHost.TabSpec mapLocationSpec = tabHost.newTabSpec("mapLocationThird")
				.setIndicator("地理位置").setContent(mapLocationIntent);
		tabHost.addTab(mapLocationSpec);

		Intent cinemaInfoIntent = new Intent(this, CinemaInfoActivity.class);

		TabHost.TabSpec cinemaInfoSpec = tabHost.newTabSpec("cinemaInfo").setIndicator("影院信息")

		.setContent(cinemaInfoIntent);
		tabHost.addTab(cinemaInfoSpec);
		tabHost.setCurrentTabByTag("filmOrderList");

		return_btn = (Button) findViewById(R.id.return_btn);
		// Same navigation as the back key: the group's LocalActivityManager starts
		// OrderBuyTicketActivity under its fixed id and its decor view replaces this tab screen.
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CinemaTab.this, OrderBuyTicketActivity.class);
				Window w = FirstGroupTab.group.getLocalActivityManager()
						.startActivity("OrderBuyTicketActivity", intent);
				View v1 = w.getDecorView();
				FirstGroupTab.group.setContentView(v1);
				return;
			}
		});
		radioGroup = (RadioGroup) findViewById(R.id.cinema_button_group);
		cinema_info_btn = (RadioButton) findViewById(R.id.cinema_info_btn);
		map_location_btn = (RadioButton) findViewById(R.id.map_location_btn);
		movie_info_btn = (RadioButton) findViewById(R.id.movie_info_btn);

		// 监听单选按钮选中与没选中的事件
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 判断哪个单选按钮被选中的
						switch (checkedId) {
						// Any other checked id matches no case and changes nothing.
						case R.id.movie_info_btn:
							if (movie_info_btn.getBackground() == null) {
								movie_info_btn
										.setBackgroundResource(R.drawable.cinema_bottom_img);
							}

							// 获取焦点，单选按钮变深
							// 选中后要执行的事件
							movie_info_btn
									.setBackgroundResource(R.drawable.cinema_bottom_img);
							// Clearing the other two backgrounds leaves just one highlighted
							// button.
							cinema_info_btn.setBackgroundDrawable(null);
							map_location_btn.setBackgroundDrawable(null);
							tabHost.setCurrentTabByTag("filmOrderList");

							break;
						case R.id.map_location_btn:
							// 获取焦点，单选按钮变深
							map_location_btn
									.setBackgroundResource(R.drawable.cinema_bottom_img);
							cinema_info_btn.setBackgroundDrawable(null);
							movie_info_btn.setBackgroundDrawable(null);
							// 选中后要执行的事件
							tabHost.setCurrentTabByTag("mapLocationThird");
							break;
						case R.id.cinema_info_btn:
							// 选中后要执行的事件
							cinema_info_btn
									.setBackgroundResource(R.drawable.cinema_bottom_img);
							map_location_btn.setBackgroundDrawable(null);
							movie_info_btn.setBackgroundDrawable(null);
							tabHost.setCurrentTabByTag("cinemaInfo");
							break;
						}
					}
				});

	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is consumed and handled like the return button, so this TabActivity is replaced
    	// inside the group instead of finishing.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
           //这里重写返回键
    		Intent intent = new Intent();
    		intent.setClass(CinemaTab.this, OrderBuyTicketActivity.class);
    		Window w = FirstGroupTab.group.getLocalActivityManager()
    				.startActivity("OrderBuyTicketActivity", intent);
    		View v1 = w.getDecorView();
    		FirstGroupTab.group.setContentView(v1);
           return true;
         }
        else
            return super.onKeyDown(keyCode, event);
   
    }
}
