/*
 * Reuses FilmTopicsActivity with its own layout and topic labels, both set in the constructor.
 */
package com.bellalin.activity;

/**
 * 明星话题：同电影话题，选中的话题也放在FilmTopicsActivity.topic
 */
public class StartTopicsActivity extends FilmTopicsActivity {

	public StartTopicsActivity() {
		layout = R.layout.starttopics;
		topics = new String[] { "明星", "影帝", "影后", "导演" };
	}
}
