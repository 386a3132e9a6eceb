/*
 * Shows the name, address and coordinates of a cinema chosen on another screen, read from a static
 * Store field rather than from the Intent.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bellalin.data.Store;

/**
 * 影院的地理位置（CinemaTab、CinemaTab2 第二页）：地址及经纬度
 */
public class MapLocationThirdActivity extends Activity {
	private TextView cinemaName;
	private TextView cinemaAddress;
	private TextView coordinate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_location_third);
		cinemaName = (TextView) findViewById(R.id.cinemaName);
		cinemaAddress = (TextView) findViewById(R.id.cinemaAddress);
		coordinate = (TextView) findViewById(R.id.textView1);
	}

	@Override
	protected void onResume() {
		// The store is read in onResume rather than onCreate, so a reused instance shows the
		// cinema picked since it was created.
		super.onResume();
		// CinemaTab 的影院，或影院专区 CinemaTab2 的影院
		Store store = getParent() instanceof CinemaTab2 ? SecondActivity.store : OrderBuyTicketActivity.store;
		cinemaName.setText(store.getStoreName());
		cinemaAddress.setText("地址:" + store.getAddress());
		// option_x is shown as longitude and option_y as latitude.
		coordinate.setText("经度:" + store.getOption_x() + "  纬度:" + store.getOption_y());
	}
}
