package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 个人中心
 */
public class FourActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four);
		findViewById(R.id.centre_aboutus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show("AboutUsActivity", AboutUsActivity.class);
			}
		});
		findViewById(R.id.centre_serviceitems).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show("ServiceItemActivity", ServiceItemActivity.class);
			}
		});
	}

	private void show(String id, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		Window w = FourGroupTab.group.getLocalActivityManager().startActivity(id, intent);
		FourGroupTab.group.setContentView(w.getDecorView());
	}
}
