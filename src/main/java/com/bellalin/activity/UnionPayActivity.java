/*
 * Shows a payment summary (phone number, payment method and amount) and prepares the web payment
 * URL before handing the order over to UnionPageActivity. onCreate reads the order extras, then
 * passes a shared StringBuilder to GetUnionPayUrlTask, and the commit button reads that builder's
 * text when it is clicked. Back navigation does not finish the activity; it replaces a tab group's
 * content with a screen chosen by where.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bellalin.data.LoginParams;
import com.bellalin.net.GetUnionPayUrlTask;

public class UnionPayActivity extends Activity {

	private TextView user_name_text;
	private TextView pay_method_text;
	private TextView need_to_pay_text;
	private Button return_btn;
	private Button commit_order_btn;

	private String payMethod = "银联支付";
	/**
	 * Passed to GetUnionPayUrlTask and read only through toString when commit is clicked, so the
	 * URL forwarded is whatever the builder holds at that moment.
	 */
	private StringBuilder unionUrl = new StringBuilder();
	private String totalPrice;
	private String phoneNo;
	private String orderId;
	private String amount;
	private String productId;
	private String ticketType = "1";
	private String cinemaId;
	private String isPay = "1";
	private String where;
	private String productName;
	/**
	 * Kept as a double for display and forwarding; totalPrice is its text form, e.g. "35.0", sent
	 * to the URL task.
	 */
	private double price_total;
	private String unionPayCode = "";
	private String orderId12580 = "";
	private String lockSerialNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unionpay);
		getDataFromLastActivity();
		initViews();
		// Runs after getDataFromLastActivity because execute takes phoneNo, orderId, totalPrice
		// and unionPayCode from the fields it fills.
		getUnionPayUrl();
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToLastActivity();
			}
		});

		commit_order_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UnionPayActivity.this,
						UnionPageActivity.class);
				intent.putExtra("unionUrl", unionUrl.toString());
				intent.putExtra("orderId", orderId);
				intent.putExtra("storeId", cinemaId);
				intent.putExtra("ticket_count", amount);
				intent.putExtra("ticket_kinds_selected", productName);
				intent.putExtra("id_selected", productId);
				// Sent as a double because UnionPageActivity reads it with getDoubleExtra; amount
				// is sent as text for its getStringExtra.
				intent.putExtra("price_total", price_total);
				intent.putExtra("ticketType", ticketType);
				intent.putExtra("lockSerialNo", lockSerialNo);
				intent.putExtra("orderId12580", orderId12580);
				intent.putExtra("unionPayCode", unionPayCode);
				intent.putExtra("where", where);
				startActivity(intent);
			}
		});
	}

	public void getUnionPayUrl() {
		GetUnionPayUrlTask getUnionPayUrlTask = new GetUnionPayUrlTask(
				this.getParent(), unionUrl);
		getUnionPayUrlTask.execute(phoneNo, orderId, totalPrice, unionPayCode);
	}

	private void getDataFromLastActivity() {
		// An exception stops the reading part way: fields already read keep their new values, and
		// the rest keep their initial values.
		try {
			Intent intent = getIntent();
			price_total = intent.getDoubleExtra("price_total", 0);
			totalPrice = String.valueOf(intent.getDoubleExtra("price_total", 0));
			// The count arrives as an int and is forwarded as text, e.g. 2 becomes "2".
			int ticketCount = intent.getIntExtra("ticket_count", 0);
			amount = String.valueOf(ticketCount);
			productId = intent.getStringExtra("id_selected");
			intent.getStringExtra("ticketId");
			payMethod = intent.getStringExtra("payMethod");
			orderId12580 = intent.getStringExtra("orderId12580");
			cinemaId = intent.getStringExtra("storeId");
			orderId = intent.getStringExtra("orderId");
			productName = intent.getStringExtra("ticket_kinds_selected");
			ticketType = intent.getStringExtra("ticketType");
			lockSerialNo = intent.getStringExtra("lockSerialNo");
			unionPayCode = intent.getStringExtra("unionPayCode");
			phoneNo = LoginParams.getPhoneNum(this);
			where = intent.getStringExtra("where");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		return_btn = (Button) findViewById(R.id.return_btn);
		commit_order_btn = (Button) findViewById(R.id.commit_order_btn);
		user_name_text = (TextView) findViewById(R.id.user_name_text);
		need_to_pay_text = (TextView) findViewById(R.id.need_to_pay_text);
		pay_method_text = (TextView) findViewById(R.id.pay_method_text);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		user_name_text.setText(phoneNo);
		pay_method_text.setText(payMethod);
		// A double joined to text prints with a decimal part, e.g. "￥35.0".
		need_to_pay_text.setText("￥" + price_total);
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
		// Back does not call super; it swaps the tab group's content instead.
		returnToLastActivity();
	}

	private void returnToLastActivity() {
		Window window;
		Intent intent;
		View view;
		// "SecondGroupTab" and "FirstGroupTab" return to TongPiaoOrderDetailActivity, and the two
		// "SelectSeatActivity" values return to SelectPayOrderActivity in the matching group; any
		// other value leaves the screen as it is.
		if (where.equals("SecondGroupTab")) {
			intent = new Intent(this, TongPiaoOrderDetailActivity.class);
			window = SecondGroupTab.group.getLocalActivityManager()
					.startActivity("SecondGroupTab.TongPiaoOrderDetailActivity",
							intent);
			view = window.getDecorView();
			SecondGroupTab.group.setContentView(view);
		} else if (where.equals("FirstGroupTab")) {
			intent = new Intent(this, TongPiaoOrderDetailActivity.class);
			window = FirstGroupTab.group.getLocalActivityManager()
					.startActivity("FirstGroupTab.TongPiaoOrderDetailActivity",
							intent);
			view = window.getDecorView();
			FirstGroupTab.group.setContentView(view);
		} else if (where.equals("FirstGroupTab.SelectSeatActivity")) {
			intent = new Intent(this, SelectPayOrderActivity.class);
			window = FirstGroupTab.group.getLocalActivityManager()
					.startActivity("SelectPayOrderActivity", intent);
			view = window.getDecorView();
			FirstGroupTab.group.setContentView(view);
		} else if (where.equals("SecondGroupTab.SelectSeatActivity")) {
			intent = new Intent(this, SelectPayOrderActivity.class);
			window = SecondGroupTab.group.getLocalActivityManager()
					.startActivity("SelectPayOrderActivity", intent);
			view = window.getDecorView();
			SecondGroupTab.group.setContentView(view);
		}
	}
}
