/*
 * Shows the upcoming film picked in NewFilmActivity and leads from it to buying a pass. The film
 * comes from the static NewFilmActivity.newFilm, so this screen must only be opened after that
 * field is set. The buy button runs a StoreTask, which picks a cinema in the current area, stores
 * it in OrderBuyTicketActivity's static fields and opens TongPiaoTab inside the film tab group.
 * The return button and back both show NewFilmActivity in that group.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalin.data.Config;
import com.bellalin.data.HotFilm;
import com.bellalin.data.Store;
import com.bellalin.file.LoadImage;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.ParseSoapObj;
import com.bellalin.util.SortList;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * 即将上映影片详情：影片信息，购买通票进入通票页（TongPiaoTab）
 */
public class NewFilmDetailActivity extends Activity {
	private static final String NAME_SPACE = "http://webservice.com";
	private static final String URL = "http://203.0.113.10:9080/HotFilm/services/HotFilmService";

	private LoadImage loadImg = new LoadImage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfilmdetail);
		HotFilm film = NewFilmActivity.newFilm;

		((TextView) findViewById(R.id.film_name)).setText(film.getFilmName());
		((TextView) findViewById(R.id.film_director)).setText("导演:" + film.getDirector());
		((TextView) findViewById(R.id.film_starring)).setText("主演:" + film.getStarring());
		((TextView) findViewById(R.id.film_type)).setText("类型:" + film.getTypeName());
		((TextView) findViewById(R.id.film_show_time)).setText("上映:" + film.getShowTimeLayout());
		((TextView) findViewById(R.id.film_total_time)).setText("片长:" + film.getLengthOfFilm());
		((TextView) findViewById(R.id.film_detail_text)).setText(film.getDetailedDescription());
		ImageView film_img = (ImageView) findViewById(R.id.film_img_btn);
		// The poster address is the stored upcoming-poster prefix plus the film's image name; the
		// view is tagged with that address before the load is queued and started.
		String filmImgUrl = Config.getUpComingFilmImgUrlPrefix(this) + film.getFilmImg();
		film_img.setTag(filmImgUrl);
		loadImg.addTask(filmImgUrl, film_img);
		loadImg.doTask();

		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToNewFilmActivity();
			}
		});
		// 购买通票
		findViewById(R.id.order_book_ticket_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new StoreTask().execute();
			}
		});
	}

	private void returnToNewFilmActivity() {
		Intent intent = new Intent(this, NewFilmActivity.class);
		Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("NewFilmActivity", intent);
		// Without CLEAR_TOP, the group reuses a running NewFilmActivity whose intent matches, so
		// its list and offset are kept.
		FirstGroupTab.group.setContentView(w.getDecorView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToNewFilmActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 通票页的“影院信息”读取 OrderBuyTicketActivity.store：取当前城市最近的有通票的影院，都没有通票时取最近的影院
	 */
	class StoreTask extends AsyncTask<Void, Integer, Store> {
		@Override
		protected Store doInBackground(Void... params) {
			try {
				SoapObject result = SoapConnection.getStoreListByAreaId(NAME_SPACE, "getStoreListByAreaId", "YOUR_UDID",
						Config.getAreaId(getApplicationContext()), "", "", "0", "20", URL);
				// Property 0 holds the store list; distances are filled in before sorting, because
				// the distance sort uses them.
				ArrayList<Store> stores = ParseSoapObj.getStoreList((SoapObject) result.getProperty(0));
				OrderBuyTicketActivity.setDistance(getApplicationContext(), stores);
				stores = SortList.sortList(stores);
				// Example: sorted stores at 0.8, 1.5 and 3.2 km with isExist 0, 1, 1 return the
				// 1.5 km store. If none has isExist 1, the 0.8 km store is returned, and an empty
				// list gives null.
				for (Store s : stores) {
					if (s.getIsExist().equals("1")) {
						return s;
					}
				}
				return stores.isEmpty() ? null : stores.get(0);
			} catch (Exception e) {
				// Any failure, including a null response, ends as null and shows the no-cinema
				// toast.
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Store s) {
			if (s == null) {
				Toast toast = Toast.makeText(NewFilmDetailActivity.this, "当前城市没有影院信息！", 3000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Fills the same static fields as OrderBuyTicketActivity.chooseStore, with the chosen
			// store as the only entry of selectedStores.
			OrderBuyTicketActivity.store = s;
			OrderBuyTicketActivity.currentImgName = s.getImgName();
			OrderBuyTicketActivity.selectedStores = new ArrayList<Store>();
			OrderBuyTicketActivity.selectedStores.add(s);
			// CLEAR_TOP makes the group destroy and recreate any running TongPiaoTab instead of
			// reusing it.
			Intent intent = new Intent(NewFilmDetailActivity.this, TongPiaoTab.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("TongPiaoTab", intent);
			FirstGroupTab.group.setContentView(w.getDecorView());
		}
	}
}
