/*
 * Hosts a web payment page in a WebView and, when the page navigates to a result page, starts a
 * chain of background SOAP calls that record the outcome. onPageStarted watches the last path
 * segment of each URL: the cancel page starts a status query with no dialog and closes the
 * activity, and the success page starts the same query with a dialog. GetOrderStatus shows the
 * returned message, switches to PayCompleteActivity inside a tab group, sets isPay and, by
 * ticketType, either confirms the order through OrderConfirmPayed (which then calls
 * updateInventory) or reports through TongPiaoBuyTask and BuyTongPiaoAfterUnionPayTask. The tasks
 * read the activity's order fields directly instead of taking arguments, so
 * getDataFromLastActivity and setData must fill those fields before any task runs.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.bellalin.data.LoginParams;
import com.bellalin.data.OrderResult;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.MD5Util;
import com.bellalin.util.xml.XMLUtil;

import org.ksoap2.serialization.SoapObject;

public class UnionPageActivity extends Activity{
	
	private WebView webView;
	private Button btn_back;
	private String unionUrl;
	private ProgressDialog pd;
	// params
	private String totalPrice;
	private String amount;
	private String productId;
	private String productName;
	private String cinemaId;
	private String orderId;
	private String orderId12580;
	private String lockSerialNo;
	/**
	 * Replaced by the "ticketType" extra in getDataFromLastActivity; "1" selects the
	 * OrderConfirmPayed path in GetOrderStatus and "2" the TongPiaoBuyTask path, while any other
	 * value sends no follow-up call.
	 */
	private String ticketType = "1";
	/**
	 * "1" once payment is confirmed, "0" otherwise; BuyTongPiaoAfterUnionPayTask sends it as it
	 * stands, while setData_TP turns it into the opposite payResult.
	 */
	private String isPay = "0";
	private String payWay = "2";
	/**
	 * Filled by GetOrderStatus with the server's directions text, then overwritten with "SUCCESS"
	 * or "Failure" before the tong piao report; it is part of the verify_TP hash, so it must be
	 * set before setData_TP runs.
	 */
	private String errMsg = "";
	private String userId;
	// where
	private String where = "";
	
	//12580 params
	private String verify;
	private String userId_cm;
	private String password_cm;
	private String key_cm;
	private String phoneNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.union_page);
		// Must run before loadUrl, because unionUrl comes from the intent, and before any task
		// reads the order fields.
		getDataFromLastActivity();
		initViews();
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnionPageActivity.this.finish();
			}
		});
		
		// 打开网页
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(unionUrl);
        webView.canGoBack();
        webView.setWebViewClient(new WebViewClient(){
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		// One dialog is shared by all page loads: it is created on the first page start,
        		// shown again on each later start and dismissed in onPageFinished.
        		try {
        			if(pd == null) {
						pd = new ProgressDialog(UnionPageActivity.this);
					}
					pd.setTitle("加载中…");
					pd.setMessage("请稍后…");
					pd.setCanceledOnTouchOutside(false);
					pd.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
        		try {
        			// The page name is the text after the last slash, e.g. a URL ending in
        			// "/pay/SUCCESS.jsp" gives "SUCCESS.jsp"; a trailing query string such as
        			// "SUCCESS.jsp?a=1" matches neither branch.
        			String[] paras = url.split("/");
					String appStatus = paras[paras.length - 1];
					// The status query starts without a Context, so it shows no progress dialog,
					// yet its result still goes through every branch of GetOrderStatus after this
					// activity finishes.
					if(appStatus.equals("CANCEL.jsp")) {
						isPay = "0";
						getOrderStatus();
						finish();
					}else if(appStatus.equals("SUCCESS.jsp")) {
						getOrderStatus(UnionPageActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPageStarted(view, url, favicon);
        	}
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		if(pd != null) {
        			if(pd.isShowing()) {
        				pd.dismiss();
        			}
				}
        		super.onPageFinished(view, url);
        	}
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		view.loadUrl(url);
        		return true;
        	}
        });
	}
	
	private void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		btn_back = (Button) findViewById(R.id.return_btn);
	}
	
	private void getDataFromLastActivity() {
		Intent intent = getIntent();
		unionUrl = intent.getStringExtra("unionUrl");
		// The double is turned into text, e.g. 35 becomes "35.0"; a missing extra gives "0.0".
		totalPrice = String.valueOf(intent.getDoubleExtra("price_total", 0));
		// Read as a String, matching UnionPayActivity, which forwards the count already converted
		// to text.
		amount = intent.getStringExtra("ticket_count");
		productId = intent.getStringExtra("id_selected");
		ticketType = intent.getStringExtra("ticketType");
		cinemaId = intent.getStringExtra("storeId");
		orderId = intent.getStringExtra("orderId");
		orderId12580 = intent.getStringExtra("orderId12580");
		productName = intent.getStringExtra("ticket_kinds_selected");
		lockSerialNo = intent.getStringExtra("lockSerialNo");
		where = intent.getStringExtra("where");
		userId = LoginParams.getUserId(this);
	}
	
	@SuppressWarnings("unused")
	private void updateInventory(Context con) {
		BuyTongPiaoAfterUnionPayTask buyTongPiaoAfterUnionPayTask = new BuyTongPiaoAfterUnionPayTask(con);
    	buyTongPiaoAfterUnionPayTask.execute();
	}
	
	@SuppressWarnings("unused")
	private void updateInventory() {
		BuyTongPiaoAfterUnionPayTask buyTongPiaoAfterUnionPayTask = new BuyTongPiaoAfterUnionPayTask();
    	buyTongPiaoAfterUnionPayTask.execute();
	}
	
	/**
	 * setData runs first because OrderConfirmPayed.doInBackground reads userId_cm, password_cm,
	 * phoneNo and verify from the fields it fills.
	 */
	private void orderConfirmPayed() {
		setData();
		OrderConfirmPayed orderConfirmPayed = new OrderConfirmPayed();
		orderConfirmPayed.execute();
	}
	
	private void orderConfirmPayed(Context con) {
		setData();
		OrderConfirmPayed orderConfirmPayed = new OrderConfirmPayed(con);
		orderConfirmPayed.execute();
	}
	
	private void setData() {
		userId_cm = "YOUR_CM_USER_ID";
		password_cm = "YOUR_CM_PASSWORD";
		key_cm = "YOUR_CM_KEY";
		phoneNo = LoginParams.getPhoneNum(this);
		
		StringBuilder sb = new StringBuilder();
		// The order of the appends fixes the hashed text, e.g. "L1", "A", "B", "138" and key "K"
		// give "L1AB138K"; a null field is appended as the text "null".
		sb.append(lockSerialNo).append(orderId12580).append(orderId).append(phoneNo).append(key_cm);
		verify = MD5Util.Md5(sb.toString());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	public void getOrderStatus() {
		GetOrderStatus getOrderIdStatus = new GetOrderStatus();
		getOrderIdStatus.execute();
	}
	
	public void getOrderStatus(Context con) {
		GetOrderStatus getOrderIdStatus = new GetOrderStatus(con);
		getOrderIdStatus.execute();
	}
	
	// ------------------------TongPiaoBuyTask------------
	// ---------------------------------------------------
	public void tongPiaoBuy(Context con) {
		String[] params = setData_TP();
		TongPiaoBuyTask tongPiaoBuyTask = new TongPiaoBuyTask(con);
		tongPiaoBuyTask.execute(params);
	}

	public void tongPiaoBuy() {
		String[] params = setData_TP();
		TongPiaoBuyTask tongPiaoBuyTask = new TongPiaoBuyTask();
		tongPiaoBuyTask.execute(params);
	}
	
	/**
	 * Builds the positional argument array for SoapConnection.tongPiaoBuyRequest: namespace,
	 * method name, credentials, order id, payResult, errMsg, the digest and the endpoint.
	 */
	public String[] setData_TP() {
		String userId_TP = "YOUR_TP_USER_ID";
		String password_TP = "YOUR_TP_PASSWORD";
		String key_TP = "YOUR_TP_KEY";
		String payResult;
		// payResult is the inverse of isPay: "1" (paid) gives "0", and any other value gives "1".
		if(isPay.equals("1")) {
			payResult = "0";
		}else{
			payResult = "1";
		}
		// 生成验证码
		StringBuilder sb = new StringBuilder();
		sb.append(orderId12580).append(payResult).append(errMsg).append(key_TP);
		// The whole string, key included, is lowercased before hashing, e.g. "AB12", "0",
		// "SUCCESS" and key "K" hash "ab120successk".
		String verify_TP = MD5Util.Md5(sb.toString().toLowerCase());
		
		String[] params = {
				"http://ws.passhub.example", "tongPiaoBuy", 
				userId_TP, password_TP, orderId12580, payResult, errMsg, verify_TP,
				"http://203.0.113.19:8080/TongPiaoDataInterface/services/TongPiaoWebService"
				};
		return params;
	}
	
	/**
	 * Instead of a plain startActivity, PayCompleteActivity is started through the tab group's
	 * LocalActivityManager under the id "UnionPageActivity", and its decor view replaces the
	 * group's content.
	 */
	public void gotoNextActivity() {
		Intent intent = new Intent(this, PayCompleteActivity.class);
		intent.putExtra("totalMoney", totalPrice);
		intent.putExtra("activityName", "UnionPageActivity");
		intent.putExtra("where", where);
		intent.putExtra("isTongpiao", "2".equals(ticketType));	// 通票（ticketType 2）显示通票提示
		Window w;
		View view;
		if(where.equals("FirstGroupTab") || where.equals("FirstGroupTab.SelectSeatActivity")) {
			w = FirstGroupTab.group.getLocalActivityManager().startActivity("UnionPageActivity", intent);
			view = w.getDecorView();
			FirstGroupTab.group.setContentView(view);
		}else {
			w = SecondGroupTab.group.getLocalActivityManager().startActivity("UnionPageActivity", intent);
			view = w.getDecorView();
			SecondGroupTab.group.setContentView(view);
		}
	}
	
	/**
	 * Posts the tong piao result; a Context is optional, and without one no dialog is shown.
	 */
	class TongPiaoBuyTask extends AsyncTask<String, Integer, SoapObject>{
		Context con = null;
		ProgressDialog pd;
		
		public TongPiaoBuyTask() {}
		public TongPiaoBuyTask(Context con) {
			this.con = con;
		}
		public TongPiaoBuyTask(Context con, ProgressDialog pd) {
			this.con = con;
			this.pd = pd;
		}
		@Override
		protected SoapObject doInBackground(String... params) {
			SoapObject soap = null;
			try {
				soap = SoapConnection.tongPiaoBuyRequest(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return soap;
		}

		@Override
		protected void onPreExecute() {
			if(con != null) {
				if(pd == null) {
					pd = new ProgressDialog(con);
				}
				pd.setTitle("请稍后…");
				pd.setMessage("正在购票…");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				// The first response property holds XML text that XMLUtil.readOrderConfirmXml
				// parses; a null result throws here and ends in the catch.
				String xml = result.getProperty(0).toString();
				OrderResult orderResult = XMLUtil.readOrderConfirmXml(xml);
				orderResult.getResultCode().equals("0");
				Toast toast = Toast.makeText(con, orderResult.getErrorMessage(), 3000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				// pd is only created in onPreExecute when con is set, so the cancel uses the same
				// check.
				if(con != null) {
					pd.cancel();
				}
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
	
	// -----------------------BuyTongPiaoAfterUnionPayTask---
	// --------------------------------------------------------
	class BuyTongPiaoAfterUnionPayTask extends AsyncTask<String, Integer, SoapObject>{
		Context con = null;
		ProgressDialog pd;
		
		public BuyTongPiaoAfterUnionPayTask() {}
		public BuyTongPiaoAfterUnionPayTask(Context con) {
			this.con = con;
		}
		public BuyTongPiaoAfterUnionPayTask(Context con, ProgressDialog pd) {
			this.con = con;
			this.pd = pd;
		}
		@Override
		protected SoapObject doInBackground(String... params) {
			SoapObject soap = null;
			try {
				// The fields are read when the background thread runs, so values such as isPay
				// must already be set before execute is called.
				soap = SoapConnection.buyTongPiaoAfterUnionPay(
						"http://webservice.com", "updateInventory", orderId, productId, productName, amount, totalPrice, cinemaId, ticketType, userId, isPay, orderId12580, payWay, "http://203.0.113.153:9080/WXCS/services/testService");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return soap;
		}

		@Override
		protected void onPreExecute() {
			if(con != null) {
				if(pd == null) {
					pd = new ProgressDialog(con);
				}
				pd.setTitle("请稍后…");
				pd.setMessage("正在购票…");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				SoapObject obj = (SoapObject)result.getProperty(0);
				obj.getProperty("callResult").toString();
			    String msg = obj.getProperty("directions").toString();
				try {
					Toast toast = Toast.makeText(con, msg, 3000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(con != null) {
					Toast toast = Toast.makeText(con, "系统繁忙，请稍候再试", 3000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} finally{
				if(con != null) {
					pd.cancel();
				}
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
	
	// ------------------------GetOrderStatus-------------
	// --------------------------------------------------
	class GetOrderStatus extends AsyncTask<String, Integer, SoapObject>{
		Context con = null;
		ProgressDialog pd;
		
		public GetOrderStatus() {}
		public GetOrderStatus(Context con) {
			this.con = con;
		}
		public GetOrderStatus(Context con, ProgressDialog pd) {
			this.con = con;
			this.pd = pd;
		}
		@Override
		protected SoapObject doInBackground(String... params) {
			SoapObject soap = null;
			try {
				soap = SoapConnection.getOrderIdStatus(
						"http://webservice.com", "getOrderIdStatus", orderId, "http://203.0.113.153:9080/WXCS/services/testService");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return soap;
		}

		@Override
		protected void onPreExecute() {
			if(con != null) {
				if(pd == null) {
					pd = new ProgressDialog(con);
				}
				pd.setMessage("请稍后…");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				// A null result from a failed call throws here and reaches the outer catch, which
				// shows the busy toast only when a Context was given.
				SoapObject obj = (SoapObject)result.getProperty(0);
				String callResult = obj.getProperty("callResult").toString();
				errMsg = obj.getProperty("directions").toString();
				try {
					Toast toast = Toast.makeText(con, errMsg, 3000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 如果支付成功，则进行购票
				if(callResult.equals("1")) {
					// On success, the next screen is shown first, then isPay becomes "1" before
					// either branch, because OrderConfirmPayed's follow-up calls and
					// updateInventory read it.
					gotoNextActivity();
					isPay = "1";
					// 购统票
					if(ticketType.equals("1")) {
						orderConfirmPayed();
					}else if(ticketType.equals("2")) {
						// errMsg is replaced before tongPiaoBuy because setData_TP hashes it into
						// verify_TP.
						errMsg = "SUCCESS";
						tongPiaoBuy();
						updateInventory();
					}
				} else {
					try {
						// On failure only ticket type "2" reports back; type "1" makes no further
						// call.
						errMsg = "Failure";
					} catch (Exception e) {
						e.printStackTrace();
					}
					isPay = "0";
					if(ticketType.equals("2")) {
						tongPiaoBuy();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(con != null) {
					Toast toast = Toast.makeText(con, "系统繁忙，请稍候再试", 3000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} finally{
				// Checks pd rather than con, since the no-Context constructor leaves pd null.
				if(pd != null) {
					pd.cancel();
				}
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
	
	// ------------------------12580 OrderConfirmPayed--
	// -------------------------------------------------
	class OrderConfirmPayed extends AsyncTask<String, Integer, SoapObject>{
		Context con = null;
		ProgressDialog pd;
		
		public OrderConfirmPayed() {}
		public OrderConfirmPayed(Context con) {
			this.con = con;
		}
		public OrderConfirmPayed(Context con, ProgressDialog pd) {
			this.con = con;
			this.pd = pd;
		}
		@Override
		protected SoapObject doInBackground(String... params) {
			SoapObject soap = null;
			try {
				// Uses the credentials, phoneNo and verify fields that setData filled just before
				// execute.
				soap = SoapConnection.orderConfirmPayed(
						"http://remote.cinemalink.example", "orderConfirmPayed", userId_cm, password_cm, lockSerialNo, orderId12580, orderId, phoneNo, verify, "http://203.0.113.19:9080/FilmChannelWeb/services/FilmWifiCity");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return soap;
		}

		@Override
		protected void onPreExecute() {
			if(con != null) {
				if(pd == null) {
					pd = new ProgressDialog(con);
				}
				pd.setTitle("请稍后…");
				pd.setMessage("正在购票…");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				String xml = result.getProperty(0).toString();
				OrderResult orderResult = XMLUtil.readOrderConfirmXml(xml);
				if(orderResult.getResultCode().equals("0")) {
					isPay = "1";
					updateInventory(UnionPageActivity.this);
				}else {
					isPay = "0";
					updateInventory();
				}
				try {
					Toast toast = Toast.makeText(con, orderResult.getErrorMessage(), 3000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(pd != null) {
					pd.cancel();
				}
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
