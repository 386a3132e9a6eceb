/*
 * Shows a login form whose login button checks that both trimmed fields are filled. If they are,
 * it replaces the content of FirstGroupTab.group with OrderBuyTicketActivity, started through the
 * group's local activity manager. The register and forgot-password buttons only show toasts. Back
 * likewise swaps the group's content to HotFilmDetailActivity. Both paths need FirstGroupTab.group
 * to be set before this activity runs.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class OrderBuyTicketLoginActivity extends Activity {
	private EditText username_edit;
	private EditText password_edit;
	private Button login_btn;
	private Button register_btn;
	private Button forget_pwd_btn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.usersetting);
		
		username_edit = (EditText) findViewById(R.id.username_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		login_btn = (Button) findViewById(R.id.login_btn);
		register_btn = (Button) findViewById(R.id.register_btn);
		forget_pwd_btn = (Button) findViewById(R.id.forget_pwd_btn);
		
		login_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String username_edit_text = username_edit.getText().toString().trim();
				String password_edit_text = password_edit.getText().toString().trim();
				int username_edit_length = username_edit_text.length();
				int password_edit_length = password_edit_text.length();
				
				// When both fields are empty both get errors but focus does not move; otherwise
				// only the first empty field, username before password, gets the error and the
				// focus.
				if (username_edit_length == 0 && password_edit_length == 0) {
					//用户名以及密码都为空
					username_edit.setError("账号输入不能为空");
					password_edit.setError("密码输入不能为空");
				} else {
					if (username_edit_length == 0) {
						username_edit.setError("账号输入不能为空");
						username_edit.requestFocus();
					} else {
						if (password_edit_length == 0) {
							password_edit.setError("密码输入不能为空");
							password_edit.requestFocus();
						} else {
							//用户登录
							Intent intent = new Intent(OrderBuyTicketLoginActivity.this,
									OrderBuyTicketActivity.class);
							// The id string, trailing space included, is the key the local
							// activity manager uses to reuse or start the embedded activity.
							Window window = FirstGroupTab.group.getLocalActivityManager()
							.startActivity("OrderBuyTicketActivity ", intent);
							View view = window.getDecorView();
							// The new activity's decor view replaces the group's whole content,
							// which is how this screen is left without being finished.
							FirstGroupTab.group.setContentView(view);
						}
					}
				}
			}
		});
		
		//注册按钮的单击事件监听器
		register_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(OrderBuyTicketLoginActivity.this, "点击了注册按钮", Toast.LENGTH_LONG).show();
			}
		});
		
		//忘记密码按钮的单击事件监听器
		forget_pwd_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(OrderBuyTicketLoginActivity.this, "点击了忘记密码按钮", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back is overridden so this activity is not finished; the group instead shows
		// HotFilmDetailActivity under the id "HotFilmDetailActivity".
		Intent intent = new Intent(OrderBuyTicketLoginActivity.this, HotFilmDetailActivity.class);
		Window window = FirstGroupTab.group.getLocalActivityManager().startActivity("HotFilmDetailActivity", intent);
		View view = window.getDecorView();
		FirstGroupTab.group.setContentView(view);
	}
}
