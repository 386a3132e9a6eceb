/*
 * Runs the login form inside the tab group held by SecondGroupTab.group. A valid click on the
 * login button copies the typed name and password into fields and queues a login Task on
 * MainService. The reply comes back through refresh, which stores the user's id, phone and email
 * in the static userInfo, records the logged-in state and saved credentials in LoginParams, and
 * shows SelectPayOrderActivity2. Every screen change starts the target in the group's
 * LocalActivityManager and sets its window's decor view as the group's content; this activity is
 * never finished.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bellalin.data.LoginParams;
import com.bellalin.data.UserInfo;
import com.bellalin.impl.IWirelessCity;
import com.bellalin.service.MainService;
import com.bellalin.util.Task;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class UserLoginActivity2 extends Activity implements IWirelessCity
{
	private EditText username_edit;  // 用户名
	private EditText password_edit; // 密码
	private Button login_btn; //登录按钮
	private Button register_btn; //注册按钮
	private Button forget_pwd_btn; // 忘记密码按钮
	private Button return_btn;
	/**
	 * Static, so the id, phone and email written by refresh can still be read after this screen is
	 * replaced; each successful login overwrites them.
	 */
	public static UserInfo userInfo =  new UserInfo();
	private String userId;
	private String phoneNum;
	/**
	 * userName and password are captured in init and read again in refresh, so the saved
	 * credentials are the ones typed for the request being answered.
	 */
	private String userName;
	private String password;
	private SoapObject out;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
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
		 * 返回按钮监听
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
				// Lengths are measured after trim, so input of only spaces counts as empty, but
				// init sends the text untrimmed.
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
					init();
				}
			}
		});

		/**
		 * 注册
		 */
		register_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserLoginActivity2.this, RegisterActivity2.class);
				// Switches screens inside the tab group: the activity is started under the id
				// "RegisterActivity2" and its window's decor view replaces the group's content.
				Window w = SecondGroupTab.group.getLocalActivityManager().startActivity(
						"RegisterActivity2", intent);
				View view = w.getDecorView();
				SecondGroupTab.group.setContentView(view);
			}
		});
		/**
		 * 忘记密码
		 */
		forget_pwd_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserLoginActivity2.this, FindPasswordActivity2.class);
				Window w = SecondGroupTab.group.getLocalActivityManager().startActivity(
						"FindPasswordActivity2", intent);
				View view = w.getDecorView();
				SecondGroupTab.group.setContentView(view);
			}
		});
	}
	
	/**
	 * 安卓返回键监听方法
	 */
	public void onBackPressed() {
		returnLastActivity();
	}
	/**
	 * 跳转回上一个界面的方法
	 * */
	public void returnLastActivity() {
		// Back always shows SelectSeatActivity2 in the same group rather than finishing this
		// activity.
		Intent intent = new Intent(UserLoginActivity2.this, SelectSeatActivity2.class);
		Window window = SecondGroupTab.group.getLocalActivityManager()
				.startActivity("SelectSeatActivity2", intent);
		View view = window.getDecorView();
		SecondGroupTab.group.setContentView(view);
	}
	@Override
	public void init()
	{
		// The keys "userName" and "password" are what the Task carries for TASK_LOGIN_CINEMA.
		HashMap<String, String> map = new HashMap<String, String>();	
		userName = username_edit.getText().toString();
		password = password_edit.getText().toString();
		map.put("userName", userName);
		map.put("password", password);
		Task task = new Task(Task.TASK_LOGIN_CINEMA, map);
		// The request runs asynchronously, so nothing changes on screen here; the next step
		// happens when refresh receives the reply.
		MainService.newTask(task);
	}
	@Override
	public void refresh(SoapObject obj) 
	{
		if (obj != null) 
		{
			// The fields sit one level down, in the reply's first property.
			out = (SoapObject) obj.getProperty(0);
			String state = out.getProperty("callResult").toString();
			// Only the exact string "1" counts as success; for example "0" shows the error toast,
			// as a null reply does.
			if (state.equals("1")) 
			{
				userId = out.getProperty("id").toString();
				phoneNum = out.getProperty("phone").toString();
				userInfo.setId(out.getProperty("id").toString());
				userInfo.setPhoneNum(out.getProperty("phone").toString());
				// A missing email is stored as "未填".
				userInfo.setEmail(out.getProperty("email") != null ? out.getProperty("email").toString() : "未填");
				LoginParams.changeLoginState(UserLoginActivity2.this, 1);
				LoginParams.saveLoginParams(UserLoginActivity2.this, userName, password,
						userId, phoneNum);
				Intent intent = new Intent(UserLoginActivity2.this, SelectPayOrderActivity2.class);
				Window w = SecondGroupTab.group.getLocalActivityManager().startActivity(
						"SelectPayOrderActivity2",
						intent);
				View v = w.getDecorView();
				SecondGroupTab.group.setContentView(v);
			}else
			{
				Toast.makeText(UserLoginActivity2.this, "用户名或密码错误，请重新输入", Toast.LENGTH_SHORT).show();
			}
		}else
		{
			Toast.makeText(UserLoginActivity2.this, "用户名或密码错误，请重新输入", Toast.LENGTH_SHORT).show();
		}
	}
}
