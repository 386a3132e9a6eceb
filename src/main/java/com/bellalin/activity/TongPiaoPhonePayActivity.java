/*
 * Lets a logged-in user pay for a pass-ticket order from their phone balance. onCreate reads the
 * order from the launching intent and starts a background balance query, and the commit button
 * starts a background payment call. Both worker threads store their SOAP result in a field and
 * post to one shared Handler on the UI thread: what 0 carries the balance reply and what 1 the
 * payment reply. After a parsed payment reply, the handler sets isPay and runs
 * BuyTongPiaoAfterPhonePayTask to report the order to the inventory service. Navigation goes
 * through the FirstGroupTab or SecondGroupTab group named by the where extra.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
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

import org.ksoap2.serialization.SoapObject;

public class TongPiaoPhonePayActivity extends Activity {
	
	private Button return_btn,commit_order_btn;
	private TextView user_name_text,phone_balance_text,need_to_pay_text;
	
	private String phoneNum,userId_login;
	private String activityName,phoneNo,where;
	private int ticketCount;
	
    private String lockSerialNo,disAddress,orderId12580,ticket_kinds_selected,productName;
    private String ticketType;
	
	private double totalMoney;
	
	/**
	 * Each key is appended to the signed data before MD5 hashing: key for the balance query and
	 * TP_key for the payment call.
	 */
	private String key = "YOUR_BALANCE_KEY",TP_key = "YOUR_PAY_KEY";
	private String phoneBalance="0",verify,verifyInfoConfirm;
	
	private String userId = "admin",password = "YOUR_PASSWORD";
	private String TP_userId = "YOUR_APP_ID",TP_password = "YOUR_APP_PASSWORD";
	
    private ProgressDialog pd,payDialog;
    
    private Handler handler;
    private SoapObject userBalanceObj,payObj;
    private OrderResult orderResult;
    
    /**
     * String forms of the order data, all forwarded unchanged to the inventory update.
     */
    private String orderId,amount,totalPrice,cinemaId,isPay,storeId,productId,ticketId,payMethod,payWay;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fixed values sent to the inventory service; isPay is overwritten by the handler before
		// every update.
		ticketType = "2";
		isPay = "1";
		payWay = "1";
		disAddress="";
    	orderId12580="";
		
		setContentView(R.layout.phonepay);
		
		// The regex removes each "word." prefix and keeps the simple class name, e.g.
		// "com.bellalin.activity.TongPiaoPhonePayActivity" becomes "TongPiaoPhonePayActivity".
		activityName = this.getClass().getName()
				.replaceAll("\\w+\\.+", "");
		
		getDataFromLastActivity();
		initViews();
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					payDialog.cancel();
					
					// orderResult is null when the SOAP call returned nothing, because
					// confirmOrder then skips parsing.
					if(orderResult == null){// 支付接口不通，或应答无法解析
						Toast toast = Toast.makeText(TongPiaoPhonePayActivity.this, "系统繁忙，请稍候再试", 3000);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else if(Integer.parseInt(orderResult.getResultCode()) != 0){
						
						// A nonzero result code means the payment was refused, so the order is
						// reported to inventory with isPay "2" and the server's error message is
						// shown.
						isPay = "2";
						updateInventory();
						
						// The dialog uses getParent() because this activity runs embedded in a tab
						// group's window.
						final AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
						builder.setTitle("提示");
						builder.setMessage(orderResult.getErrorMessage());
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加确定按钮
							public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
							}
						});
						builder.create();
						builder.show();
					}else{
						
						isPay = "1";
						updateInventory();
						
						
						//跳转支付完成页面
						Intent intent = new Intent(TongPiaoPhonePayActivity.this,PayCompleteActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Sent as a string, e.g. 35.0 becomes "35.0".
						intent.putExtra("totalMoney", totalMoney+"");
						intent.putExtra("activityName",activityName);
						intent.putExtra("isTongpiao", true);
						intent.putExtra("where", where);
						// When where names neither group, no completion page is shown.
						if ("SecondGroupTab".equals(where)) {
							Window window = SecondGroupTab.group
									.getLocalActivityManager().startActivity(
											"SecondGroupTab.PayCompleteActivity",
											intent);
							View view = window.getDecorView();
							SecondGroupTab.group
									.setContentView(view);
						} else if ("FirstGroupTab".equals(where)) {
							Window window = FirstGroupTab.group
									.getLocalActivityManager().startActivity(
											"FirstGroupTab.PayCompleteActivity",
											intent);
							View view = window.getDecorView();
							FirstGroupTab.group
									.setContentView(view);
						}
					}
					
					break;

				case 0:
					pd.cancel();
					
					try {
						
						// A null userBalanceObj or an unparsable reply throws here; the catch only
						// prints it, so the label keeps its old text.
						phoneBalance = XMLUtil.readUserBalanceXml(userBalanceObj.getProperty(0).toString());
						String str = "您的可用话费余额为:"+phoneBalance+"元";
						SpannableStringBuilder ssb = new SpannableStringBuilder(str); 
						// The red span starts after the colon, so only the amount and unit are
						// coloured, e.g. "12.5元".
						ssb.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf(":")+1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
						
						Toast toast;
						if(phoneBalance != null){
							
							toast = Toast.makeText(TongPiaoPhonePayActivity.this, ssb, 3000);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}else{
							
							toast = Toast.makeText(TongPiaoPhonePayActivity.this, "余额查询失败！", 3000);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						phone_balance_text.setText("￥"+phoneBalance);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}

			private void updateInventory() {
				
				// getParent() gives the task's progress dialog the tab group's window.
				BuyTongPiaoAfterPhonePayTask buyTongPiaoAfterPhonePayTask = new BuyTongPiaoAfterPhonePayTask(getParent());
				buyTongPiaoAfterPhonePayTask.execute();
			}
		};
		
		// Must run after handler is assigned, because the query's Runnable calls
		// handler.obtainMessage when it is constructed.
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
				
				// The dialog is created once and reused on later taps.
				if (payDialog == null) {
					payDialog = new ProgressDialog(TongPiaoPhonePayActivity.this.getParent());
				}
				payDialog.setTitle("请稍后");
				payDialog.setMessage("正在支付…");
				payDialog.setCanceledOnTouchOutside(false);
				payDialog.show();
				
				Thread thread = new Thread(){
					public void run() {
						Message msg = handler.obtainMessage();

						confirmOrder();
						msg.what = 1;
						// The handler reads the orderResult field, not msg.obj.
						msg.obj = orderResult;
						handler.sendMessage(msg);
						super.run();
					};
				};
				
				thread.start();
			}

			// Runs on the worker thread; the signature is the MD5 of the lower-cased orderId12580
			// followed by TP_key.
			private void confirmOrder() {
				
				StringBuilder verifyInfo = new StringBuilder();
				
				// signature: lower-cased order id followed by the shared key
				verifyInfo.append(orderId12580.toLowerCase()).append(TP_key);
				
				verifyInfoConfirm = MD5Util.Md5(verifyInfo.toString());
				
				String nameSpace = "http://ticketservice.example";
				String methodName = "tongPiaoPay";
				String mURL = "http://203.0.113.10:8080/TongPiaoDataInterface/services/TongPiaoWebService";
				payObj = SoapConnection.getTongPiaoPay(nameSpace, methodName, TP_userId, TP_password, orderId12580, verifyInfoConfirm, mURL);
				
				// A null reply leaves orderResult null, which the handler reports as a busy
				// system.
				orderResult = payObj == null ? null : XMLUtil.readOrderConfirmXml(payObj.getProperty(0).toString());
			}
		});
	}
    
    private void getDataFromLastActivity(){
    	
    	try {
    		
    		Intent intent = this.getIntent();//（获得从XXXActivity传递过来的intent对象）
    		
    		// A missing extra gives 0, so both totalMoney and totalPrice become 0.0.
    		totalMoney = intent.getDoubleExtra("price_total", 0);
    		totalPrice = totalMoney+"";
    		
    		ticketCount = intent.getIntExtra("ticket_count", 0);
    		amount = ticketCount+"";
    		
    		productId = intent.getStringExtra("id_selected");
    		ticketId = intent.getStringExtra("ticketId");
    		payMethod = intent.getStringExtra("payMethod");
    		orderId12580 = intent.getStringExtra("orderId12580");
    		
    		storeId = intent.getStringExtra("storeId");
    		// cinemaId and productName are copies of storeId and ticket_kinds_selected under the
    		// names the inventory call uses.
    		cinemaId = storeId;
    		orderId = intent.getStringExtra("orderId");
    		ticket_kinds_selected = intent.getStringExtra("ticket_kinds_selected");
    		productName = ticket_kinds_selected;
    		
    		phoneNo = LoginParams.getPhoneNum(this);
    		userId_login = LoginParams.getUserId(this);
    		
    		where = intent.getStringExtra("where");
    		
		} catch (Exception e) {
			// Any failure leaves the remaining fields at their earlier values.
			e.printStackTrace();
		}
    }
    
    /**
     * Shared by the return button and the back key, so both re-show the order detail page inside
     * the current tab group instead of finishing.
     */
    private void returnToLastActivity(){
    	
    	Intent intent = new Intent(TongPiaoPhonePayActivity.this,TongPiaoOrderDetailActivity.class)
		.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
    	
    	intent.putExtra("where", where);
    	
    	// A null or unknown where shows nothing, and the activity stays on screen.
    	if (where != null && where.equals("SecondGroupTab")) {
			Window window = SecondGroupTab.group
					.getLocalActivityManager().startActivity(
							"SecondGroupTab.TongPiaoOrderDetailActivity",
							intent);
			View view = window.getDecorView();
			SecondGroupTab.group
					.setContentView(view);
		} else if (where != null && where.equals("FirstGroupTab")) {
			Window window = FirstGroupTab.group
					.getLocalActivityManager().startActivity(
							"FirstGroupTab.TongPiaoOrderDetailActivity",
							intent);
			View view = window.getDecorView();
			FirstGroupTab.group
					.setContentView(view);
		}
    }
    
	private void initViews() {
		
		return_btn = (Button) this.findViewById(R.id.return_btn);
		commit_order_btn = (Button) this.findViewById(R.id.commit_order_btn);
		
		user_name_text = (TextView) this.findViewById(R.id.user_name_text);
		phone_balance_text = (TextView) this.findViewById(R.id.phone_balance_text);
	    need_to_pay_text = (TextView) this.findViewById(R.id.need_to_pay_text);
	}
	
	/**
	 * Shows a progress dialog, then fetches the balance off the UI thread; the handler's case 0
	 * closes the dialog.
	 */
	private void queryPhoneBalance() {
		
		if (pd == null) {
			pd = new ProgressDialog(TongPiaoPhonePayActivity.this.getParent());
		}
		pd.setTitle("请稍后");
		pd.setMessage("正在查询您的话费余额…");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		
		// phoneNum is also read by onResume for the user name label.
		phoneNum = LoginParams.getPhoneNum(this);
		
		// signature: phone number followed by the shared key
		verify = MD5Util.Md5(new StringBuilder().append(this.phoneNum).append(key).toString());
		
		Thread thread = new Thread(new Runnable(){
			
			// Obtained when the Runnable is built on the UI thread, before the worker thread
			// starts.
			Message msg = handler.obtainMessage();
			@Override
			public void run() {
				
				String nameSpace = "http://balanceservice.example";
				String methodName = "getUserBalance";
				String mUrl = "http://203.0.113.10:9080/FilmChannelWeb/services/FilmWifiCity";
				
				userBalanceObj = SoapConnection.getUserBalance(nameSpace, methodName, userId, password, phoneNum, verify, mUrl);
				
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
		
		// onResume runs after onCreate, so phoneNum has already been set by queryPhoneBalance.
		user_name_text.setText(phoneNum);
		
		need_to_pay_text.setText("￥"+totalMoney);
		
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
	 * Back navigates within the tab group instead of finishing this activity.
	 */
	@Override
	public void onBackPressed() {
		
		returnToLastActivity();
	}
	
	/**
	 * Reports the finished or refused payment to the inventory service, reading the enclosing
	 * activity's fields at the time it runs.
	 */
	class BuyTongPiaoAfterPhonePayTask extends AsyncTask<String, Integer, SoapObject>{

		Context con;
		ProgressDialog pd;
		public BuyTongPiaoAfterPhonePayTask(Context con){
			this.con=con;
		}
		/**
		 * Lets a caller supply its own dialog; otherwise onPreExecute creates one on con.
		 */
		public BuyTongPiaoAfterPhonePayTask(Context con,ProgressDialog pd){
			this.con=con;
			this.pd = pd;
		}
		
		@Override
		protected SoapObject doInBackground(String... params) {
			SoapObject obj = null;
			try{
				String nameSpace = "http://webservice.com";
				String methodName = "updateInventory";
				String mURL = "http://203.0.113.20:9080/ServiceApp/services/testService";
				// Any exception is printed and null is returned, which onPostExecute treats as a
				// failure.
				obj=SoapConnection.buyTongPiaoAfterUnionPay(nameSpace, methodName, orderId, productId, productName, amount, 
						totalPrice, cinemaId, ticketType, userId_login, isPay, orderId12580, payWay, mURL);
			}catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}
		
		@Override
		protected void onPreExecute() {
			if(pd==null){
				pd = new ProgressDialog(con);
			}
			pd.setTitle("请稍后…");
			pd.setMessage("正在购票…");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				// Expects the first property to hold callResult and directions; only directions is
				// shown. A null result or a missing property falls to the catch and its busy
				// message.
				SoapObject obj = (SoapObject)result.getProperty(0);
				String callResult = obj.getProperty("callResult").toString();
				String directions = obj.getProperty("directions").toString();
				
				Toast toast = Toast.makeText(con, directions, 3000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				} catch (Exception e) {
				e.printStackTrace();
				Toast toast = Toast.makeText(con, "系统繁忙，请稍候再试", 3000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				} finally{
					// The finally block closes the dialog on both success and failure.
					pd.cancel();
				}
			super.onPostExecute(result);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			
			super.onProgressUpdate(values);
		}
		@Override
		protected void onCancelled() {
			
			super.onCancelled();
		}
		
	}
}
