package com.bellalin.activity;

import android.os.Bundle;

import com.bellalin.impl.ILocation;

/**
 * 影院专区
 */
public class SecondActivity extends BaseActivity implements ILocation {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second);
	}

	@Override
	public void setLocationCity() {
	}
}
