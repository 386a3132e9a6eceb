/*
 * Lists the films showing at the cinema in SecondActivity.store, fetched once over SOAP on a
 * background task. Tapping a film stores it in the static product and productName, which
 * FilmOrderActivity reads, then shows FilmOrderActivity inside SecondGroupTab. A season-pass
 * header row may sit above the films.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellalin.adapter.ProductAdapter;
import com.bellalin.data.Product;
import com.bellalin.impl.IAdapter;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.ParseSoapObj;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * 影院上映的影片（CinemaTab2 第一页），选中影片进入场次
 */
public class FilmInfoActivity extends Activity implements IAdapter {
	/** 选中的影片 */
	public static Product product;
	public static String productName;

	private static final String NAME_SPACE = "http://webservice.com";
	private static final String URL = "http://203.0.113.10:9080/HotFilm/services/HotFilmService";

	private ListView listView;
	private ArrayList<Product> list = new ArrayList<Product>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filminformation);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts the header count because the optional season-pass header takes
				// position 0; with it present, tapping position 1 picks list entry 0.
				product = list.get(position - listView.getHeaderViewsCount());
				productName = product.getproductName();
				Intent intent = new Intent(FilmInfoActivity.this, FilmOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window w = SecondGroupTab.group.getLocalActivityManager().startActivity("FilmOrderActivity", intent);
				SecondGroupTab.group.setContentView(w.getDecorView());
			}
		});
		// 购买本影院通票
		FilmOrderListActivity.addTongPiaoEntry(this, listView, SecondActivity.store, "SecondGroupTab", SecondGroupTab.group);
		// The adapter is set only in onPostExecute, after any header was added, which older
		// ListView versions require.
		new ProductTask().execute();
	}

	/**
	 * 影院的影片一次全部返回，没有下一页
	 */
	@Override
	public void loadMore() {
	}

	class ProductTask extends AsyncTask<Void, Integer, ArrayList<Product>> {
		@Override
		protected ArrayList<Product> doInBackground(Void... params) {
			try {
				// Any exception from the call or the parse is caught and yields an empty list, so
				// the page then shows no films.
				SoapObject result = SoapConnection.getProduct(NAME_SPACE, "getProduct", SecondActivity.store.getStoreId(), "", URL);
				return ParseSoapObj.getProductList((SoapObject) result.getProperty(0));
			} catch (Exception e) {
				e.printStackTrace();
				return new ArrayList<Product>();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Product> result) {
			// Replacing list keeps the click handler's indexes in step with the new adapter.
			list = result;
			listView.setAdapter(new ProductAdapter(FilmInfoActivity.this, list));
		}
	}
}
