/*
 * Shows one promotion from intent extras: title and description go straight into TextViews, and
 * the image name is appended to a fixed upload base URL and handed to LoadImage to fetch. The
 * return button and back key both end in finish(), so whatever started this screen reappears.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalin.file.LoadImage;

/**
 * 广告
 *
 */
public class AdActivity extends Activity {
	private ImageView ad_img;
	private Button return_btn;
	private Bitmap bitmap;
	private LoadImage loadImg ;
	private String imageBaseUrl = "http://203.0.113.10:9080/HotFilm/upload/ActivitiesImg/";
	private TextView ad_title;
	private TextView ad_content;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad);
		ad_img = (ImageView) findViewById(R.id.ad_img);
		ad_title = (TextView) findViewById(R.id.ad_title);
		ad_content = (TextView) findViewById(R.id.ad_content);
		loadImg = new LoadImage();
		// getExtras() returns null when the starting intent has no extras, so callers must supply
		// activityName, activityDescription and activityImg1.
		Bundle extras = getIntent().getExtras();
		//广告标题
		ad_title.setText(extras.getString("activityName"));
		//广告内容
		ad_content.setText(extras.getString("activityDescription"));
		
		//广告图片
    	String adImgUrl = imageBaseUrl + extras.getString("activityImg1");
    	// The name is appended as is: a missing activityImg1 gives a URL ending in "null".
    	ad_img.setMaxHeight(250);
    	ad_img.setMaxWidth(300);
    	ad_img.setTag(adImgUrl);
		loadImg.addTask(adImgUrl, ad_img);
		loadImg.doTask();
		
    	return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnLastActivity();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes here and the event still goes on to the default handler below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnLastActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void returnLastActivity() {
		finish();
	}
}
