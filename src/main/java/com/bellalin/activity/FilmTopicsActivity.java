/*
 * Topic picker in the third tab group: a fixed list of topic strings, where a tap stores the topic
 * in the static topic and shows TopicsDetailActivity2 inside ThirdGroupTab. The back key and
 * return button both swap the group back to ThirdActivity. layout and topics are protected
 * instance fields so a subclass can supply its own screen and list.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

/**
 * 电影话题：选一个话题后进入该话题的微博列表(TopicsDetailActivity2)
 */
public class FilmTopicsActivity extends Activity {

	/** 选中的话题，TopicsDetailActivity2和TopicsDetailActivity1读取 */
	public static String topic;

	protected int layout = R.layout.filmtopics;
	protected String[] topics = { "电影", "3D电影", "国产电影", "好莱坞大片", "影评" };

	private Button return_btn;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);

		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnLastActivity();
			}
		});

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.topics_row,
				R.id.topics_text, topics));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight into topics because this list has no header rows.
				topic = topics[position];
				// 返回时TopicsDetailActivity2按activityName回到本页面(FilmTopicsActivity或StartTopicsActivity)
				Intent intent = new Intent(FilmTopicsActivity.this, TopicsDetailActivity2.class);
				// getClass() gives the runtime class, so a subclass sends its own name rather than
				// FilmTopicsActivity.
				intent.putExtra("activityName", FilmTopicsActivity.this.getClass().getSimpleName());
				Window window = ThirdGroupTab.group.getLocalActivityManager()
						.startActivity("TopicsDetailActivity2", intent);
				ThirdGroupTab.group.setContentView(window.getDecorView());
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnLastActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Used by both the button and the back key so they behave the same.
	 */
	public void returnLastActivity() {
		Intent intent = new Intent(this, ThirdActivity.class);
		Window window = ThirdGroupTab.group.getLocalActivityManager()
				.startActivity("ThirdActivity", intent);
		ThirdGroupTab.group.setContentView(window.getDecorView());
	}
}
