/*
 * Login form shown inside whichever ActivityGroup opened it, with whereFrom naming the page that
 * opened it. A login click first checks that both fields are non-blank, then queues a
 * TASK_LOGIN_CINEMA task with MainService; refresh handles the reply. On success refresh fills
 * userInfo, sets login state 1, saves the credentials and sends the user back. The register and
 * forgot-password pages receive whereFrom. returnToLastActivity maps each known source to the page
 * to show; for seats and orders it picks the page by login state.
 */
package com.bellalin.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.bellalin.data.LoginParams;
import com.bellalin.data.UserInfo;
import com.bellalin.service.MainService;
import com.bellalin.util.Task;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 登录界面，在打开它的界面所在的组里（id "UserLoginActivity"），whereFrom 为来源
 */
public class UserLoginActivity extends BaseLoginActivity {
	private EditText username_edit; // 用户名
	private EditText password_edit; // 密码
	/**
	 * Filled by refresh after a successful login with id, phone and email.
	 */
	public static UserInfo userInfo = new UserInfo();
	/** 判断是登录页面(0)还是登录后页面(1) */
	public static int loginFlag = 0;
	/**
	 * Replaced in onCreate by the "whereFrom" extra.
	 */
	private String whereFrom = "";
	/**
	 * userName and password are captured in init, so refresh saves what was submitted rather than
	 * what the fields hold when the reply arrives.
	 */
	private String userName;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usersetting);
		getDataFromLastActivity();
		username_edit = (EditText) this.findViewById(R.id.username_edit);
		password_edit = (EditText) this.findViewById(R.id.password_edit);
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToLastActivity();
			}
		});
		/**
		 * 登录
		 */
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed lengths: a field of only spaces counts as empty here, while init sends
				// the untrimmed text.
				int username_edit_length = username_edit.getText().toString().trim().length();
				int password_edit_length = password_edit.getText().toString().trim().length();
				// When both fields are empty, both get an error; otherwise the first empty field
				// gets the error and the focus.
				if (username_edit_length == 0 && password_edit_length == 0) {
					username_edit.setError("账号输入不能为空");
					password_edit.setError("密码输入不能为空");
				} else if (username_edit_length == 0) {
					username_edit.setError("账号输入不能为空");
					username_edit.requestFocus();
				} else if (password_edit_length == 0) {
					password_edit.setError("密码输入不能为空");
					password_edit.requestFocus();
				} else {
					hideSoftInput();
					init();
				}
			}
		});
		/**
		 * 注册
		 */
		findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserLoginActivity.this, RegisterActivity2.class);
				// The source goes on as the same "whereFrom" extra; CLEAR_TOP asks for a fresh
				// page.
				show("RegisterActivity2", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("whereFrom", whereFrom));
			}
		});
		/**
		 * 忘记密码
		 */
		findViewById(R.id.forget_pwd_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserLoginActivity.this, FindPasswordActivity2.class);
				show("FindPasswordActivity2", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("whereFrom", whereFrom));
			}
		});
	}

	/**
	 * 只有显示中的登录界面接收登录结果
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MainService.addActivity(this);
	}

	@Override
	protected void onPause() {
		// Pairs with addActivity in onResume; the page is removed by class name.
		MainService.removeActivityByName(getClass().getName());
		super.onPause();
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
	 * 回到来源界面
	 */
	@Override
	public void returnToLastActivity() {
		// A source that matches no branch shows nothing new, and the login page stays up.
		if (whereFrom.equals("HotFilmDetailActivity")) {
			show("HotFilmDetailActivity", new Intent(this, HotFilmDetailActivity.class));
		} else if (whereFrom.equals("UserInfoActivity")) {
			// UserInfoActivity is shown under the id "UserSettingActivity", the id it runs under
			// in FourGroupTab.
			show("UserSettingActivity", new Intent(this, UserInfoActivity.class));
		} else if (whereFrom.equals("FirstGroupTab") || whereFrom.equals("SecondGroupTab")) {// 通票下单
			show("TongPiaoOrderActivity", new Intent(this, TongPiaoOrderActivity.class));
		} else if (whereFrom.equals("SelectSeatActivity") || whereFrom.equals("SelectSeatActivity2")) {
			// film is true for "SelectSeatActivity" and false for "SelectSeatActivity2"; it picks
			// both the "where" value and the seat page class. A logged-in user coming from
			// "SelectSeatActivity2" gets "SecondGroupTab.SelectSeatActivity".
			boolean film = whereFrom.equals("SelectSeatActivity");
			if (LoginParams.getLoginState(this) == 1) {// 登录后去锁座支付
				Intent intent = new Intent(this, SelectPayOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				show("SelectPayOrderActivity", intent.putExtra("where", film ? "FirstGroupTab.SelectSeatActivity" : "SecondGroupTab.SelectSeatActivity"));
			} else {
				show(whereFrom, new Intent(this, film ? SelectSeatActivity.class : SelectSeatActivity2.class));
			}
		} else if (whereFrom.equals("MyOrderActivity")) {
			// After a login the user lands on the order list.
			if (LoginParams.getLoginState(this) == 1) {
				show("MyOrderActivity", new Intent(this, MyOrderActivity.class));
			} else {// 未登录就返回时回到个人中心
				show("FourActivity", new Intent(this, FourActivity.class));
			}
		}
	}

	private void show(String id, Intent intent) {
		// This page must run inside an ActivityGroup, or the cast fails; the started page replaces
		// this one there under the given id.
		ActivityGroup group = (ActivityGroup) getParent();
		Window w = group.getLocalActivityManager().startActivity(id, intent);
		group.setContentView(w.getDecorView());
	}

	@Override
	public void init() {
		HashMap<String, String> map = new HashMap<String, String>();
		userName = username_edit.getText().toString();
		password = password_edit.getText().toString();
		map.put("userName", userName);
		map.put("password", password);
		MainService.newTask(new Task(Task.TASK_LOGIN_CINEMA, map));
	}

	@Override
	public void refresh(SoapObject obj) {
		// A null reply, a null first property or a callResult other than "1" all end in the error
		// toast.
		SoapObject out = obj == null ? null : (SoapObject) obj.getProperty(0);
		if (out != null && out.getProperty("callResult").toString().equals("1")) {
			String userId = out.getProperty("id").toString();
			String phoneNum = out.getProperty("phone").toString();
			String email = out.getProperty("email") != null ? out.getProperty("email").toString() : "未填";
			userInfo.setId(userId);
			userInfo.setPhoneNum(phoneNum);
			userInfo.setEmail(email);
			// Login state and params are saved before returning, so the state checks in
			// returnToLastActivity already see 1 and pick the payment or order page.
			LoginParams.changeLoginState(this, 1);
			LoginParams.saveLoginParams(this, userName, password, userId, phoneNum, email);
			returnToLastActivity();
		} else {
			Toast.makeText(this, "用户名或密码错误，请重新输入", Toast.LENGTH_SHORT).show();
		}
	}
}
