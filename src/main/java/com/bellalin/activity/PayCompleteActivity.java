/*
 * Shows a payment confirmation built from intent extras that are read once in onCreate. On every
 * onResume the current time and the amount are written into the views. Either tv_tongpiao_tip or
 * rl_seat_ticket_tip is shown, depending on isTongpiao. The OK button and Back both call
 * returnToLastActivity, which picks a tab group from the where extra. It then replaces that
 * group's content with a cinema tab activity.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PayCompleteActivity extends Activity {
	
	private String totalMoney;				//总金额
	private String lastActivityName;		//上一个页面的名称
	private TextView pay_date_text;			//支付日期
	private TextView pay_money_text;		//实付金额
	private Button ok_btn;					//返回按钮
	private String where;					//区分电影详情页还是影院详情页
	private String[] currentActivityName = {"TongPiaoPhonePayActivity1", "TongPiaoPhonePayActivity"};
	private boolean isTongpiao;
	private TextView tv_tongpiao_tip;
	private RelativeLayout rl_seat_ticket_tip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paycomplete);
		getDataFromLastActivity();		//获取从上一个activity传过来的值
		pay_date_text = (TextView) findViewById(R.id.pay_date_text);
		pay_money_text = (TextView) findViewById(R.id.pay_money_text);
		tv_tongpiao_tip = (TextView) findViewById(R.id.tv_tongpiao_tip);
		rl_seat_ticket_tip = (RelativeLayout) findViewById(R.id.rl_seat_ticket_tip);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		
		//返回按钮的单击事件监听器
		ok_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				returnToLastActivity();
			}
		});
	}
	
	/**
	 * 获取从上一个activity传过来的totalMoney的值
	 * 以及标识上一个activity的activity
	 */
	private void getDataFromLastActivity(){
		try {
			Intent intent = getIntent();
			// Missing extras give null strings and false for isTongpiao; a null totalMoney shows
			// as "￥null" in onResume.
			totalMoney = intent.getStringExtra("totalMoney");
			lastActivityName = intent.getStringExtra("activityName");
			where = intent.getStringExtra("where");
			isTongpiao = intent.getBooleanExtra("isTongpiao", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		//获取当前时间
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String dateString = formatter.format(curDate);
		
		pay_date_text.setText(dateString);
		pay_money_text.setText("￥" + totalMoney);
		
		// Exactly one of the two tips is visible at a time.
		if (isTongpiao) {
			tv_tongpiao_tip.setVisibility(View.VISIBLE);
			rl_seat_ticket_tip.setVisibility(View.GONE);
		} else {
			tv_tongpiao_tip.setVisibility(View.GONE);
			rl_seat_ticket_tip.setVisibility(View.VISIBLE);
		}
		
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 重写Activity的onBackPressed()方法，切换至上一级activity
	 */
	@Override
	public void onBackPressed() {
		returnToLastActivity();
	}
	
	/**
	 * 切换至上一级activity
	 */
	private void returnToLastActivity() {
		// where must not be null here, since equals is called on it; the two FirstGroupTab values
		// lead to CinemaTab in the first group, and every other value to CinemaTab2 in the second.
		if (where.equals("FirstGroupTab") || where.equals("FirstGroupTab.SelectSeatActivity")) {
			// With CLEAR_TOP the local activity manager restarts any CinemaTab already held under
			// this id instead of reusing it as it is.
			Intent intent = new Intent(PayCompleteActivity.this, CinemaTab.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The key is the value of where and the value is the literal "where"; for where =
			// "FirstGroupTab" this puts key "FirstGroupTab" with value "where".
			intent.putExtra(where, "where");
			Window window = FirstGroupTab.group.getLocalActivityManager().startActivity("CinemaTab", intent);
			View view = window.getDecorView();
			FirstGroupTab.group.setContentView(view);
		} else {
			Intent intent = new Intent(PayCompleteActivity.this, CinemaTab2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(where, "where");
			// The second branch needs SecondGroupTab.group to be set, just as the first needs
			// FirstGroupTab.group.
			Window window = SecondGroupTab.group.getLocalActivityManager().startActivity("CinemaTab2", intent);
			View view = window.getDecorView();
			SecondGroupTab.group.setContentView(view);
		}
	}
	
}
