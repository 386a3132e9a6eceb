/*
 * Shows the details of a ticket order handed over by the previous screen, lets the user choose
 * phone-bill or UnionPay payment, and submits the order to a SOAP web service. onCreate reads the
 * intent extras, binds the views and starts GetOrderIdTask, which fills the shared orderId builder
 * in the background. The commit button sets payType and runs GetTongPiaoOrderTask with the
 * parameters that setData builds. When the service answers with result code "0", the returned id
 * is written into orderId12580 and the matching payment screen is embedded in the FirstGroupTab or
 * SecondGroupTab host that the where extra names. Every screen change starts the target in the
 * host's local activity manager and sets the host's content view to the new window's decor view.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalin.data.LoginParams;
import com.bellalin.data.TongPiaoOrder;
import com.bellalin.net.GetOrderIdTask;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.MD5Util;
import com.bellalin.util.xml.XMLUtil;

import org.ksoap2.serialization.SoapObject;

/**
 * 用户订票详情界面
 * 
 */

public class TongPiaoOrderDetailActivity extends Activity {

	/**
	 * Order values read from the launching intent; price_total is both shown on screen and sent to
	 * the service.
	 */
	private String ticket_kinds_selected;
	private double price_selected;
	private int ticket_count;
	private double price_total;

	private TextView ticket_name_text;
	private TextView user_name_text;
	private TextView unit_price_text;
	private TextView validity_name_text;
	private TextView ticket_count_text;
	private TextView total_money_name_text;

	private Spinner spinner;

	private String payMethod;

	private ArrayAdapter<String> adapter;

	private String id_selected;
	private String storeId;

	private Button return_btn;
	private Button commit_order_btn;

	private String ticketId;
	/**
	 * Filled by GetOrderIdTask through this shared builder, so setData and the pay screens read
	 * whatever it holds at the moment they run.
	 */
	private StringBuilder orderId = new StringBuilder();
	/**
	 * The same builder instance is handed to GetTongPiaoOrderTask, which clears it and writes the
	 * new id into it.
	 */
	private StringBuilder orderId12580 = new StringBuilder(); // 提交订单后返回的订单id
	/**
	 * Set to "5" for phone-bill and "1" for UnionPay by the commit button; onPostExecute picks the
	 * next screen from this value.
	 */
	private String payType = "2";  // 支付类型
	private String distAddress = ""; //快递地址
	private String validity;
	
	/**
	 * Set only in GetTongPiaoOrderTask.onPostExecute; gotoUnionPayActivity reads its pay code from
	 * it.
	 */
	private TongPiaoOrder tongPiaoOrder;
	
	private static final String PHONE_PAY = "手机话费支付";
	private static final String UNION_PAY = "银联支付";
	
	/**
	 * Names the tab host this screen is embedded in ("FirstGroupTab" or "SecondGroupTab"), which
	 * decides where every navigation goes.
	 */
	private String where = "";

	private String unionPayCode="";

	/**
	 * Spinner entries; the selected position indexes straight into this array.
	 */
	private String[] payIds = { PHONE_PAY, UNION_PAY };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with the parent activity as context because this screen runs embedded inside a
		// group host.
		View views = LayoutInflater.from(getParent()).inflate(
				R.layout.tongpiao_order_detail, null);
		setContentView(views);
		getDataFromLastActivity();
		initViews();
		// Started before any button can be pressed, so the order id request usually finishes
		// before the order is submitted.
		getOrderId();  // 请求获取orderId
		
		// 建立适配器
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, payIds);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Spinner reports its initial selection after layout, so payMethod normally
				// becomes PHONE_PAY before the first click.
				payMethod = payIds[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnToLastActivity();
			}
		});
		
		commit_order_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Maps the chosen label to the service's pay type code before submitting.
				if (payMethod.equals(PHONE_PAY)) {

					payType = "5";
					
					orderTongPiao();
					
				} else if(payMethod.equals(UNION_PAY)){
					payType = "1";
					orderTongPiao();
				}
			}

			
		});

	} // end onCreate
	
	public void getOrderId(){
		
		GetOrderIdTask getOrderIdTask = new GetOrderIdTask(getParent(), orderId);
		getOrderIdTask.execute();	
	}
	
	/**
	 * If setData throws, params stays null and is still passed to the task.
	 */
	public void orderTongPiao(){
		
		String[] params = null;
		try {
			params = setData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the parent as context so the progress dialog and toasts attach to the host window.
		GetTongPiaoOrderTask getTongPiaoOrderTask = new GetTongPiaoOrderTask(getParent(), orderId12580);
		getTongPiaoOrderTask.execute(params);	
	}
	
	// 组装下单请求参数，verify 为参数串加密钥后的 MD5
	private String[] setData() throws Exception{
		String userId_TP = "YOUR_USER_ID";
		String password_TP = "YOUR_PASSWORD";
		String key_TP = "YOUR_KEY";
		
		String phoneNo = LoginParams.getPhoneNum(this);
		
		StringBuilder sb = new StringBuilder();
		
		// The hash input is the order fields concatenated with no separators and followed by the
		// key; for example a count of 2 and a price_total of 30.0 append "230.0". The ticket id is
		// lower-cased only here, while params sends it unchanged.
		sb.append(orderId.toString())
		  .append(phoneNo)
		  .append(ticketId.toLowerCase())
		  .append(ticket_count)
		  .append(price_total)
		  .append(payType)
		  .append(distAddress)
		  .append(key_TP);
		String verify = MD5Util.Md5(sb.toString());
		
		// Positions are fixed: the first two and last entries address the call, and the
		// credentials, order fields and verify sit between them.
		String[] params = {"http://webservice.service.example",
				"tongPiaoOrder",
				userId_TP,
				password_TP,
				orderId.toString(),
				phoneNo,
				ticketId,
				String.valueOf(ticket_count),
				String.valueOf(price_total),
				payType,
				distAddress,
				verify,
				"http://203.0.113.10:8080/TongPiaoDataInterface/services/TongPiaoWebService"};
		return params;
	}
	
	
	/**
	 * Any exception, such as missing extras, is printed and leaves the fields at their defaults; a
	 * key absent from the bundle yields 0 or null.
	 */
	private void getDataFromLastActivity() {
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();

			price_selected = bundle.getDouble("price_selected");
			price_total = bundle.getDouble("price_total");
			ticket_kinds_selected = bundle.getString("ticket_kinds_selected");
			ticket_count = bundle.getInt("ticket_count");
			ticketId = bundle.getString("ticketId");
			id_selected = bundle.getString("id_selected");
			validity = bundle.getString("validity_selected");
			storeId = bundle.getString("storeId");
			where = bundle.getString("where");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 初始化界面控件
	private void initViews() {
		// Must run after setContentView, or findViewById finds nothing.
		return_btn = (Button) findViewById(R.id.return_btn);
		commit_order_btn = (Button) findViewById(R.id.commit_order_btn);

		ticket_name_text = (TextView) findViewById(R.id.ticket_name_text);
		user_name_text = (TextView) findViewById(R.id.user_name_text);
		unit_price_text = (TextView) findViewById(R.id.unit_price_text);
		ticket_count_text = (TextView) findViewById(R.id.ticket_count_text);
		validity_name_text = (TextView) findViewById(R.id.validity_name_text);
		total_money_name_text = (TextView) findViewById(R.id.total_money_name_text);

		spinner = (Spinner) findViewById(R.id.spinner);

	}

	/**
	 * 去手机话费支付页面
	 */
	public void gotoPhonePayActivity() {

		// Carries both order ids and the numeric pay type so the phone pay screen can continue the
		// order.
		Intent intent = new Intent(this, TongPiaoPhonePayActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("price_total", price_total);
		intent.putExtra("ticket_count", ticket_count);
		intent.putExtra("ticket_kinds_selected", ticket_kinds_selected);
		intent.putExtra("ticketId", ticketId);
		intent.putExtra("id_selected", id_selected);
		intent.putExtra("storeId", storeId);
		intent.putExtra("orderId", orderId.toString());
		intent.putExtra("orderId12580", orderId12580.toString());
		intent.putExtra("payMethod", payType);
		intent.putExtra("where", where);
		
		// Only the two known host names start a screen; any other where value leaves the user on
		// this screen.
		if (where.equals("SecondGroupTab")) {
			Window window = SecondGroupTab.group.getLocalActivityManager()
			.startActivity("SecondGroupTab.TongPiaoPhonePayActivity",
											intent);
			View view = window.getDecorView();
			SecondGroupTab.group.setContentView(view);
		}else if(where.equals("FirstGroupTab")) {
			Window window = FirstGroupTab.group
			.getLocalActivityManager().startActivity(
					"FirstGroupTab.TongPiaoPhonePayActivity", intent);
			View view = window.getDecorView();
			FirstGroupTab.group.setContentView(view);
		}
		
	}

	/**
	 * 去银联支付页面
	 */
	public void gotoUnionPayActivity() {

		Intent intent = new Intent(this, UnionPayActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("orderId", orderId.toString());
		intent.putExtra("storeId", storeId);
		intent.putExtra("ticket_count", ticket_count);
		intent.putExtra("ticket_kinds_selected", ticket_kinds_selected);
		intent.putExtra("ticketId", ticketId);
		intent.putExtra("id_selected", id_selected);
		intent.putExtra("price_total", price_total);
		intent.putExtra("orderId12580", orderId12580.toString());
		intent.putExtra("payMethod", UNION_PAY);
		intent.putExtra("ticketType", "2");
		// Relies on tongPiaoOrder, which onPostExecute sets just before calling this method.
		intent.putExtra("unionPayCode", tongPiaoOrder.getPayCode());
		intent.putExtra("where", where);
		if (where.equals("SecondGroupTab")) {
			Window window = SecondGroupTab.group.getLocalActivityManager()
					.startActivity("SecondGroupTab.UnionPayActivity", intent);
			View view = window.getDecorView();
			SecondGroupTab.group.setContentView(view);
		}else if(where.equals("FirstGroupTab")) {
			Window window = FirstGroupTab.group.getLocalActivityManager()
			.startActivity("FirstGroupTab.UnionPayActivity",
											intent);
			View view = window.getDecorView();
			FirstGroupTab.group.setContentView(view);
		}

	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onResume() {

		// 设置内容

		ticket_name_text.setText(ticket_kinds_selected);
		// Texts are refreshed on every resume from the fields read in onCreate.
		unit_price_text.setText("￥" + price_selected);
		ticket_count_text.setText("" + ticket_count);
		total_money_name_text.setText("￥" + price_total);

		user_name_text.setText(LoginParams.getPhoneNum(this));
		validity_name_text.setText(validity);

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

	@Override
	public void onBackPressed() {
		// Back is routed to the previous order screen inside the host instead of finishing this
		// activity.
		returnToLastActivity();
	}

	// 返回到上一级Activty
	private void returnToLastActivity() {

		// Only where is passed back, and a null where is checked so that no screen is started.
		Intent intent = new Intent(this, TongPiaoOrderActivity.class);

		intent.putExtra("where", where);
		if (where != null && where.equals("SecondGroupTab")) {
			Window window = SecondGroupTab.group.getLocalActivityManager()
			.startActivity("TongPiaoOrderActivity", intent);
			View view = window.getDecorView();
			SecondGroupTab.group.setContentView(view);
		}else if (where != null && where.equals("FirstGroupTab")) {
			Window window = FirstGroupTab.group
			.getLocalActivityManager().startActivity(
					"TongPiaoOrderActivity", intent);
			View view = window.getDecorView();
			FirstGroupTab.group.setContentView(view);
		}

	}
	
	// 提交订单
	class GetTongPiaoOrderTask extends AsyncTask<String, Integer, SoapObject> {

		/**
		 * pd may be supplied by the caller; otherwise onPreExecute creates one.
		 */
		Context con;
		ProgressDialog pd;
		StringBuilder orderId12580;

		public GetTongPiaoOrderTask(Context con, StringBuilder orderId12580) {
			this.con = con;
			this.orderId12580 = orderId12580;
		}

		public GetTongPiaoOrderTask(Context con, ProgressDialog pd, StringBuilder orderId12580) {
			this.con = con;
			this.pd = pd;
			this.orderId12580 = orderId12580;
		}

		/**
		 * Any network or parse exception ends in a null result, which onPostExecute handles.
		 */
		@Override
		protected SoapObject doInBackground(String... params) {

			SoapObject soap = null;
			try {
				soap = SoapConnection.orderTongPiao(params);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return soap;
		}

		@Override
		protected void onPreExecute() {

			// Created lazily so the one-argument constructor still gets a dialog on the given
			// context.
			if (pd == null) {
				pd = new ProgressDialog(con);
			}
			pd.setTitle("请稍后…");
			pd.setMessage("正在提交订单…");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				// Parses the XML text in the first response property; a null result throws here
				// and falls into the busy-service toast.
				tongPiaoOrder = XMLUtil.getTongPiaoOrder(result.getProperty(0).toString());

				// Result code "0" means success; any other code shows the service's error message.
				if (tongPiaoOrder.getResultCode().equals("0")) {
					// a second order from this screen (back from a pay screen) replaces the first one's id
					orderId12580.setLength(0);
					orderId12580.append(tongPiaoOrder.getOrderId12580());

					// payType was fixed by the commit click, so it selects the same payment the
					// user chose.
					if (payType.equals("5")) {
						gotoPhonePayActivity();
					} else if (payType.equals("1")) {
						gotoUnionPayActivity();
							}	
				} else {
					Toast.makeText(con, tongPiaoOrder.getErrorMsg().toString(),
							3000).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(con, "系统繁忙，请稍候再试", 3000).show();
			} finally {
				// Dismissed on every path, success or failure.
				pd.dismiss();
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
