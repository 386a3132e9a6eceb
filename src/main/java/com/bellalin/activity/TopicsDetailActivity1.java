/*
 * Shows the topic chosen in FilmTopicsActivity as a toast each time it resumes and looks up its
 * list view inside the tab group held by ThirdGroupTab. Leaving, by the return button or by back,
 * swaps the group's content to FilmTopicsActivity instead of finishing this activity.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.bellalin.adapter.TopicAdapter;
import com.bellalin.data.MyWeibo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TopicsDetailActivity1 extends Activity {

	private String topic;
	private Button return_btn;
	
	private SimpleAdapter simpleAdapter;
	private ArrayList<Map<String, Object>> arrayList;
	HashMap<String, Object> map;
	private TopicAdapter topicAdapter;
	private ListView listView;
	private static int position;
	
	static MyWeibo myWeibo=new MyWeibo();
	private HashMap<String, String> param;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicsdetail);
		
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnLastActivity();
			}
		});
	}

	protected void onRestart() {
		super.onRestart();
	}
	
	protected void onResume() {
		super.onResume();
		
		// Read from FilmTopicsActivity's static field on every resume, so a topic changed while
		// this screen was away shows on return.
		topic=FilmTopicsActivity.topic;
		Toast.makeText(TopicsDetailActivity1.this, "话题："+topic, Toast.LENGTH_LONG).show();
		
		listView = (ListView) findViewById(R.id.listView);
		
	}

	/**
	 * Does not call super, so back never finishes this activity; it only switches the group's
	 * view.
	 */
	public void onBackPressed() { 
        returnLastActivity();
 }
	
        public void returnLastActivity() {
        	Intent intent = new Intent(this, FilmTopicsActivity.class);
    		// Starts FilmTopicsActivity in the group's LocalActivityManager under the id
    		// "FilmTopicsActivity" and takes its window, whose decor view then becomes the group's
    		// content.
    		Window window = ThirdGroupTab.group.getLocalActivityManager().startActivity("FilmTopicsActivity", intent);
    		View view = window.getDecorView();
    		ThirdGroupTab.group.setContentView(view);
    		
        }
	
	
}
