package com.bellalin.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class SecondGroupTab extends ActivityGroup{
	/**Tab activity组**/  
	public static ActivityGroup group;
	Window window;

	@Override  
	protected void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState);    
		group=this;   
		Intent i = new Intent(this,SecondActivity.class); 
		window = group.getLocalActivityManager().startActivity("SecondActivity", i);
		View view = window.getDecorView();
		group.setContentView(view); 
	}  

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			group.getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		group.getLocalActivityManager().getCurrentActivity().onBackPressed();
	}
}
