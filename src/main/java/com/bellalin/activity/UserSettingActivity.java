/*
 * Runs the login form inside the tab group held by FourGroupTab.group. The login, register and
 * forgot-password listeners and the Handler are rebuilt on every onResume. A valid login click
 * starts a worker thread that shows a progress dialog, calls SoapConnection.getLogin and posts the
 * result to the handler. On the UI thread the handler runs login and then cancels the dialog. On
 * success, login saves the credentials and marks the user as logged in via LoginParams, then shows
 * UserInfoActivity in the group. Other screens are reached by setting the started activity's decor
 * view as the group's content.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bellalin.data.LoginParams;
import com.bellalin.net.SoapConnection;

import org.ksoap2.serialization.SoapObject;

public class UserSettingActivity extends Activity {
	private EditText username_edit;// 用户名
	private EditText password_edit;// 密码
	private Button login_btn;// 登录按钮
	private Button register_btn;// 注册按钮
	private Button forget_pwd_btn;// 忘记密码按钮
	private Button return_btn;
	/**
	 * Holds the stored login state read in login; it is written to LoginParams only when it is not
	 * already 1.
	 */
	private int loginState = 0;
	/**
	 * Static and package-visible, so the id from the last successful login stays readable by other
	 * classes in the package.
	 */
	static String userId;
	private Handler handler;
	private String usernameStr;
	private String passwordStr;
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

	}

	/**
	 * 安卓返回键监听方法
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnLastActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 跳转回上一个界面的方法
	 * */
	public void returnLastActivity() {
		Intent intent = new Intent(UserSettingActivity.this, FourActivity.class);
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
		// Created in onResume, which runs on the UI thread, so handleMessage and login run there.
		// Only what == 1 is handled.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					login((SoapObject) msg.obj);
					// Cancelling after login runs on every branch, including those in which login
					// itself does not dismiss the dialog, such as callResult != 1 or a caught
					// exception.
					progressDialog.cancel();
				}
			}
		};
		/**
		 * 登录
		 */
		login_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stored in fields because the worker thread reads them after this click handler
				// returns.
				usernameStr = username_edit.getText().toString();
				int username_edit_length = usernameStr.trim().length();
				passwordStr = password_edit.getText().toString();
				int password_edit_length = passwordStr.trim().length();
				if (username_edit_length == 0 && password_edit_length == 0) {
					username_edit.setError("账号输入不能为空");
					password_edit.setError("密码输入不能为空");
					username_edit.requestFocus();
				} else if (username_edit_length == 0) {
					username_edit.setError("账号输入不能为空");
					username_edit.requestFocus();
				} else if (password_edit_length == 0) {
					password_edit.setError("密码输入不能为空");
					password_edit.requestFocus();
				} else {
					new Thread() {
						@Override
						public void run() {
							// The thread needs its own Looper to build the ProgressDialog, because
							// a Dialog creates a Handler when it is constructed.
							Looper.prepare();
							Message msg = new Message();
							msg.what = 1;
							// getParent() is the hosting group activity, which is used as the
							// dialog's context because this activity is embedded in it.
							progressDialog = new ProgressDialog(getParent());
							progressDialog.setTitle("正在登录");
							progressDialog.setMessage("请稍候");
							// 对话框关闭时结束本线程的消息循环
							progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								public void onDismiss(DialogInterface dialog) {
									Looper.myLooper().quit();
								}
							});
							progressDialog.show();
							// 登录请求在本线程发出，结果交给界面线程的handler
							String NAMESPACE = "http://webservice.com";
							String methodName = "login";
							String endPoint = "http://203.0.113.10:9080/APPSERVICE/services/testService";
							// getLogin's result goes into msg.obj unchanged; login treats null as
							// a failed request.
							msg.obj = SoapConnection.getLogin(NAMESPACE, methodName, usernameStr, passwordStr,
									endPoint);
							handler.sendMessage(msg);
							// Blocks this thread until the dismiss listener quits the Looper,
							// which happens once the handler dismisses or cancels the dialog; the
							// thread then ends.
							Looper.loop();
						}
					}.start();
				}
			}

		});

		/**
		 * 注册
		 */
		register_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP is added here; the forgot-password and back navigation
				// do not add it.
				Intent intent = new Intent(UserSettingActivity.this, RegisterActivity2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
				Intent intent = new Intent(UserSettingActivity.this, FindPasswordActivity2.class);
				Window w = FourGroupTab.group.getLocalActivityManager().startActivity(
						"FindPasswordActivity2", intent);
				View view = w.getDecorView();
				FourGroupTab.group.setContentView(view);
			}
		});
		super.onResume();
	}

	/**
	 * 用户登录
	 * 
	 * @param soap 登录请求的结果，失败时为null
	 */
	private void login(SoapObject soap) {
		try {
			// A null result shows the busy message; the handler's cancel afterwards has no further
			// effect on the already dismissed dialog.
			if (soap == null) {
				progressDialog.dismiss();
				Toast.makeText(this, "系统繁忙，请稍候登录", Toast.LENGTH_LONG).show();
			} else {
				// The reply wraps its fields in an "out" property: callResult, directions, name,
				// passWord, id, phone and email.
				SoapObject obj = (SoapObject) soap.getProperty("out");
				String flag = obj.getProperty("callResult").toString();
				// A callResult that is not numeric throws NumberFormatException, which the catch
				// below turns into the busy message.
				int callResult = Integer.parseInt(flag);
				String result = obj.getProperty("directions").toString();
				if (callResult == 1) {
					// Success needs both callResult 1 and directions equal to "登录成功"; any other
					// directions text is shown as-is in a toast.
					if (result.equals("登录成功")) {
						loginState = LoginParams.getLoginState(UserSettingActivity.this);
						if (loginState != 1) {
							LoginParams.changeLoginState(UserSettingActivity.this, 1);
						}
						String userName = obj.getProperty("name").toString();
						String password = obj.getProperty("passWord").toString();
						userId = obj.getProperty("id").toString();
						String phoneNum = obj.getProperty("phone").toString();
						String email ;
						if (obj.getProperty("email")!=null) {
							email = obj.getProperty("email").toString();
						}else
						{
							email="未填";
						}
						// The saved name and password come from the reply, not from the typed
						// text.
						LoginParams.saveLoginParams(UserSettingActivity.this, userName, password,
								userId, phoneNum, email);

						Toast.makeText(this, result, Toast.LENGTH_LONG).show();

						Intent intent = new Intent(UserSettingActivity.this,
								UserInfoActivity.class);
						// The new screen is registered under the id "UserSettingActivity" in the
						// group's LocalActivityManager.
						Window window = FourGroupTab.group.getLocalActivityManager()
								.startActivity("UserSettingActivity", intent);
						View view = window.getDecorView();
						FourGroupTab.group.setContentView(view);
					} else {
						progressDialog.dismiss();
						Toast.makeText(this, result, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, result, Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "系统繁忙，请稍候登录", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
}
