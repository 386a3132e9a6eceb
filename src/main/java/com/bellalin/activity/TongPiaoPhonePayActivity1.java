/*
 * Runs the pay screen for a ticket order charged to the user's phone balance. It reads the price
 * and count from the launching intent, then queries the phone balance over SOAP on a background
 * thread. When the commit button is pressed, it submits the payment over SOAP on a second thread.
 * Each worker stores its result in a field and posts a message to the handler, which runs on the
 * UI thread, closes the matching progress dialog and updates the screen: what 0 for the balance
 * and what 1 for the order. Navigation swaps the content of FirstGroupTab.group through its local
 * activity manager instead of starting a new task.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalin.data.LoginParams;
import com.bellalin.data.OrderResult;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.MD5Util;
import com.bellalin.util.xml.XMLUtil;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class TongPiaoPhonePayActivity1 extends Activity {

	private Button return_btn;
	private Button commit_order_btn;
	private TextView user_name_text;
	private TextView phone_balance_text;
	private TextView need_to_pay_text;

	private ProgressDialog pd, payDialog;
	private SoapObject userBalanceObj, payObj;

	private double totalMoney;
	private int ticketCount;
	private String ticketId;
	private String activityName;
	private String payMethod;

	private String phoneNum;
	private String TP_key = "YOUR_TP_KEY";// 通票key
	private String key = "YOUR_BALANCE_KEY";// 话费key
	private String verify;
	private String verifyInfoConfirm;
	private String phoneBalance = "0";
	private String TP_userId = "YOUR_TP_USER_ID";
	private String TP_password = "YOUR_TP_PASSWORD";
	private String userId = "YOUR_USER_ID";
	private String password = "YOUR_PASSWORD";
	private String disAddress = "";
	private String orderId = "12345620120418001";

	private Handler handler;

	private String lockSerialNo;

	private OrderResult orderResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonepay);
		// Removes every "word." package prefix so only the simple class name is left, e.g.
		// "com.bellalin.activity.TongPiaoPhonePayActivity1" becomes "TongPiaoPhonePayActivity1".
		// The name is passed on to the completion screen.
		activityName = getClass().getName().replaceAll("\\w+\\.+", "");

		 getDataFromLastActivity();
		initViews();

		// The handler is created on the UI thread and must exist before queryPhoneBalance runs
		// below, because that method obtains its message from it.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:// 查询话费余额
					pd.cancel();
					try {
						// Reads the field set by the worker, not msg.obj. If parsing throws, the
						// catch only logs the error and the balance label keeps its previous text.
						phoneBalance = XMLUtil.readUserBalanceXml(userBalanceObj.getProperty(0).toString());
						String str = "您的可用话费余额为:" + phoneBalance + "元";
						SpannableStringBuilder ssb = new SpannableStringBuilder(str);
						// The red span starts just after the colon, so only the amount and the
						// trailing currency word are coloured.
						ssb.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf(":") + 1, str.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						if (phoneBalance != null) {
							Toast toast = Toast.makeText(TongPiaoPhonePayActivity1.this, ssb, 3000);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

						} else {
							Toast toast = Toast.makeText(TongPiaoPhonePayActivity1.this, "余额查询失败！", 3000);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						phone_balance_text.setText("￥" + phoneBalance);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;
				case 1:// 订单接口调用返回结果
					payDialog.cancel();
						// The result is null when confirmOrder threw inside the worker thread,
						// which then cleared the field.
						if (orderResult == null) {// 支付接口不通，或应答无法解析
							Toast toast = Toast.makeText(TongPiaoPhonePayActivity1.this, "系统繁忙，请稍候再试", 3000);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else if (Integer.parseInt(orderResult.getResultCode()) != 0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
							builder.setTitle("提示");
							builder.setMessage(orderResult.getErrorMessage());
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							builder.create();
							builder.show();
						} else {
							// On success the completion screen receives the total as a string,
							// e.g. 35.0 becomes "35.0", plus a flag marking this as a ticket-pass
							// purchase.
							Intent intent = new Intent(TongPiaoPhonePayActivity1.this, PayCompleteActivity.class).addFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("totalMoney", totalMoney + "");
							intent.putExtra("activityName", activityName);
							intent.putExtra("isTongpiao", true);
							intent.putExtra("where", "FirstGroupTab");
							Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("PayCompleteActivity", intent);
							View view = w.getDecorView();
							FirstGroupTab.group.setContentView(view);
					   }
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		queryPhoneBalance();

		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToLastActivity();
			}
		});

		commit_order_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog is created once and reused on later presses.
				if (payDialog == null) {
					payDialog = new ProgressDialog(getParent());
				}
				payDialog.setTitle("请稍后");
				payDialog.setMessage("正在支付…");
				payDialog.show();
				Thread thread = new Thread() {
					@Override
					public void run() {
						// The message is obtained before the call, so it is always sent whether
						// confirmOrder succeeds or throws.
						Message msg = handler.obtainMessage();
						try {
							confirmOrder();
						} catch (Exception e) {
							e.printStackTrace();
							orderResult = null;
						}
						msg.what = 1;
						msg.obj = orderResult;
						handler.sendMessage(msg);
						super.run();
					}

					// The signature is the MD5 of orderId followed by TP_key. It is sent with the
					// pass credentials, and the first property of the reply is parsed into
					// orderResult. Any exception, including one from a missing reply, propagates
					// to run.
					private void confirmOrder() throws Exception {
						Map<String, String> orderInfoConfirm = new HashMap<String, String>();
						StringBuilder orderConfirmBuilder = new StringBuilder();
						orderConfirmBuilder.append(orderId).append(TP_key);
						verifyInfoConfirm = MD5Util.Md5(orderConfirmBuilder.toString());
						payObj = SoapConnection.getTongPiaoPay("http://webservice.ticketing.example", "tongPiaoPay",
								TP_userId, TP_password, orderId, verifyInfoConfirm,
								"http://203.0.113.19:8080/TongPiaoDataInterface/services/TongPiaoWebService");
						orderResult = XMLUtil.readOrderConfirmXml(payObj.getProperty(0).toString());
					}
				};
				thread.start();
			}

		});

	}

	/**
	 * Missing extras default to 0.0 and 0, while ticketId and payMethod stay null.
	 */
	private void getDataFromLastActivity() {
		Intent intent = getIntent();
		totalMoney = intent.getDoubleExtra("price_total", 0.0);
		ticketCount = intent.getIntExtra("ticket_count", 0);
		ticketId = intent.getStringExtra("ticketId");
		payMethod = intent.getStringExtra("payMethod");
	}
	
	/**
	 * Replaces the group's content with the order detail screen. Both the return button and the
	 * back key use this.
	 */
	private void returnToLastActivity() {
		Intent intent = new Intent(this, TongPiaoOrderDetailActivity1.class);
		Window w = FirstGroupTab.group.getLocalActivityManager().startActivity(
				"TongPiaoOrderDetailActivity1", intent);
		View view = w.getDecorView();
		FirstGroupTab.group.setContentView(view);
	}

	private void initViews() {
		return_btn = (Button) findViewById(R.id.return_btn);
		commit_order_btn = (Button) findViewById(R.id.commit_order_btn);
		user_name_text = (TextView) findViewById(R.id.user_name_text);
		phone_balance_text = (TextView) findViewById(R.id.phone_balance_text);
		need_to_pay_text = (TextView) findViewById(R.id.need_to_pay_text);
	}

	/**
	 * The phone number and its signature, MD5 of phoneNum followed by key, are computed on the UI
	 * thread before the worker starts, so the worker reads fixed values.
	 */
	private void queryPhoneBalance() {
		if (pd == null) {
			pd = new ProgressDialog(getParent());
		}
		pd.setTitle("请稍后");
		pd.setMessage("正在查询您的话费余额…");
		pd.show();
		phoneNum = LoginParams.getPhoneNum(this);
		verify = MD5Util.Md5(phoneNum + key);
		Thread thread = new Thread(new Runnable() {
			// This message is obtained when the runnable is constructed, which happens on the UI
			// thread.
			Message msg = handler.obtainMessage();

			@Override
			public void run() {
				userBalanceObj = SoapConnection.getUserBalance(
						"http://remoteservice.balance.example", "getUserBalance", userId, password,
						phoneNum, verify, "http://203.0.113.19:9080/FilmChannelWeb/services/FilmWifiCity");
				msg.obj = userBalanceObj;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// phoneNum is already set, because queryPhoneBalance ran during onCreate, before the first
		// resume.
		user_name_text.setText(phoneNum);
		need_to_pay_text.setText("￥" + totalMoney);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The back key is redirected into the group's navigation instead of finishing this activity.
	 */
	@Override
	public void onBackPressed() {
		returnToLastActivity();
	}

}
