package com.bellalin.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 互动：话题与娱乐热点
 */
public class ThirdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third);
	}
}
