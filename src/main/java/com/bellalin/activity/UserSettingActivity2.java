/*
 * Runs the same login form layout inside the tab group held by FourGroupTab.group. The login
 * button checks that both fields are filled and then opens a progress dialog. Register,
 * forgot-password, the back button and the back key each start another activity in the group's
 * LocalActivityManager and set its decor view as the group's content.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class UserSettingActivity2 extends Activity {
	private EditText username_edit;// 用户名
	private EditText password_edit;// 密码
	private Button login_btn;// 登录按钮
	private Button register_btn;// 注册按钮
	private Button forget_pwd_btn;// 忘记密码按钮
	private Button return_btn;
	/**
	 * A new instance is created on each valid login click, using the parent group activity as its
	 * context.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usersetting);

		/**
		 * 获取布局文件所有的id
		 */
		username_edit = (EditText) this.findViewById(R.id.username_edit);
		password_edit = (EditText) this.findViewById(R.id.password_edit);
		login_btn = (Button) this.findViewById(R.id.login_btn);
		register_btn = (Button) this.findViewById(R.id.register_btn);
		forget_pwd_btn = (Button) this.findViewById(R.id.forget_pwd_btn);
		return_btn = (Button) this.findViewById(R.id.return_btn);
		
		/**
		 * 返回按钮
		 */
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnLastActivity();
			}
		});
		
		/**
		 * 登录
		 */
		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed lengths make input of only spaces count as empty.
				int username_edit_length = username_edit.getText().toString().trim().length();
				int password_edit_length = password_edit.getText().toString().trim().length();
				// When both fields are empty, both get an error and neither takes focus; otherwise
				// the single empty field gets the error and the focus.
				if(username_edit_length == 0 && password_edit_length == 0)
				{
					username_edit.setError("账号输入不能为空");
					password_edit.setError("密码输入不能为空");
				}else if(username_edit_length == 0)
				{
					username_edit.setError("账号输入不能为空");
					username_edit.requestFocus();
				}else if(password_edit_length == 0)
				{
					password_edit.setError("密码输入不能为空");
					password_edit.requestFocus();
				}else
				{
					// getParent() is the hosting group activity, which is used as the dialog's
					// context because this activity is embedded in it.
					progressDialog = new ProgressDialog(getParent());
					progressDialog.setTitle("正在登录");
					progressDialog.setMessage("请稍后");
					progressDialog.show();
				}
			}
		});

		/**
		 * 注册
		 */
		register_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserSettingActivity2.this, RegisterActivity2.class);
				// Unlike UserSettingActivity, this start adds no FLAG_ACTIVITY_CLEAR_TOP.
				Window w = FourGroupTab.group.getLocalActivityManager().startActivity(
						"RegisterActivity2", intent);
				View view = w.getDecorView();
				FourGroupTab.group.setContentView(view);
			}
		});

		/**
		 * 忘记密码
		 */
		forget_pwd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserSettingActivity2.this, FindPasswordActivity2.class);
				Window w = FourGroupTab.group.getLocalActivityManager().startActivity(
						"FindPasswordActivity2", intent);
				View view = w.getDecorView();
				FourGroupTab.group.setContentView(view);
			}
		});
	}
	/**
	 * 安卓返回键监听方法
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and handled like the on-screen back button; every other key
		// falls through to the default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			returnLastActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	/**
	 * 跳转回上一个界面的方法
	 * */
	public void returnLastActivity() {
		// Back shows FourActivity in the same group instead of finishing this activity.
		Intent intent = new Intent(UserSettingActivity2.this, FourActivity.class);
		Window window = FourGroupTab.group.getLocalActivityManager().startActivity("FourActivity",
				intent);
		View view = window.getDecorView();
		FourGroupTab.group.setContentView(view);
	}

	@Override
	protected void onPause() {
		username_edit.clearFocus();
		password_edit.clearFocus();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 每次进入界面时使输入框失去焦点
		username_edit.clearFocus();
		password_edit.clearFocus();
		super.onResume();
	
	}
}
