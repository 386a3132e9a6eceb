/*
 * Shows the general tickets a cinema offers, fetched from a SOAP service by the store id passed in
 * by the previous screen, and lets the user pick a ticket type and a count on two wheels while a
 * running total is shown. onCreate reads the extras, binds the views, resets every selection
 * field, and starts GetTongPiao. When the task finishes it parses the ticket list and calls
 * setData, which fills both wheels and preselects the first ticket. The wheel listeners then keep
 * the selection fields and the total in step. The buy button reads those same fields to open
 * either the order detail or the login screen inside the tab group named by where.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalin.data.LoginParams;
import com.bellalin.data.TongPiaoTicket;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.ParseSoapObj;
import com.bellalin.view.ArrayWheelAdapter;
import com.bellalin.view.NumericWheelAdapter;
import com.bellalin.view.OnWheelChangedListener;
import com.bellalin.view.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class TongPiaoOrderActivity extends Activity {
	
	private Button return_btn,tongpiao_buy_btn;
	private WheelView<SpannableStringBuilder> wheelview_ticket_kind;
	private WheelView<String> wheelview_ticket_count;
	private TextView suit_cinemas_name_text,validity_text,specification_text,total_text,activity,activity_text;
	/**
	 * Selection state for the chosen ticket. The kind-wheel listener and setData write it, and the
	 * buy button copies it into the order bundle. where decides which tab group hosts the next
	 * screen.
	 */
	private String ticket_kinds_selected = "",suit_cinemas_name = "",startTime = "",endTime = "",storeId = "",validity_selected,id_selected,ticketId_selected,where = "";
	private int ticket_count;
	/**
	 * price_total is always the unit price times the count. For example, 25.0 × 3 gives 75.0,
	 * which is shown as "￥75.0".
	 */
	private double price_selected,price_total;
	/**
	 * Parsed tickets in wheel order. Row i of the kind wheel describes commonList.get(i). It stays
	 * null until the task finishes.
	 */
	private ArrayList<TongPiaoTicket> commonList;
	private SoapObject soap,soapReturn,ticketListSoap;
	
	/**
	 * Fixed validity text. It is shown in validity_text and sent as "validity_selected" in place
	 * of the per-ticket date range.
	 */
	private static final String validity = "购买时间起30天内有效，过期作废。具体请以收到短信凭证提示为准。";
	/**
	 * Upper bound of the count wheel, whose entries run from 1 to this value.
	 */
	private static final int total_count = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buytongpiao);
		// This order matters: initData writes to views that initViews must bind first. The task
		// reads storeId, so the extras must be read before it starts.
		getDataFromLastActivity();
		initViews();
		initData();
		GetTongPiao myTask = new GetTongPiao();
		myTask.execute(storeId);	
		setListeners();
	}
	
    /**
     * Reads where and storeId from the launching intent. If either extra is absent it stays null,
     * because getStringExtra returns null and overwrites the "" default.
     */
    public void getDataFromLastActivity(){
    	try{
    		Intent intent = getIntent();
        	where = intent.getStringExtra("where");
        	storeId = intent.getStringExtra("storeId");
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	private void setListeners(){
		wheelview_ticket_kind.addChangingListener(new OnWheelChangedListener<SpannableStringBuilder>(){
			@Override
			public void onChanged(WheelView<SpannableStringBuilder> wheel,int oldValue, int newValue){
				// Changing the ticket type rebuilds the count wheel and resets it to index 0, so
				// the total below is the new unit price × 1.
				wheelview_ticket_count.setAdapter(new NumericWheelAdapter(1, total_count,"%2d"));
				wheelview_ticket_count.setCurrentItem(0);
				
				if(commonList != null && commonList.size() >= newValue){
					// The count wheel's index i stands for i + 1 tickets.
					price_total = Double.parseDouble(commonList.get(newValue).getPrice()) * (wheelview_ticket_count.getCurrentItem() + 1);
					ticket_kinds_selected =  commonList.get(newValue).getTicketName();
					price_selected = Double.parseDouble(commonList.get(newValue).getPrice());
					id_selected = commonList.get(newValue).getId();
					ticketId_selected = commonList.get(newValue).getTicketId();
					startTime = commonList.get(newValue).getStartTimeLayout();
					endTime = commonList.get(newValue).getEndTimeLayout();
					suit_cinemas_name_text.setText(commonList.get(newValue).getCinemaName());
					validity_selected = commonList.get(newValue).getStartTimeLayout() + " ~ " +  commonList.get(newValue).getEndTimeLayout();
					validity_text.setText(validity);
					setActivityInfo(commonList.get(newValue));
				}
				
				// With the pattern "##0.0", a total of 7.5 shows as "7.5" and 120 shows as
				// "120.0".
				DecimalFormat df = new DecimalFormat("##0.0");
					total_text.setText("￥" + df.format(price_total));
			}
		});
		
		wheelview_ticket_count.addChangingListener(new OnWheelChangedListener<String>(){
			@Override
			public void onChanged(WheelView<String> wheel, int oldValue,int newValue) {
					// The index is 0-based, so index 2 means 3 tickets. The total uses the last
					// price set by setData or the kind listener.
					ticket_count = wheelview_ticket_count.getCurrentItem()+1;
					price_total = price_selected * ticket_count;
					
					DecimalFormat df = new DecimalFormat("##0.0");
					total_text.setText("￥" + df.format(price_total));	
			}
		});
		
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnToLastActivity();
			}
		});
		
		tongpiao_buy_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int loginState = LoginParams.getLoginState(getApplicationContext());
				// ticket_count is 0 only until setData runs, so buying before the list has loaded
				// shows this prompt.
				if(ticket_count == 0){//未选择任何通票
					Toast toast = Toast.makeText(TongPiaoOrderActivity.this, "请先选择通票类型和张数！", 3000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(loginState == 1){//已登录，进入订单详情
					Intent intent= new Intent(TongPiaoOrderActivity.this,TongPiaoOrderDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();	
					bundle.putString("ticket_kinds_selected", ticket_kinds_selected);
					bundle.putString("validity_selected", validity);
					bundle.putString("ticketId", ticketId_selected);
					bundle.putString("storeId", storeId);
					bundle.putString("id_selected",id_selected);
					bundle.putDouble("price_selected", price_selected);
					bundle.putInt("ticket_count", ticket_count);
					bundle.putDouble("price_total", price_total);
					bundle.putString("where", where);
					intent.putExtras(bundle);
					
					if (where.equals("SecondGroupTab")) {
						Window subActivity = SecondGroupTab.group.getLocalActivityManager().startActivity("SecondGroupTab.TongPiaoOrderDetailActivity", intent);
						View view = subActivity.getDecorView();
						SecondGroupTab.group.setContentView(view);
					}else if (where.equals("FirstGroupTab")) {
						Window subActivity = FirstGroupTab.group.getLocalActivityManager().startActivity("FirstGroupTab.TongPiaoOrderDetailActivity", intent);
						View view = subActivity.getDecorView();
						FirstGroupTab.group.setContentView(view);
					}
				}else{//未登录，先登录
					// whereFrom tells the login screen which tab group it was opened from. If
					// where matches neither group, nothing is started.
					Intent intent = new Intent(TongPiaoOrderActivity.this,UserLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("whereFrom", where);
					if (where.equals("SecondGroupTab")) {
						Window subActivity = SecondGroupTab.group.getLocalActivityManager().startActivity("UserLoginActivity", intent);
						View view = subActivity.getDecorView();
						SecondGroupTab.group.setContentView(view);
					} else if (where.equals("FirstGroupTab")) {
						Window subActivity = FirstGroupTab.group.getLocalActivityManager().startActivity("UserLoginActivity", intent);
						View view = subActivity.getDecorView();
						FirstGroupTab.group.setContentView(view);
					}
				}
				
			}
		});
	}
	
	/**
	 * Preselects the first ticket, builds one wheel row per ticket, and resets the count wheel to
	 * one ticket. It is only called when commonList is non-empty, since it reads get(0).
	 */
	private void setData(){
		id_selected  = commonList.get(0).getId();
		ticketId_selected = commonList.get(0).getTicketId();
		ticket_kinds_selected = commonList.get(0).getTicketName();
		startTime = commonList.get(0).getStartTimeLayout();
		endTime = commonList.get(0).getEndTimeLayout();
		suit_cinemas_name_text.setText(commonList.get(0).getCinemaName());
		validity_selected = commonList.get(0).getStartTimeLayout() + " ~ " +  commonList.get(0).getEndTimeLayout();
		validity_text.setText(validity);
		setActivityInfo(commonList.get(0));
		
		ArrayList<StringBuilder> array = new ArrayList<StringBuilder>(2);
		for(int i = 0;i<commonList.size();i++){
			String name = commonList.get(i).getTicketName();
			double price = Double.parseDouble(commonList.get(i).getPrice());
			if(name != null && name.length() >= 1){
				StringBuilder sb = new StringBuilder();
				// Names longer than 8 characters keep their first 2 and last 6 characters around
				// an ellipsis. For example, "ABCDEFGHIJ" at price 25 becomes "AB…EFGHIJ  ￥25.0
				// ".
				if(name.length() > 8){
					sb.append(name.substring(0,2)).append("…").append(name.substring(name.length()-6, name.length())).append("  ￥").append(price).append("   ");
				}else{
					sb.append(name).append("  ￥").append(price).append("   ");	
				}
				array.add(sb);	
			}else{
				// a ticket without a name keeps its row (its price alone), so row i stays commonList.get(i)
				array.add(new StringBuilder("  ￥").append(price).append("   "));
			}
		}
		if(array.size()>=1){
			//从最后一个￥到结尾的价格部分显示为红色
			SpannableStringBuilder[] item = new SpannableStringBuilder[array.size()];
			for(int i=0; i<array.size();i++){
				StringBuilder sb = array.get(i);
				SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
				// Each row contains "￥", so lastIndexOf finds the price part to colour.
				ssb.setSpan(new ForegroundColorSpan(Color.RED), sb.lastIndexOf("￥"), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				item[i] = ssb;
			}	
			wheelview_ticket_kind.setAdapter(new ArrayWheelAdapter<SpannableStringBuilder>(item));
		}
		wheelview_ticket_kind.setVisibleItems(5);
		wheelview_ticket_kind.setCurrentItem(0);
		// Unit price of the preselected first row. It is set here because setCurrentItem(0) on an
		// already-selected row may not fire the kind listener.
		price_selected = Double.parseDouble(commonList.get(0).getPrice());
		
		// The count wheel offers 1 to total_count tickets and is cyclic, so scrolling past 10
		// wraps back to 1.
		wheelview_ticket_count.setAdapter(new NumericWheelAdapter(1,total_count ,"%2d"));
		wheelview_ticket_count.setVisibleItems(5);
		wheelview_ticket_count.setLabel("张");
		wheelview_ticket_count.setCurrentItem(0);
		// Index 0 gives a count of 1, which unblocks the buy button.
		ticket_count = wheelview_ticket_count.getCurrentItem()+1;
		wheelview_ticket_count.setCyclic(true);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Resets every selection field and shows "￥0.0". Clearing both adapters leaves the wheels
	 * empty until the task delivers data.
	 */
	private void initData(){
		ticket_kinds_selected = "";
		suit_cinemas_name = "";
		startTime = "";
		endTime = "";
		ticketId_selected = "";
		validity_selected = "";
		ticket_count = 0;
		price_selected = 0.0;
		price_total = 0.0;
		
		total_text.setText("￥" + price_total);
		suit_cinemas_name_text.setText("");
		validity_text.setText("");
		wheelview_ticket_kind.setAdapter(null);
		wheelview_ticket_count.setAdapter(null);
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
    protected void onDestroy(){
    	super.onDestroy();
    }
	
	private void initViews(){
		return_btn = (Button) findViewById(R.id.return_btn);
		tongpiao_buy_btn = (Button) findViewById(R.id.tongpiao_buy_btn);
		
		wheelview_ticket_kind = (WheelView<SpannableStringBuilder>) findViewById(R.id.wheelview_ticket_kind);
		wheelview_ticket_kind.setT(new SpannableStringBuilder());
		wheelview_ticket_count = (WheelView<String>) findViewById(R.id.wheelview_ticket_count);
		
		suit_cinemas_name_text = (TextView) findViewById(R.id.suit_cinemas_name_text);
		validity_text = (TextView) findViewById(R.id.validity_text);
		specification_text = (TextView) findViewById(R.id.specification_text);
		total_text = (TextView) findViewById(R.id.total_text);
		
		activity = (TextView) findViewById(R.id.activity);
		activity_text = (TextView) findViewById(R.id.activity_text);
	}
	
    @Override
    public void onBackPressed(){
    	returnToLastActivity();	
	}
	
	/**
	 * Goes back to the cinema screen of the hosting tab group. It replaces the group's content the
	 * same way the buy flow does. If where is null or unknown, both this and the back key do
	 * nothing.
	 */
	private void returnToLastActivity(){
		if(where != null && where.equals("FirstGroupTab")){
			Intent intent = new Intent(TongPiaoOrderActivity.this,CinemaTab.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("where", "FirstGroupTab");
			Window subActivity = FirstGroupTab.group.getLocalActivityManager().startActivity("CinemaTab", intent);
			View view = subActivity.getDecorView();
			FirstGroupTab.group.setContentView(view);
		}else if(where != null && where.equals("SecondGroupTab")) {	
			Intent intent = new Intent(TongPiaoOrderActivity.this,CinemaTab2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("where", "SecondGroupTab");
			Window subActivity = SecondGroupTab.group.getLocalActivityManager().startActivity("CinemaTab2", intent);
			View view = subActivity.getDecorView();
			SecondGroupTab.group.setContentView(view);
		}
	}
	
	/**
	 * Shows the promotion row only when getPrf() is "0". Any other value hides it with INVISIBLE,
	 * which keeps its layout space.
	 */
	protected void setActivityInfo(TongPiaoTicket ticket){
		if (ticket.getPrf().equals("0")) {
			activity.setVisibility(View.VISIBLE);
			activity_text.setVisibility(View.VISIBLE);
			// For types 1 and 2 the info holds two values separated by ":". For example, "3:1"
			// reads as buy 3, get 1 ticket for type 1, or buy 3, get 1 yuan for type 2. Info with
			// fewer than two parts leaves the text unchanged.
			if (ticket.getPreferentialType().equals("1")
					|| ticket.getPreferentialType().equals("2")) {
				String preInfo = ticket.getAPreferentialInfo();
				if (!TextUtils.isEmpty(preInfo)) {
					String[] str = null;
					try {
						str = preInfo.split(":");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (str != null && str.length > 1) {
						if (ticket.getPreferentialType().equals("1")) {
							StringBuilder sb = new StringBuilder();
							sb.append("买" + str[0] + "张票送" + str[1] + "张票");
							if (!TextUtils.isEmpty(ticket.getStartNumber())) {
								// Optional minimum and maximum purchase counts are appended only
								// when present.
								sb.append("；至少购买" + ticket.getStartNumber() + "张票才能参与此活动");
							}
							if (!TextUtils.isEmpty(ticket.getEndNumber())) {
								sb.append(";一次至多能购买" + ticket.getEndNumber() + "张票");
							}
							activity_text.setText(sb.toString());
						} else if (ticket.getPreferentialType().equals("2")) {
							StringBuilder sb = new StringBuilder();
							sb.append("买" + str[0] + "张票送" + str[1] + "元钱");
							if (!TextUtils.isEmpty(ticket.getStartNumber())) {
								sb.append("；至少购买" + ticket.getStartNumber() + "张票才能参与此活动");
							}
							if (!TextUtils.isEmpty(ticket.getEndNumber())) {
								sb.append(";一次至多能购买" + ticket.getEndNumber() + "张票");
							}
							activity_text.setText(sb.toString());
						} else {
							activity_text.setText("");
						}
					}
				}
			} else if (ticket.getPreferentialType().equals("3")) {
				activity_text.setText("团购活动");
			} else if (ticket.getPreferentialType().equals("4")) {
				activity_text.setText("秒杀活动");
			}

		} else {
			activity.setVisibility(View.INVISIBLE);
			activity_text.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Loads the ticket list off the UI thread and fills the screen on it. A progress dialog is
	 * shown from start to finish.
	 */
	class GetTongPiao extends AsyncTask<String, Integer, SoapObject>{
		ProgressDialog pd;
		@Override
		protected SoapObject doInBackground(String... params) {
			try {
				// Any exception here leaves soap at its previous value, which is null on the first
				// run, so onPostExecute reaches its catch branch.
				soap = SoapConnection.getTongPiaoByStoreId("http://webservice.com", "getGeneralTicketListByStoreId",params[0],"http://203.0.113.10:9080/HotFilm/services/HotFilmService");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return soap;
		}
		
		@Override
		protected void onPreExecute() {
			try {
				if (pd == null) {
					// The dialog is built on the grandparent activity because this screen runs
					// embedded inside a tab group's activity. A failure here is only logged, and
					// the request still runs.
					pd = new ProgressDialog(getParent().getParent());
				}
				pd.setTitle("加载中…");
				pd.setMessage("请稍后…");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				
				// The list sits two levels deep in the response: result → property 0 → property 0.
				// Any failure here, including a null result, ends in the catch, which tells the
				// user; the dialog is dismissed either way.
				soapReturn = (SoapObject)result.getProperty(0);
				
				ticketListSoap = (SoapObject)soapReturn.getProperty(0);
				commonList = ParseSoapObj.getTongPiaoList(ticketListSoap);
				// An empty list leaves the wheels empty and ticket_count at 0, so the buy button
				// keeps asking for a selection.
				if (commonList.size() > 0) {
					setData();
				} else {
					Toast toast = Toast.makeText(TongPiaoOrderActivity.this, "此影院没有通票信息！", 4000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				// Recomputes the total after setData. With an empty list price_selected is still
				// 0.0, so the total shows "￥0.0".
				price_total = price_selected * (wheelview_ticket_count.getCurrentItem() + 1);
					
				DecimalFormat df = new DecimalFormat("##0.0");
					total_text.setText("￥" + df.format(price_total));
			} catch (Exception e) {
				e.printStackTrace();
				Toast toast = Toast.makeText(TongPiaoOrderActivity.this, "系统繁忙，请稍候再试", 4000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} finally {
				// Dismissed on success, on an empty list and on a parse failure alike.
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
