/*
 * Home page of the first tab: a cover flow of the current city's hot films, a caption with the
 * selected film's name and score, and an ad gallery. FilmTask loads films through init and
 * refresh, AdTask loads ads and their images, and both fill the galleries on the main thread.
 * Tapping a film stores it in the static hotFilm and shows its detail page in FirstGroupTab; the
 * city button opens GPSLocationActivity, and onResume reloads when that screen sets its tag to 2.
 */
package com.bellalin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.bellalin.adapter.AdGalleryAdapter;
import com.bellalin.adapter.ImageAdapter;
import com.bellalin.data.Config;
import com.bellalin.data.HotFilm;
import com.bellalin.file.LoadImage;
import com.bellalin.impl.ILocation;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.ParseSoapObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 热映影片：影片封面、广告、当前城市
 */
public class FirstActivity extends BaseActivity implements ILocation {
	/** 用户选中的热映影片，选座和下单页面读取 */
	public static HotFilm hotFilm;

	private static final String NAME_SPACE = "http://webservice.com";
	private static final String URL = "http://203.0.113.10:9080/HotFilm/services/HotFilmService";
	private String imageBaseUrl = "http://203.0.113.10:9080/HotFilm/upload/ActivitiesImg/";

	private Button city;
	private Gallery coverFlow;
	private TextView filmNameAndScore;
	private Gallery ad_gallery;
	/**
	 * Replaced on each refresh; item positions in coverFlow index into it.
	 */
	private ArrayList<HotFilm> list;
	/**
	 * Holds only the ads whose image loaded, in the same order as the bitmap keys handed to the
	 * gallery.
	 */
	private ArrayList<SoapObject> adList = new ArrayList<SoapObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		city = (Button) findViewById(R.id.city);
		coverFlow = (Gallery) findViewById(R.id.coverFlow);
		filmNameAndScore = (TextView) findViewById(R.id.filmNameAndScore);
		ad_gallery = (Gallery) findViewById(R.id.ad_gallery);

		// 切换城市
		city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started as a separate activity rather than in FirstGroupTab; it signals a city
				// change through GPSLocationActivity.tag.
				startActivity(new Intent(FirstActivity.this, GPSLocationActivity.class));
			}
		});
		coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showSelectedFilm();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				showSelectedFilm();
			}
		});
		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hotFilm = list.get(position);
				// 影片详情
				Intent intent = new Intent(FirstActivity.this, HotFilmDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("HotFilmDetailActivity", intent);
				FirstGroupTab.group.setContentView(w.getDecorView());
			}
		});
		// 切换到即将上映
		findViewById(R.id.newFilm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag 1 marks the coming-soon page, per that field's convention.
				GPSLocationActivity.tag = 1;
				Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("NewFilmActivity",
						new Intent(FirstActivity.this, NewFilmActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				FirstGroupTab.group.setContentView(w.getDecorView());
			}
		});
		// 广告详情
		ad_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The modulo folds any position back into adList; e.g. with 3 ads, position 7
				// picks ad 1.
				SoapObject ad = adList.get(position % adList.size());
				Intent intent = new Intent(FirstActivity.this, AdActivity.class);
				intent.putExtra("activityName", text(ad, "activityName"));
				intent.putExtra("activityDescription", text(ad, "activityDescription"));
				intent.putExtra("activityImg1", text(ad, "activityImg1"));
				startActivity(intent);
			}
		});
		setLocationCity();
		init();
		new AdTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从城市选择页面返回：按新城市重新加载
		if (GPSLocationActivity.tag == 2) {
			GPSLocationActivity.tag = 0;
			setLocationCity();
			init();
		}
	}

	@Override
	public void setLocationCity() {
		city.setText(Config.getLocationCity(getApplicationContext()));
	}

	/**
	 * 加载当前城市的热映影片
	 */
	@Override
	public void init() {
		new FilmTask().execute();
	}

	@Override
	public void refresh(SoapObject result) throws Exception {
		list = ParseSoapObj.getHotFilmList((SoapObject) result.getProperty(0));
		// Cover size is three fifths of the screen width by half the height; e.g. 720x1280 gives
		// 432x640.
		coverFlow.setAdapter(new ImageAdapter(this, list, Config.getScrWidth(this) * 3 / 5,
				Config.getScrHeight(this) / 2));
		showSelectedFilm();
	}

	/**
	 * 显示选中影片的片名和评分，没有影片时不显示
	 */
	private void showSelectedFilm() {
		int position = coverFlow.getSelectedItemPosition();
		// A negative position means nothing is selected, so the caption is cleared.
		filmNameAndScore.setText(position < 0 ? "" : list.get(position).getFilmName() + "  " + list.get(position).getScore() + "分");
	}

	private static String text(SoapObject obj, String name) {
		Object value = obj.getProperty(name);
		// A missing property or the text anyType{}, which ksoap2 gives for an empty element,
		// becomes an empty string.
		return (value == null || value.toString().equals("anyType{}")) ? "" : value.toString();
	}

	class FilmTask extends AsyncTask<Void, Integer, SoapObject> {
		@Override
		protected SoapObject doInBackground(Void... params) {
			return SoapConnection.getResponseSoap(NAME_SPACE, "getHotFilmList", "YOUR_UDID",
					Config.getAreaId(getApplicationContext()), "0", "10", URL);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			// A null reply makes refresh throw on getProperty; the exception is logged and the
			// cover flow keeps its old content.
			try {
				refresh(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载广告及其图片
	 */
	class AdTask extends AsyncTask<Void, Integer, Map<String, Bitmap>> {
		/**
		 * Filled on the background thread and handed to adList only in onPostExecute, so the UI
		 * never sees a half-built list.
		 */
		private ArrayList<SoapObject> ads = new ArrayList<SoapObject>();

		@Override
		protected Map<String, Bitmap> doInBackground(Void... params) {
			HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
			SoapObject result = SoapConnection.getActivities(NAME_SPACE, "getActivities", "YOUR_UDID", 0, 5, URL);
			if (result == null) {
				return bitmaps;
			}
			SoapObject list = (SoapObject) result.getProperty(0);
			LoadImage loadImg = new LoadImage();
			for (int i = 0; i < list.getPropertyCount(); i++) {
				SoapObject ad = (SoapObject) list.getProperty(i);
				try {
					Bitmap bm = loadImg.getBitmap(imageBaseUrl + text(ad, "activityImg1"));
					if (bm != null) {
						// The key is the ad's index in ads before it is added, so keys run "0",
						// "1", ... with no gaps even when some images fail.
						bitmaps.put(ads.size() + "", bm);
						ads.add(ad);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bitmaps;
		}

		@Override
		protected void onPostExecute(Map<String, Bitmap> bitmaps) {
			adList = ads;
			// Gallery item height is a sixth of the screen height.
			ad_gallery.setAdapter(new AdGalleryAdapter(FirstActivity.this, bitmaps, Config.getScrHeight(FirstActivity.this) / 6));
		}
	}
}
