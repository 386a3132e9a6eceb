/*
 * Displays the serviceitem layout inside the fourth tab group. Both the return button and the Back
 * key call returnLastActivity, which swaps the group back to FourActivity.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ServiceItemActivity extends Activity {
	private Button return_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serviceitem);
		
		this.return_btn=(Button)findViewById(R.id.return_btn);
		
		
		return_btn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				returnLastActivity();
			}
			});
	}
	
	
	//返回上一个页面
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			returnLastActivity();
			// Consuming Back keeps the default finish from closing the embedded activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
			
	/**
	 * Starts FourActivity through FourGroupTab.group's local activity manager and shows its decor
	 * view as the group's content.
	 */
	public void returnLastActivity(){
		Intent i = new Intent(ServiceItemActivity.this,FourActivity.class);
		Window window = FourGroupTab.group.getLocalActivityManager().startActivity("FourActivity", i); 
        View view = window.getDecorView(); 
        FourGroupTab.group.setContentView(view);
	}
}
