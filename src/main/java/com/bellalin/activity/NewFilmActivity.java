/*
 * Lists upcoming films for the stored area, ten per page, and opens a film's detail inside the
 * film tab group. init restarts at offset 0 and clears the adapter, and loadMore advances the
 * offset. Each FilmTask fetches one page, and refresh either installs a new adapter for the first
 * page or appends to the existing one. The clicked film is passed on through the static newFilm
 * field.
 */
package com.bellalin.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bellalin.adapter.FilmDetailAdapter;
import com.bellalin.data.Config;
import com.bellalin.data.HotFilm;
import com.bellalin.impl.IAdapter;
import com.bellalin.impl.ILocation;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.ParseSoapObj;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * 即将上映：当前城市的即将上映影片，分页加载
 */
public class NewFilmActivity extends BaseActivity implements ILocation, IAdapter {
	private static final String NAME_SPACE = "http://webservice.com";
	private static final String URL = "http://203.0.113.10:9080/HotFilm/services/HotFilmService";
	/** 用户选中的即将上映影片，NewFilmDetailActivity 读取 */
	public static HotFilm newFilm;

	private Button city_choose_btn;
	private ListView listView;
	private FilmDetailAdapter adapter;
	/**
	 * Tracks the adapter's rows so that a click position indexes the matching film.
	 */
	private ArrayList<HotFilm> films = new ArrayList<HotFilm>();
	/**
	 * Offset of the next page; with size 10 the pages start at 0, 10, 20 and so on.
	 */
	private int start = 0;
	private int size = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfilm);
		city_choose_btn = (Button) findViewById(R.id.city_choose_btn);
		listView = (ListView) findViewById(R.id.listView);
		city_choose_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NewFilmActivity.this, GPSLocationActivity.class));
			}
		});
		// 影片详情
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Must be set before the detail activity starts, since that activity reads this
				// field in onCreate.
				newFilm = films.get(position);
				Intent intent = new Intent(NewFilmActivity.this, NewFilmDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("NewFilmDetailActivity", intent);
				FirstGroupTab.group.setContentView(w.getDecorView());
			}
		});
		// 切换到热映影片
		findViewById(R.id.hotFilm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GPSLocationActivity.tag = 0;
				Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("FirstActivity",
						new Intent(NewFilmActivity.this, FirstActivity.class));
				FirstGroupTab.group.setContentView(w.getDecorView());
			}
		});
		setLocationCity();
		init();
	}

	@Override
	public void setLocationCity() {
		city_choose_btn.setText(Config.getLocationCity(getApplicationContext()));
	}

	@Override
	public void init() {
		start = 0;
		// A null adapter tells refresh to replace films and the adapter instead of appending.
		adapter = null;
		new FilmTask().execute();
	}

	@Override
	public void loadMore() {
		start += size;
		new FilmTask().execute();
	}

	@Override
	public void refresh(SoapObject result) throws Exception {
		// Property 0 of the response holds the film list; a null or malformed response throws
		// here, and FilmTask only prints the exception and leaves the list unchanged.
		ArrayList<HotFilm> list = ParseSoapObj.getHotFilmList((SoapObject) result.getProperty(0));
		if (adapter == null) {
			films = list;
			adapter = new FilmDetailAdapter(this, list);
			listView.setAdapter(adapter);
		} else {
			films.addAll(list);
			adapter.addMoreData(list);
		}
	}

	class FilmTask extends AsyncTask<Void, Integer, SoapObject> {
		@Override
		protected SoapObject doInBackground(Void... params) {
			// start and size are read when the task runs, so loadMore must update start before
			// executing.
			return SoapConnection.getResponseSoap(NAME_SPACE, "getComingProductList", "YOUR_UDID",
					Config.getAreaId(getApplicationContext()), "" + start, "" + size, URL);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				refresh(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
