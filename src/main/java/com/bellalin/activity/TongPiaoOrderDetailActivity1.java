/*
 * Shows the order-detail layout with a spinner of payment methods, reading the ticket data from
 * the launching intent each time the screen resumes. For phone-bill payment, the commit button
 * embeds TongPiaoPhonePayActivity1 in FirstGroupTab's local activity manager, passing the total,
 * the count, the ticket id and pay type "5". Both the back key and the return button restart
 * TongPiaoOrderActivity1 in the same host. No service is contacted from this screen.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellalin.data.LoginParams;

/**
 * 用户订票详情界面
 *
 */
public class TongPiaoOrderDetailActivity1 extends Activity {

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

	private Button return_btn;
	private Button commit_order_btn;

	private String ticketId;
	private String validity;
	
	private static final String PHONE_PAY = "手机话费支付";
	private static final String UNION_PAY = "银联支付";

	private String[] payIds = { PHONE_PAY, UNION_PAY };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with the parent activity as context because the screen runs embedded in
		// FirstGroupTab.
		View views = LayoutInflater.from(getParent()).inflate(
				R.layout.tongpiao_order_detail, null);
		setContentView(views);
		initViews();
		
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
				
				// Spinner reports its initial selection after layout, so payMethod starts as
				// PHONE_PAY.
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
				
				if (payMethod.equals(PHONE_PAY)) {
					// 进入手机话费界面
					Intent intent = new Intent(TongPiaoOrderDetailActivity1.this, TongPiaoPhonePayActivity1.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The pay screen gets only these four values, with "5" as the phone-bill pay
					// type code.
					intent.putExtra("price_total", price_total);
					intent.putExtra("ticket_count", ticket_count);
					intent.putExtra("ticketId", ticketId);
					intent.putExtra("payMethod", "5");
					// Embeds the pay screen by making its decor view the host's content.
					Window window = FirstGroupTab.group.getLocalActivityManager()
											.startActivity("TongPiaoPhonePayActivity1", intent);
					View view = window.getDecorView();
					FirstGroupTab.group.setContentView(view);
					
					
				} else if(payMethod.equals(UNION_PAY)){
				
				}
			}

			
		});

	} // end onCreate
	
	
	/**
	 * Unlike initViews this runs from onResume, so values are re-read every time the screen comes
	 * back; missing keys yield 0 or null.
	 */
	private void getDataFromLastActivity() {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();

			price_selected = bundle.getDouble("price_selected");
			price_total = bundle.getDouble("price_total");
			ticket_kinds_selected = bundle.getString("ticket_kinds_selected");
			ticket_count = bundle.getInt("ticket_count");
			ticketId = bundle.getString("ticketId");
			validity = bundle.getString("validity_selected");

	}

	// 初始化界面控件
	private void initViews() {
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


	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onResume() {

		// Runs after onCreate has bound the views, so the texts below always have targets.
		getDataFromLastActivity();
		// 设置内容

		ticket_name_text.setText(ticket_kinds_selected);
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
		returnToLastActivity();
	}

	// 返回到上一级Activty
	private void returnToLastActivity() {

		// Always returns through FirstGroupTab, the only host this screen uses.
		Intent intent = new Intent(this, TongPiaoOrderActivity1.class);

			Window window = FirstGroupTab.group
			.getLocalActivityManager().startActivity(
					"TongPiaoOrderActivity1", intent);
			View view = window.getDecorView();
			FirstGroupTab.group.setContentView(view);

	}
}
