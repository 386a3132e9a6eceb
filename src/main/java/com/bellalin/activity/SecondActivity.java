/*
 * Lists the cinemas of the saved area ten at a time and opens CinemaTab2 inside SecondGroupTab's
 * activity group when a row is tapped. init resets the offset and drops the adapter, so the next
 * result replaces the list; loadMore moves the offset forward, so the next result is merged in.
 * StoreTask fetches a page off the main thread and hands it to refresh on the main thread. There,
 * OrderBuyTicketActivity.setDistance fills in distances and SortList orders the rows. The area
 * used is kept in areaId, so onResume can tell when another page has switched cities.
 */
package com.bellalin.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalin.adapter.CinemaAdapter;
import com.bellalin.data.Config;
import com.bellalin.data.Store;
import com.bellalin.impl.IAdapter;
import com.bellalin.impl.ILocation;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.ParseSoapObj;
import com.bellalin.util.SortList;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * 影院专区：当前城市的影院，按距离排序，分页加载；选中影院进入 CinemaTab2
 */
public class SecondActivity extends BaseActivity implements ILocation, IAdapter {
	/** 选中的影院 */
	public static Store store;
	/** 影院图片名 */
	public static String currentImgName;

	private static final String NAME_SPACE = "http://webservice.com";
	private static final String URL = "http://203.0.113.10:9080/HotFilm/services/HotFilmService";

	private TextView city_text;
	private ListView listView;
	private CinemaAdapter adapter;
	/**
	 * Mirrors the adapter's rows: onItemClick indexes it by position, so it must stay in the same
	 * order as the rows the adapter shows.
	 */
	private ArrayList<Store> list = new ArrayList<Store>();
	/**
	 * Area the loaded rows belong to; onResume compares it with the saved area to decide whether
	 * to reload.
	 */
	private String areaId;
	/**
	 * Offset of the next page: 0 after init, then 10, 20 and so on as loadMore adds size.
	 */
	private int start = 0;
	private int size = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second);
		city_text = (TextView) findViewById(R.id.city_text);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				store = list.get(position);
				currentImgName = store.getImgName();
				// 每次选择都重建 CinemaTab2，其页面在创建时读取选中的影院
				Intent intent = new Intent(SecondActivity.this, CinemaTab2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = SecondGroupTab.group.getLocalActivityManager().startActivity("CinemaTab2", intent);
				SecondGroupTab.group.setContentView(w.getDecorView());
			}
		});
		setLocationCity();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在影片页面切换了城市
		if (!Config.getAreaId(this).equals(areaId)) {
			setLocationCity();
			init();
		}
	}

	@Override
	public void setLocationCity() {
		city_text.setText(Config.getLocationCity(getApplicationContext()));
	}

	/**
	 * 加载当前城市的影院
	 */
	@Override
	public void init() {
		areaId = Config.getAreaId(this);
		start = 0;
		// A null adapter tells refresh to replace the list and set a new adapter instead of
		// appending.
		adapter = null;
		new StoreTask().execute();
	}

	@Override
	public void loadMore() {
		start += size;
		new StoreTask().execute();
	}

	@Override
	public void refresh(SoapObject result) throws Exception {
		// A null result from the service makes this throw; the exception reaches onPostExecute's
		// catch and the list stays as it was.
		ArrayList<Store> stores = ParseSoapObj.getStoreList((SoapObject) result.getProperty(0));
		OrderBuyTicketActivity.setDistance(this, stores);
		if (adapter == null) {
			list = SortList.sortList(stores);
			adapter = new CinemaAdapter(this, list, -1);
			listView.setAdapter(adapter);
		} else {
			// 与 CinemaAdapter.addMoreData 同样排序，点击位置才对得上
			list.addAll(stores);
			list = SortList.sortList(list);
			adapter.addMoreData(stores);
		}
	}

	class StoreTask extends AsyncTask<Void, Integer, SoapObject> {
		@Override
		protected SoapObject doInBackground(Void... params) {
			// Offset and page size travel as strings; the second page sends "10" and "10".
			return SoapConnection.getStoreListByAreaId(NAME_SPACE, "getStoreListByAreaId", "YOUR_UDID", areaId, "", "",
					start + "", size + "", URL);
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
