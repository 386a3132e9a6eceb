/*
 * Shows the cinema chosen in OrderBuyTicketActivity, rereading its static store and currentImgName
 * on every resume so a new choice replaces the old one. Two LoadImage instances fetch the cinema
 * image and a poster from the store image upload folder; tapping the cinema image opens a
 * full-size dialog that reuses the first loader. The back key makes OrderBuyTicketActivity the
 * FirstGroupTab container's content again instead of finishing.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellalin.data.Store;
import com.bellalin.file.LoadImage;
import com.bellalin.util.FileUtils;

/**
 * 影院信息
 * 
 *
 */
public class CinemaInfoActivity extends Activity implements
		android.view.View.OnClickListener {
	private FileUtils fileUtils;
	private ImageView cinema_img;
	private String path;
	private TextView cinemaName;
	private TextView cinemaAddress;
	private TextView cinemaDistance;
	private TextView cinemaPhoneNumber;
	private Bitmap bitmap;
	private TextView youhuiTextView;
	private ImageView cinema_poster;
	private LoadImage loadImg ;
	private LoadImage loadPoster ;
	private String SDPATH;
	private Store store;
	/**
	 * Filled in onResume so onClick can load the same image enlarged.
	 */
	private String cinemaImgUrl = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cinemainformation);
		fileUtils = new FileUtils();
		loadImg = new LoadImage();
		loadPoster = new LoadImage();
		youhuiTextView = (TextView) findViewById(R.id.youhui_textView);
		cinema_img = (ImageView) findViewById(R.id.imageView1);
		cinema_poster = (ImageView) findViewById(R.id.imageView3);
		cinemaName = (TextView) findViewById(R.id.filmName);
		cinemaAddress = (TextView) findViewById(R.id.filmAddress);
		cinemaPhoneNumber = (TextView) findViewById(R.id.filmPhoneNumber);
		cinemaDistance = (TextView) findViewById(R.id.filmDistance);
	}

	static int flag = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and the group shows OrderBuyTicketActivity again under its fixed id, so
		// this embedded screen is replaced rather than finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 这里重写返回键
			Intent intent = new Intent();
			intent.setClass(CinemaInfoActivity.this,
					OrderBuyTicketActivity.class);
			Window w = FirstGroupTab.group.getLocalActivityManager()
					.startActivity("OrderBuyTicketActivity", intent);
			View v = w.getDecorView();
			FirstGroupTab.group.setContentView(v);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// OrderBuyTicketActivity.store must be set before this screen resumes; its getters are
		// called with no null check.
		store = OrderBuyTicketActivity.store;
		cinemaName.setText(store.getStoreName());
		cinemaAddress.setText("地址:" + store.getAddress());
		cinemaPhoneNumber.setText("电话:" + store.getPhoneNumber());
		cinemaDistance.setText("距离:" + store.getDistance()+"km");
		String cinemaImgUrlPrefix = "http://203.0.113.10:9080/MESONWXCS/upload/storeImg/";
		// With currentImgName null the concatenation gives a URL ending in "null", which is why
		// loading is gated below.
		cinemaImgUrl = cinemaImgUrlPrefix + OrderBuyTicketActivity.currentImgName;
		// Show the placeholder without a tap and clear the poster first, so a previous cinema's
		// images never show while new ones load.
		cinema_img.setImageResource(R.drawable.init);
		cinema_img.setOnClickListener(null);
		youhuiTextView.setText(store.description);
		cinema_poster.setImageBitmap(null);
		// With no image name, neither image loads and the placeholder opens no enlarged view.
		if (OrderBuyTicketActivity.currentImgName != null) {
			cinema_img.setTag(cinemaImgUrl);
			loadImg.addTask(cinemaImgUrl, cinema_img);
			loadImg.doTask();
			cinema_img.setOnClickListener(this);
			// The poster's file name comes from store.wifiIP; a null or empty value leaves the
			// poster blank.
			if (store.wifiIP != null && store.wifiIP.length() >= 1
					&& loadPoster != null) {
				cinema_poster
						.setTag(cinemaImgUrlPrefix + store.wifiIP);
				loadPoster
						.addTask(cinemaImgUrlPrefix + store.wifiIP,
								cinema_poster);
				loadPoster.doTask();
			}
		}

		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo,
				null);
		// The dialog is owned by the activity two levels up the embedding chain, not by this
		// embedded activity.
		final Dialog dialog = new Dialog(getParent().getParent(), R.style.dialog);

		ImageView img = (ImageView) view.findViewById(R.id.big_image);
		ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
		dialog.getWindow().setContentView(view);
		img.setImageResource(R.drawable.pic_loading_m);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		img.setTag(cinemaImgUrl);
		// The same loader that filled the thumbnail loads the enlarged copy, also given the
		// dialog's progress bar.
		loadImg.addTask(cinemaImgUrl, img, pb);
		loadImg.doTask();
		// A tap on the dialog's content closes it, as does a touch outside.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
}
