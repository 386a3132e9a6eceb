/*
 * City picker: shows the saved location city, loads all areas from AreaManager on a background
 * task and lists their city names. Picking a row saves that city and its area id in Config, sets
 * tag to 2 and finishes, which lets FirstActivity reload for the new city when it resumes.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalin.data.Area;
import com.bellalin.data.Config;
import com.bellalin.db.AreaManager;

import java.util.ArrayList;

/**
 * 城市选择：显示定位城市，列出全部城市，选中后切换城市
 */
public class GPSLocationActivity extends Activity {
	/**
	 * 影片页的启动标记：0 热映影片，1 即将上映，2 城市已切换（FirstGroupTab 返回时重新加载 FirstActivity）
	 */
	public static int tag = 0;

	private TextView gps_city_text;
	private ListView city_list;
	/**
	 * Null until AreaTask succeeds; row positions index into it since names is built in the same
	 * order.
	 */
	private ArrayList<Area> areas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gpslocation);
		gps_city_text = (TextView) findViewById(R.id.gps_city_text);
		city_list = (ListView) findViewById(R.id.city_list);
		gps_city_text.setText(Config.getLocationCityName(getApplicationContext()));
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Area area = areas.get(position);
				Config.saveLocationCity(getApplicationContext(), area.getCityName());
				Config.saveAreaId(getApplicationContext(), area.getId());
				// Set before finish so it is in place when the page below resumes.
				tag = 2;
				finish();
			}
		});
		new AreaTask().execute();
	}

	class AreaTask extends AsyncTask<Void, Integer, ArrayList<Area>> {
		@Override
		protected ArrayList<Area> doInBackground(Void... params) {
			return AreaManager.sharedInstance(getApplicationContext()).getAreas();
		}

		@Override
		protected void onPostExecute(ArrayList<Area> result) {
			// A null result leaves the list without rows, so no click can reach areas.
			if (result == null) {
				return;
			}
			areas = result;
			ArrayList<String> names = new ArrayList<String>();
			for (Area area : areas) {
				names.add(area.getCityName());
			}
			city_list.setAdapter(new ArrayAdapter<String>(GPSLocationActivity.this,
					R.layout.mygps_simple, R.id.city_text, names));
		}
	}
}
