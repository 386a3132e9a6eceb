/*
 * Hosts the app's five sections as tabs of one TabHost and switches them from a bottom RadioGroup.
 * Each tab's content is an Intent to a group activity. Each radio id maps to a tab tag passed to
 * addTab, so the tags in the switch and in onCreate must stay identical.
 */
package com.bellalin.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * 主界面：底部菜单切换五个Tab组（影片、影院、摇一摇、互动、个人中心）
 */
public class MainActivity extends TabActivity {
	private TabHost tabHost;
	private RadioGroup radioGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		tabHost = this.getTabHost();
		addTab("first", FirstGroupTab.class);
		addTab("second", SecondGroupTab.class);
		addTab("center", CenterGroupTab.class);
		addTab("third", ThirdGroupTab.class);
		addTab("four", FourGroupTab.class);
		// Tab content is created when a tab is first shown; other tabs use SecondGroupTab.group,
		// so every group is created here once, then the film tab is shown.
		for (int i = 1; i < 5; i++) {
			tabHost.setCurrentTab(i);
		}
		tabHost.setCurrentTab(0);

		radioGroup = (RadioGroup) findViewById(R.id.menu_button_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id not listed, including the centre button, falls through to the shake tab,
				// so a new menu button needs its own case.
				switch (checkedId) {
				case R.id.film_btn:
					tabHost.setCurrentTabByTag("first");
					break;
				case R.id.cinema_btn:
					tabHost.setCurrentTabByTag("second");
					break;
				case R.id.user_interaction_btn:
					tabHost.setCurrentTabByTag("third");
					break;
				case R.id.personal_center_btn:
					tabHost.setCurrentTabByTag("four");
					break;
				default:
					// 中间的摇一摇按钮
					tabHost.setCurrentTabByTag("center");
					break;
				}
			}
		});
	}

	/**
	 * The tag is both the key for setCurrentTabByTag and the indicator text.
	 */
	private void addTab(String tag, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(intent));
	}
}
