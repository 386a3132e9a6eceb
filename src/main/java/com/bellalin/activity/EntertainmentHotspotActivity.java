/*
 * Shows the topicsdetail layout as a child of the third tab group. The return button and the Back
 * key both lead to returnLastActivity, which restarts ThirdActivity in ThirdGroupTab's
 * LocalActivityManager and puts its window in the group instead of finishing this screen.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.bellalin.adapter.TopicAdapter;
import com.bellalin.data.MyWeibo;

import java.util.HashMap;

/**
 * 娱乐热点详情
 *
 */
public class EntertainmentHotspotActivity extends Activity {
	static MyWeibo myWeibo = new MyWeibo();

	HashMap<String, Object> map;
	private Button return_btn;
	private ListView listView;

	private HashMap<String, String> param;
	private String topic = "娱乐热点";
	private TopicAdapter topicAdapter;
	private static int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicsdetail);
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				returnLastActivity();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back and stops the default finish, so the tab group stays and
		// only its content changes.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			returnLastActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void returnLastActivity() {
		Intent intent = new Intent(EntertainmentHotspotActivity.this,ThirdActivity.class);
		// The id "ThirdActivity" lets the manager reuse an instance already registered under it.
		Window w = ThirdGroupTab.group.getLocalActivityManager().startActivity("ThirdActivity", intent);
		View view = w.getDecorView();
		ThirdGroupTab.group.setContentView(view);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
