/*
 * Base for the tab activity groups: startRoot hosts a root activity under its simple class name,
 * and back key events go to whichever child activity is current, which performs its own screen
 * change.
 */
package com.bellalin.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;

/**
 * 标签页的Activity组（同FirstGroupTab）：以类名为id启动根界面，返回键交给当前界面
 */
public class GroupTab extends ActivityGroup{

	protected void startRoot(Class<?> root){
		Window window = getLocalActivityManager().startActivity(root.getSimpleName(), new Intent(this,root));
		setContentView(window.getDecorView());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Always reports the key as handled, so the group itself never closes on back.
			getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		getLocalActivityManager().getCurrentActivity().onBackPressed();
	}
}
