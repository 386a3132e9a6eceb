/*
 * Lists the cinemas showing the film named by HotFilmDetailActivity.otherName and opens the chosen
 * one in CinemaTab inside the film tab group. A StoreTask gets the stores either from the by-name
 * service, sorted by distance, or from the by-price service for today, sorted by price. It fills
 * in each distance from the stored current position, then replaces the list. Choosing a cinema
 * writes the static store, selectedStores and currentImgName that other screens read. The static
 * setDistance is also used by NewFilmDetailActivity.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellalin.adapter.CinemaAdapter;
import com.bellalin.data.Store;
import com.bellalin.db.AreaManager;
import com.bellalin.impl.IAdapter;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.ParseSoapObj;
import com.bellalin.util.SortList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 选择影院：上映当前影片的影院，按距离或价格排序，选中后进入影院（CinemaTab）
 */
public class OrderBuyTicketActivity extends Activity implements IAdapter {
	/** 选中的影院 */
	public static Store store;
	/** 选中的影院在第0个 */
	public static List<Store> selectedStores = new ArrayList<Store>();
	/** 影院图片名 */
	public static String currentImgName;
	/** 上次进入 CinemaTab 的影院及影片 */
	private static String cinemaKey;

	private static final String NAME_SPACE = "http://webservice.com";
	private static final String URL = "http://203.0.113.10:9080/HotFilm/services/HotFilmService";

	private ListView listView;
	/**
	 * Holds the rows last shown, so a click position maps to the store in the current sort order.
	 */
	private ArrayList<Store> list = new ArrayList<Store>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderbuyticket);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseStore(list.get(position));
			}
		});
		// 按距离、按价格排序
		findViewById(R.id.order_by_distance).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new StoreTask().execute(0);
			}
		});
		findViewById(R.id.order_by_price).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new StoreTask().execute(1);
			}
		});
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToDetail();
			}
		});
		new StoreTask().execute(0);
	}

	private void chooseStore(Store s) {
		store = s;
		currentImgName = s.getImgName();
		// A new list is assigned rather than the old one cleared, so references taken earlier keep
		// their contents.
		selectedStores = new ArrayList<Store>();
		selectedStores.add(s);
		Intent intent = new Intent(this, CinemaTab.class);
		// 影院或影片变了才重建 CinemaTab，其页面只在创建和恢复时读取这些静态变量
		String key = s.getStoreId() + "/" + HotFilmDetailActivity.otherName;
		// Example: store id 12 with film name X gives the key 12/X. Choosing that pair again
		// reuses the running CinemaTab, and any other pair recreates it.
		if (!key.equals(cinemaKey)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			cinemaKey = key;
		}
		Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("CinemaTab", intent);
		FirstGroupTab.group.setContentView(w.getDecorView());
	}

	private void returnToDetail() {
		Intent intent = new Intent(this, HotFilmDetailActivity.class);
		Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("HotFilmDetailActivity", intent);
		FirstGroupTab.group.setContentView(w.getDecorView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToDetail();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 影片的影院列表一次全部返回，没有下一页
	 */
	@Override
	public void loadMore() {
	}

	/**
	 * 当前位置到影院的距离（公里，一位小数）
	 */
	static void setDistance(Context con, ArrayList<Store> stores) {
		AreaManager areaManager = AreaManager.sharedInstance(con);
		double latitude = areaManager.getCurrentLatitude();
		double longitude = areaManager.getCurrentLongitude();
		// One result slot is reused for every store; distanceBetween writes the distance in metres
		// to results[0].
		float[] results = new float[1];
		for (Store s : stores) {
			try {
				// option_y is passed as the latitude and option_x as the longitude.
				Location.distanceBetween(latitude, longitude, Double.parseDouble(s.getOption_y()),
						Double.parseDouble(s.getOption_x()), results);
				// Converts metres to kilometres with one decimal: 2345 m gives 23.45, which rounds
				// to 23 and becomes 2.3.
				s.setDistance(Math.round(results[0] / 100) / 10.0);
			} catch (NumberFormatException e) {
				// A store whose coordinate cannot be parsed keeps whatever distance it had and
				// stays in the list.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载影院，参数 0 按距离排序，1 按今天的最低票价排序
	 */
	class StoreTask extends AsyncTask<Integer, Integer, ArrayList<Store>> {
		/**
		 * Set in the background from the argument, then read in onPostExecute to tell the adapter
		 * which sort is shown.
		 */
		private int way;

		@Override
		protected ArrayList<Store> doInBackground(Integer... params) {
			way = params[0];
			try {
				ArrayList<Store> stores;
				if (way == 0) {
					SoapObject result = SoapConnection.getStoreListByProductOtherName(NAME_SPACE,
							"getStoreListByProductOtherName", HotFilmDetailActivity.otherName, URL);
					stores = ParseSoapObj.getStoreList((SoapObject) result.getProperty(0));
				} else {
					// The price service gets today's date as yyyy-MM-dd, so the prices are for the
					// current day.
					String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					SoapObject result = SoapConnection.getStoreListByProductName(NAME_SPACE,
							"getStoreListByProductName", HotFilmDetailActivity.otherName, date, URL);
					stores = ParseSoapObj.getStoreListByPrice((SoapObject) result.getProperty(0));
				}
				setDistance(OrderBuyTicketActivity.this, stores);
				return way == 0 ? SortList.sortList(stores) : SortList.sortListByPrice(stores);
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure an empty list is returned, so the screen shows no cinemas rather
				// than stale ones.
				return new ArrayList<Store>();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Store> result) {
			list = result;
			listView.setAdapter(new CinemaAdapter(OrderBuyTicketActivity.this, list, way));
		}
	}
}
