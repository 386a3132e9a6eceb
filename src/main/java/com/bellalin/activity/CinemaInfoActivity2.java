/*
 * Same cinema detail screen as the ticket-buying one, but fed from SecondActivity's static store
 * and currentImgName and returning to SecondActivity inside SecondGroupTab. Each onResume refills
 * name, address, phone, distance and offer text, resets both images, then starts LoadImage tasks
 * for the cinema image and the poster. Tapping the loaded cinema image opens an enlarged copy in a
 * dialog.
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
 * 专区影院信息
 * 
 *
 */
public class CinemaInfoActivity2 extends Activity implements View.OnClickListener {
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
	 * Set on every resume; onClick reads it to load the enlarged image.
	 */
	private String cinemaImgUrl = "";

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


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the default finish; the group's LocalActivityManager starts
		// SecondActivity under the id "SecondActivity" and its decor view becomes the group's
		// content.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//这里重写返回键
			Intent intent = new Intent();
			intent.setClass(CinemaInfoActivity2.this,
					SecondActivity.class);
			Window w = SecondGroupTab.group.getLocalActivityManager()
					.startActivity("SecondActivity", intent);
			View v = w.getDecorView();
			SecondGroupTab.group.setContentView(v);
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
		// SecondActivity.store must be non-null whenever this screen resumes.
		store = SecondActivity.store;
		cinemaName.setText(store.getStoreName());
		cinemaAddress.setText("地址: " + store.getAddress());
		cinemaPhoneNumber.setText("电话: " + store.getPhoneNumber());
        // The distance is printed as given with "km" appended, e.g. 2.5 shows as "距离: 2.5km".
        cinemaDistance.setText("距离: " + store.getDistance()+"km");
		String cinemaImgUrlPrefix = "http://203.0.113.10:9080/MESONWXCS/upload/storeImg/";
		// A null image name still concatenates, to a URL ending in "null", so the check below
		// decides whether anything loads.
		cinemaImgUrl = cinemaImgUrlPrefix + SecondActivity.currentImgName;
		// Placeholder without a tap and cleared poster keep the previous cinema's images off
		// screen while loading.
		cinema_img.setImageResource(R.drawable.init);
		cinema_img.setOnClickListener(null);
		youhuiTextView.setText(store.description);
		cinema_poster.setImageBitmap(null);
		// With a null image name, nothing loads and the placeholder opens no enlarged view.
		if (SecondActivity.currentImgName!= null) {
			cinema_img.setTag(cinemaImgUrl);
			loadImg.addTask(cinemaImgUrl, cinema_img);
			loadImg.doTask();
			cinema_img.setOnClickListener(this);
			// The poster loads only when store.wifiIP holds at least one character, using that
			// value as the file name under the same prefix.
			if (store.wifiIP != null && store.wifiIP.length() >= 1 && loadPoster != null) {
			cinema_poster.setTag(cinemaImgUrlPrefix + store.wifiIP);
			loadPoster.addTask(cinemaImgUrlPrefix+ store.wifiIP,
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
		View view = LayoutInflater.from(this)
				.inflate(R.layout.dialog_photo, null);
		// The dialog takes the grandparent activity as its context, the one two levels up the
		// embedding chain.
		final Dialog dialog = new Dialog(getParent().getParent(), R.style.dialog);
	
			ImageView img = (ImageView) view.findViewById(R.id.big_image);
			ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
			dialog.getWindow().setContentView(view);
			img.setImageResource(R.drawable.pic_loading_m);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			img.setTag(cinemaImgUrl);
			loadImg.addTask(cinemaImgUrl, img, pb);
			loadImg.doTask();
			// A tap on the dialog's own view cancels it; outside taps also close it through
			// setCanceledOnTouchOutside.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
	}
}
