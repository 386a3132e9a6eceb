/*
 * Registers a member in two steps within one activity. A phone-number form sends registerMember,
 * and when the reply reports success the layout is swapped for a code form that sends verification
 * for the same number. Both steps run through RegisterTask, which toasts the server's message and
 * moves on only when callResult is 1. Leaving, whether by a return button, back or a successful
 * verification, shows a login screen in the parent ActivityGroup, chosen by the whereFrom extra.
 */
package com.bellalin.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.bellalin.net.SoapConnection;

import org.ksoap2.serialization.SoapObject;

/**
 * 注册：输入手机号码（registerMember），再输入收到的验证码（verification），然后回到打开它的界面所在组的登录界面
 */
public class RegisterActivity2 extends BaseLoginActivity {
	private static final String NAMESPACE = "http://webservice.com";
	private static final String URL = "http://203.0.113.10:9080/MESONWXCS/services/testService";
	private EditText username_edit; // 手机号码
	private EditText vefication_edit; // 验证码
	private String whereFrom;
	/**
	 * Stored when the first step is sent and reused by the verification step, whose form has no
	 * phone field.
	 */
	private String phoneNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		getDataFromLastActivity();
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToLastActivity();
			}
		});
		username_edit = (EditText) findViewById(R.id.username_edit);
		inputLengthFilter(username_edit, 11, "手机号码不能超过11位！");
		findViewById(R.id.register_confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The filter caps input at 11 characters, and this check also rejects shorter
				// entries; leading and trailing spaces are ignored.
				if (username_edit.getText().toString().trim().length() != 11) {
					username_edit.setError("请输入11位手机号码");
					username_edit.requestFocus();
				} else {
					hideSoftInput();
					phoneNumber = username_edit.getText().toString().trim();
					new RegisterTask().execute("registerMember");
				}
			}
		});
	}

	/**
	 * 验证码已发送：输入验证码
	 */
	private void showVerification() {
		// Replacing the layout drops the first form's views, so the return button must be found
		// and bound again.
		setContentView(R.layout.verifrysend);
		vefication_edit = (EditText) findViewById(R.id.vefication_edit);
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToLastActivity();
			}
		});
		findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vefication_edit.getText().toString().trim().length() == 0) {
					vefication_edit.setError("请输入验证码");
					vefication_edit.requestFocus();
				} else {
					hideSoftInput();
					new RegisterTask().execute("verification", vefication_edit.getText().toString().trim());
				}
			}
		});
	}

	@Override
	public void getDataFromLastActivity() {
		whereFrom = getIntent().getStringExtra("whereFrom");
	}

	@Override
	public void onBackPressed() {
		returnToLastActivity();
	}

	/**
	 * 回到个人中心的账户登录界面，或打开注册的登录界面
	 */
	@Override
	public void returnToLastActivity() {
		// Needs this activity to run inside an ActivityGroup. With no whereFrom extra it shows
		// UserSettingActivity; any value shows UserLoginActivity.
		ActivityGroup group = (ActivityGroup) getParent();
		Window w;
		if (whereFrom == null) {
			w = group.getLocalActivityManager().startActivity("UserSettingActivity", new Intent(this, UserSettingActivity.class));
		} else {
			w = group.getLocalActivityManager().startActivity("UserLoginActivity", new Intent(this, UserLoginActivity.class));
		}
		group.setContentView(w.getDecorView());
	}

	class RegisterTask extends AsyncTask<String, Integer, SoapObject> {
		private boolean register;

		@Override
		protected void onPreExecute() {
			showDialog(getParent());
		}

		@Override
		protected SoapObject doInBackground(String... params) {
			// The first argument is both the SOAP method name and the step selector; the flag is
			// read again in onPostExecute.
			register = params[0].equals("registerMember");
			if (register) {
				return SoapConnection.registerMember(NAMESPACE, params[0], "YOUR_UDID", phoneNumber, URL);
			}
			return SoapConnection.verification(NAMESPACE, params[0], phoneNumber, params[1], URL);
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			cancleDialog(getParent());
			if (result == null) {
				Toast.makeText(RegisterActivity2.this, "系统繁忙，请稍候再试", Toast.LENGTH_SHORT).show();
				return;
			}
			SoapObject obj = (SoapObject) result.getProperty(0);
			// The server's directions text is shown whether or not the step succeeded.
			Toast.makeText(RegisterActivity2.this, obj.getProperty("directions").toString(), Toast.LENGTH_LONG).show();
			if (obj.getProperty("callResult").toString().equals("1")) {
				if (register) {
					showVerification();
				} else {
					returnToLastActivity();
				}
			}
		}
	}
}
