/*
 * Personal-centre menu in the fourth tab: each entry shows its page inside FourGroupTab through
 * show. Account and order entries branch on LoginParams' login state, where 1 means logged in, and
 * an order request while logged out first goes to the login page with whereFrom set so it can
 * continue to the orders. The upgrade entry starts UpdateService after handing it the download
 * address and application context.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.bellalin.data.LoginParams;
import com.bellalin.service.UpdateService;

/**
 * 个人中心
 */
public class FourActivity extends Activity {
	// 新版本安装包
	private static final String UPDATE_URL = "http://203.0.113.10:9080/HotFilm/download/WirelessCity.apk";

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
		findViewById(R.id.centre_myorder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginParams.getLoginState(FourActivity.this) == 1) {
					show("MyOrderActivity", MyOrderActivity.class);
				} else {// 未登录，先登录，登录后显示我的订单
					Intent intent = new Intent(FourActivity.this, UserLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// whereFrom tells the login page which screen to show after a successful
					// login.
					intent.putExtra("whereFrom", "MyOrderActivity");
					Window w = FourGroupTab.group.getLocalActivityManager().startActivity("UserLoginActivity", intent);
					FourGroupTab.group.setContentView(w.getDecorView());
				}
			}
		});
		findViewById(R.id.centre_upgrade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// UpdateService reads the URL and the context from its statics
				UpdateService.setURL(UPDATE_URL);
				UpdateService.setContext(getApplicationContext());
				startService(new Intent(FourActivity.this, UpdateService.class));
			}
		});
	}

	/**
	 * id keys the activity in FourGroupTab's LocalActivityManager, and the started window becomes
	 * the group's whole content.
	 */
	private void show(String id, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		Window w = FourGroupTab.group.getLocalActivityManager().startActivity(id, intent);
		FourGroupTab.group.setContentView(w.getDecorView());
	}
}
