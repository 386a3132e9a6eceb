/*
 * Root page of the interaction tab: each of three buttons starts a topic or hotspot page inside
 * ThirdGroupTab's activity group and shows that page's window in place of this one.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 互动：话题与娱乐热点
 */
public class ThirdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third);
		findViewById(R.id.film_topics_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show("FilmTopicsActivity", FilmTopicsActivity.class);
			}
		});
		findViewById(R.id.start_topics_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show("StartTopicsActivity", StartTopicsActivity.class);
			}
		});
		findViewById(R.id.entertainment_hotspot_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show("EntertainmentHotspotActivity", EntertainmentHotspotActivity.class);
			}
		});
	}

	/**
	 * ThirdGroupTab.group must already be set, which ThirdGroupTab.onCreate does before it starts
	 * this page; the id keys the page in the group's LocalActivityManager.
	 */
	private void show(String id, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		Window w = ThirdGroupTab.group.getLocalActivityManager().startActivity(id, intent);
		ThirdGroupTab.group.setContentView(w.getDecorView());
	}
}
