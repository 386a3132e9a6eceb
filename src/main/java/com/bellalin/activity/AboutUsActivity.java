/*
 * Shows a static about page whose return button and back key both lead to FourActivity inside the
 * FourGroupTab container, instead of finishing this activity.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AboutUsActivity extends Activity{
	private Button return_btn ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnLastActivity();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event) {
		// Returning true consumes back, so the default handler never finishes this embedded
		// screen; the container swaps views instead.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			returnLastActivity();
           return true;
         }else
       return super.onKeyDown(keyCode, event);
	}
	/**
	 * Asks the group's LocalActivityManager for FourActivity under the id "FourActivity" and makes
	 * that window's decor view the group's content.
	 */
	public void returnLastActivity() {
		Intent intent = new Intent(this,FourActivity.class);
		Window w = FourGroupTab.group.getLocalActivityManager()
				.startActivity("FourActivity", intent);
		View v1 = w.getDecorView();
		FourGroupTab.group.setContentView(v1);
	}
}
