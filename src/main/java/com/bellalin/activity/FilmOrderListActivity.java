/*
 * Shows a cinema's show times for one film grouped by date: ShowTask fetches every date over SOAP,
 * a spinner picks the day and the list shows that day's shows sorted by time. Subclasses change
 * layout, cinema, film, alias and the pick action through the protected hooks, which onCreate and
 * ShowTask call. A chosen show, its date and weekday label go into static fields for the seat
 * page.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellalin.adapter.OrderFilmAdapter;
import com.bellalin.data.FilmDisplayList;
import com.bellalin.data.Store;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.ParseSoapObj;
import com.bellalin.util.SortList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * 影院的影片场次（CinemaTab 第一页）：按日期选择场次，进入选座；有通票的影院可购买通票。
 * 影院专区的 FilmOrderActivity 是它的子类
 */
public class FilmOrderListActivity extends Activity {
	/** 选中的场次 */
	public static FilmDisplayList filmDisplayList;
	/** 场次日期 yyyy-MM-dd */
	public static String date;
	/** 场次日期及星期，选座页面显示 */
	public static String selectedDate;
	/** 选中日期的全部场次 */
	public static List<FilmDisplayList> selectedDayShows = new ArrayList<FilmDisplayList>();

	private static final String NAME_SPACE = "http://webservice.com";
	private static final String URL = "http://203.0.113.10:9080/HotFilm/services/HotFilmService";

	/**
	 * Set once in onCreate from store() before any use, including ShowTask's store id.
	 */
	private Store store;
	private ListView listView;
	private Spinner spinner;
	/**
	 * dates, weekdays and shows are parallel: index i in each describes the same day, and day is
	 * the index currently shown.
	 */
	private ArrayList<String> dates = new ArrayList<String>();
	private ArrayList<String> weekdays = new ArrayList<String>();
	private ArrayList<ArrayList<FilmDisplayList>> shows = new ArrayList<ArrayList<FilmDisplayList>>();
	private int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		// store() must return a cinema when onCreate runs, since the header text, season-pass
		// check and query all read it.
		store = store();
		((TextView) findViewById(R.id.cinemaName)).setText(store.getStoreName());
		((TextView) findViewById(R.id.cinemaAddress)).setText("地址:" + store.getAddress());
		listView = (ListView) findViewById(R.id.listView);
		spinner = (Spinner) findViewById(R.id.spinner);
		// 购买本影院通票（影院专区的在 FilmInfoActivity）
		if (getParent() instanceof CinemaTab) {
			addTongPiaoEntry(this, listView, store, "FirstGroupTab", FirstGroupTab.group);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The day index and the header-adjusted row index together select the show; e.g.
				// on day 2 with a header, row 3 picks shows.get(2).get(2).
				choose(shows.get(day).get(position - listView.getHeaderViewsCount()), dates.get(day), weekdays.get(day));
			}
		});
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showDay(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		new ShowTask().execute();
	}

	/**
	 * 有通票的影院，列表头为购买本影院通票：在影院所在的组里进入 TongPiaoOrderActivity
	 */
	static void addTongPiaoEntry(final Activity activity, ListView listView, final Store store, final String where,
			final ActivityGroup group) {
		// Only a store whose isExist is exactly "1" gets the row; the intent carries where and
		// storeId so the season-pass page knows which group and cinema it serves.
		if (store.getIsExist().equals("1")) {
			View header = activity.getLayoutInflater().inflate(R.layout.item_tongpiao_button, listView, false);
			header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TongPiaoOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("where", where);
					intent.putExtra("storeId", store.getStoreId());
					Window w = group.getLocalActivityManager().startActivity("TongPiaoOrderActivity", intent);
					group.setContentView(w.getDecorView());
				}
			});
			// Added as not selectable so the list's item listener ignores it; its own click
			// listener handles taps.
			listView.addHeaderView(header, null, false);
		}
	}

	/*
	 * 布局、影院、影片及选中场次之后：影院专区的 FilmOrderActivity 改写这些
	 */
	protected int layout() {
		return R.layout.filmorderlist;
	}

	protected Store store() {
		return OrderBuyTicketActivity.store;
	}

	protected int productId() {
		return Integer.parseInt(FirstActivity.hotFilm.getId());
	}

	protected String otherName() {
		return HotFilmDetailActivity.otherName;
	}

	/**
	 * 选中场次：记下场次、日期及星期，进入选座
	 */
	protected void choose(FilmDisplayList show, String showDate, String weekday) {
		filmDisplayList = show;
		date = showDate;
		selectedDate = weekday;
		Intent intent = new Intent(this, SelectSeatActivity.class);
		Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("SelectSeatActivity", intent);
		FirstGroupTab.group.setContentView(w.getDecorView());
	}

	private void showDay(int position) {
		// Stores the day so item clicks read the same list, and publishes it in selectedDayShows.
		day = position;
		selectedDayShows = shows.get(position);
		listView.setAdapter(new OrderFilmAdapter(this, shows.get(position)));
	}

	/**
	 * 加载该影院当前影片各日期的场次及价格
	 */
	class ShowTask extends AsyncTask<Void, Integer, SoapObject> {
		@Override
		protected SoapObject doInBackground(Void... params) {
			try {
				// Reads the first property of the reply, which holds one entry per day; a parse
				// error on productId or the store id also ends here as null.
				return (SoapObject) SoapConnection.getProductPriceByDate(NAME_SPACE, "getProductPriceByDate",
						productId(), Integer.parseInt(store.getStoreId()), otherName(), URL).getProperty(0);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			// Null means the request failed; the spinner and list are then left empty.
			if (result == null) {
				return;
			}
			SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd");
			// Turns each yyyy-MM-dd date into a label of month, day and the full weekday name in
			// Chinese.
			SimpleDateFormat out = new SimpleDateFormat("M月d日 EEEE", Locale.CHINA);
			for (int i = 0; i < result.getPropertyCount(); i++) {
				SoapObject o = (SoapObject) result.getProperty(i);
				try {
					String showDate = o.getProperty("showDate").toString();
					String weekday = out.format(in.parse(showDate));
					ArrayList<FilmDisplayList> dayShows = ParseSoapObj.parseOrderList((SoapObject) o.getProperty("shows"));
					// 每场的售价
					ParseSoapObj.getSellPrice(dayShows);
					// The three lists are extended only after the day parsed fully, so a day that
					// throws is skipped without breaking their alignment.
					shows.add(SortList.sortListTime(dayShows));
					dates.add(showDate);
					weekdays.add(weekday);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(FilmOrderListActivity.this,
					android.R.layout.simple_spinner_item, weekdays);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			// Shows the first day straight away; with no days the list stays empty.
			if (!shows.isEmpty()) {
				showDay(0);
			}
		}
	}
}
