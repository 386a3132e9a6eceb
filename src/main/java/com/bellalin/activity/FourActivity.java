package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bellalin.data.LoginParams;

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
		findViewById(R.id.centre_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 已登录时显示会员资料，在登录界面的同一id下
				show("UserSettingActivity", LoginParams.getLoginState(FourActivity.this) == 1 ? UserInfoActivity.class
						: UserSettingActivity.class);
			}
		});
	}

	private void show(String id, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		Window w = FourGroupTab.group.getLocalActivityManager().startActivity(id, intent);
		FourGroupTab.group.setContentView(w.getDecorView());
	}
}
