/*
 * Member page inside FourGroupTab. onResume refills nickname, login number and email from the
 * saved login params each time the page shows, so changes made elsewhere appear on return. Logout
 * clears the saved params, sets login state 0 and shows UserSettingActivity under the same id;
 * back and return show FourActivity.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bellalin.data.LoginParams;

/**
 * 个人中心：已登录会员的资料和退出登录（在 FourGroupTab 的 id "UserSettingActivity" 下）
 */
public class UserInfoActivity extends Activity {
	private TextView nickname_text;
	private TextView login_number_text;
	private TextView email_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		nickname_text = (TextView) findViewById(R.id.nickname_text);
		login_number_text = (TextView) findViewById(R.id.login_number_text);
		email_text = (TextView) findViewById(R.id.email_text);
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnLastActivity();
			}
		});
		/**
		 * 退出登录
		 */
		findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginParams.clearLoginParams(UserInfoActivity.this);
				LoginParams.changeLoginState(UserInfoActivity.this, 0);
				show("UserSettingActivity", UserSettingActivity.class);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Of the saved params, index 0 is the nickname, 3 the login number and 4 the email.
		String[] params = LoginParams.getLoginParams2(this);
		nickname_text.setText(params[0]);
		login_number_text.setText(params[3]);
		// An empty email and "anyType{}", the text ksoap2 gives for an empty element, both show
		// "未填".
		email_text.setText(params[4].length() == 0 || params[4].equals("anyType{}") ? "未填" : params[4]);
	}

	@Override
	public void onBackPressed() {
		returnLastActivity();
	}

	public void returnLastActivity() {
		show("FourActivity", FourActivity.class);
	}

	/**
	 * FourGroupTab.group must already be set; the started page replaces this one in the same
	 * group.
	 */
	private void show(String id, Class<?> cls) {
		Window window = FourGroupTab.group.getLocalActivityManager().startActivity(id, new Intent(this, cls));
		FourGroupTab.group.setContentView(window.getDecorView());
	}
}
