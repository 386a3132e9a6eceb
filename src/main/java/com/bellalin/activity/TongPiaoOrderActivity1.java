/*
 * Runs the general-ticket purchase screen for the store held in OrderBuyTicketActivity.store.
 * onCreate binds views, starts GetTongPiao to fetch that store's ticket list over SOAP, and
 * registers the listeners. When the fetch returns on the UI thread, setData fills the kind wheel
 * (one or two tickets) and the count wheel. The wheel listeners then keep the shared fields
 * ticket_kinds_selected, price_selected, ticket_count and price_total in step, and the buy button
 * packs those fields into a Bundle for TongPiaoOrderDetailActivity1. onResume refetches after
 * initData clears every field whenever the store id has changed.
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

import com.bellalin.data.TongPiaoTicket;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.ParseSoapObj;
import com.bellalin.view.ArrayWheelAdapter;
import com.bellalin.view.NumericWheelAdapter;
import com.bellalin.view.OnWheelChangedListener;
import com.bellalin.view.WheelView;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Hosted inside FirstGroupTab.group, so navigation swaps the group's content view instead of
 * starting activities normally.
 */
public class TongPiaoOrderActivity1 extends Activity {
	
	private Button return_btn;
	private Button tongpiao_buy_btn;
	/**
	 * Item 0 stands for tongPiaoList.get(0) and item 1 for get(1); the names "3D" and "normal" in
	 * the fields below follow this position, not any ticket property.
	 */
	private WheelView<SpannableStringBuilder> wheelview_ticket_kind;
	/**
	 * Item index i means i+1 tickets.
	 */
	private WheelView<String> wheelview_ticket_count;
	
	/**
	 * Defaults shown only until setData replaces them with ticket names from the response.
	 */
	private String ticket_kinds_3D = "3D电子券";
	private String ticket_kinds_normal = "2D电子券";
	private String ticket_kinds_selected = "";
	/**
	 * This fixed text is what validity_text shows and what the buy button sends, whichever ticket
	 * is chosen.
	 */
	private static final String validity = "购买时间起30天内有效，过期作废。具体请以收到短信凭证提示为准。";
	private String suit_cinemas_name = "";
	private String startTime = "";
	private String endTime = "";
	private String ticketId_3D;
	private String ticketId_2D;
	private String ticketId_selected;
	private String validity_3D;
	private String validity_2D;
	private String validity_selected;
	/**
	 * Stays 0 until data has loaded, and initData resets it to 0; the buy button refuses to
	 * continue while it is 0.
	 */
	private int ticket_count;
	/**
	 * Upper bound of the count wheel, which runs from 1 to 10.
	 */
	private static final int total_count = 10;
	private double price_3D = 65.0;
	private double price_normal = 35.0;
	private double price_selected;
	/**
	 * Always price_selected (or the kind's price) times the chosen count, shown in total_text.
	 */
	private double price_total;
	private TextView suit_cinemas_name_text;
	private TextView validity_text;
	private TextView specification_text;
	private TextView total_text;
	
	private ProgressDialog pd;
	private GetTongPiao getTongPiao;
	private String storeId;
	private ArrayList<TongPiaoTicket> tongPiaoList;
	private SoapObject soap;
	private SoapObject soapReturn;
	private SoapObject ticketListSoap;

	private TextView activity;
	private TextView activity_text;
	private String activityName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buytongpiao);
		// Strips every "word." package prefix from the class name, so
		// "com.bellalin.activity.TongPiaoOrderActivity1" becomes "TongPiaoOrderActivity1".
		activityName = this.getClass().getName().replaceAll("\\w+\\.+", "");
		
		initViews();
		
		// Kept in a field so onResume can tell whether the selected store has changed since the
		// last request.
		storeId = OrderBuyTicketActivity.store.getStoreId();
		
		getTongPiao = new GetTongPiao();
		getTongPiao.execute(storeId); //请求数据
		// Listeners are attached right after execute; onPostExecute runs on the UI thread only
		// after onCreate returns, so they exist before setData fills the wheels.
		setListeners();
	}
	
	/**
	 * doInBackground runs off the UI thread; onPreExecute and onPostExecute run on it, so only
	 * those two touch views.
	 */
	class GetTongPiao extends AsyncTask<String, Integer, SoapObject> {

		@Override
		protected SoapObject doInBackground(String... params) {
			try {
				soap = SoapConnection.getTongPiaoByStoreId("http://webservice.com",
						"getGeneralTicketListByStoreId", params[0],
						"http://203.0.113.10:9080/HotFilm/services/HotFilmService");
			} catch (Exception e) {
				e.printStackTrace();
				soap = null;
			} 
			// soap is a field: a failed call clears it, so no earlier store's result is returned.
			return soap;
		}

		@Override
		protected void onPreExecute() {
			if (pd == null) {
				// Built on the parent activity because this screen is embedded in a group; created
				// once and reused by every later fetch.
				pd = new ProgressDialog(TongPiaoOrderActivity1.this.getParent());
			}
			pd.setTitle("加载中…");
			pd.setMessage("请稍后…");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			try {
				// The ticket list sits two levels deep in the response. A null result or a missing
				// property throws here and is handled by the catch, which tells the user.
				soapReturn = (SoapObject) result.getProperty(0);
				// Both property reads index 0: first the returned object, then the ticket list
				// inside it.
				ticketListSoap = (SoapObject) soapReturn.getProperty(0);
				tongPiaoList = ParseSoapObj.getTongPiaoList(ticketListSoap);
				if (tongPiaoList.size() > 0) {
					setData();
				} else {
					Toast tempToast = Toast.makeText(TongPiaoOrderActivity1.this, "此影院没有通票信息！",
							4000);
					tempToast.setGravity(Gravity.CENTER, 0, 0);
					tempToast.show();
				}
				// Count wheel index 1 with price_selected 35.0 gives 35.0 × 2 = 70.0, shown as
				// "￥70.0".
				price_total = price_selected * (wheelview_ticket_count.getCurrentItem()+1);
				total_text.setText("￥" + price_total);
			} catch (Exception e) {
				e.printStackTrace();
				Toast tempToast = Toast.makeText(TongPiaoOrderActivity1.this, "系统繁忙，请稍候再试", 4000);
				tempToast.setGravity(Gravity.CENTER, 0, 0);
				tempToast.show();
			} finally {
				// Runs on both success and failure, so the dialog never stays up after the task
				// ends.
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
	
	private void setListeners(){
		wheelview_ticket_kind.addChangingListener(new OnWheelChangedListener<SpannableStringBuilder>() {
			@Override
			public void onChanged(WheelView<SpannableStringBuilder> wheel, int oldValue, int newValue) {
				
				// Any change of kind rebuilds the count wheel and resets it to 2 tickets, so the
				// total below uses the wheel's index directly rather than ticket_count.
				wheelview_ticket_count.setAdapter(new NumericWheelAdapter(1, total_count, "%2d"));
				wheelview_ticket_count.setCurrentItem(1); // 默认选中2张
					
				// Wheel index 0 maps to tongPiaoList.get(0) and index 1 to get(1). The second item
				// exists only when the list holds two tickets or more.
				if (wheel.getCurrentItem() == 0) {
					// With a 65.0 ticket and the reset count index 1: 65.0 × 2 = 130.0.
					price_total = price_3D * (wheelview_ticket_count.getCurrentItem()+1);
					ticket_kinds_selected = ticket_kinds_3D;
					price_selected = price_3D;
					ticketId_3D = tongPiaoList.get(0).getTicketId();
					ticketId_selected = ticketId_3D;
					startTime = tongPiaoList.get(0).getStartTimeLayout();
					endTime = tongPiaoList.get(0).getEndTimeLayout();
					suit_cinemas_name_text.setText(tongPiaoList.get(0).getCinemaName());
					// validity_selected keeps the date range, while the view shows the fixed
					// validity text.
					validity_selected = validity_3D;
					validity_text.setText(validity);
					setActivityInfo(tongPiaoList.get(0));
				} else {
					price_total = price_normal * (wheelview_ticket_count.getCurrentItem()+1);
					ticket_kinds_selected = ticket_kinds_normal;
					price_selected = price_normal;
					ticketId_2D = tongPiaoList.get(1).getTicketId();
					ticketId_selected = ticketId_2D;
					startTime = tongPiaoList.get(1).getStartTimeLayout();
					endTime = tongPiaoList.get(1).getEndTimeLayout();
					suit_cinemas_name_text.setText(tongPiaoList.get(1).getCinemaName());
					validity_selected = validity_2D;
					validity_text.setText(validity);
					setActivityInfo(tongPiaoList.get(1));
				}
				total_text.setText("￥" + price_total);
			}
		});
		
		wheelview_ticket_count.addChangingListener(new OnWheelChangedListener<String>() {
			@Override
			public void onChanged(WheelView<String> wheel, int oldValue, int newValue) {
				// Index 4 means 5 tickets; at 35.0 each that gives 175.0.
				ticket_count = wheelview_ticket_count.getCurrentItem()+1;
				if (wheelview_ticket_kind.getCurrentItem() == 0) {
					price_total = price_3D * ticket_count;
					ticket_kinds_selected = ticket_kinds_3D;
					price_selected = price_3D;
				} else {
					price_total = price_normal * ticket_count;
					ticket_kinds_selected = ticket_kinds_normal;
					price_selected = price_normal;
				}
				total_text.setText("￥" + price_total);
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
				
				// True before any data arrives and after initData, until setData or the count
				// listener sets a count.
				if (ticket_count == 0) {
					Toast tempToast = Toast.makeText(TongPiaoOrderActivity1.this, "请先选择通票类型和张数！",
							3000);
					tempToast.setGravity(Gravity.CENTER, 0, 0);
					tempToast.show();
				} else {
					Intent intent_tongpiao = new Intent(TongPiaoOrderActivity1.this, TongPiaoOrderDetailActivity1.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					Bundle bundle = new Bundle();
					bundle.putString("ticket_kinds_selected", ticket_kinds_selected);
					// The fixed validity text is sent under this key, not validity_selected.
					bundle.putString("validity_selected", validity);
					bundle.putString("ticketId", ticketId_selected);
					bundle.putDouble("price_selected", price_selected);
					bundle.putInt("ticket_count", ticket_count);
					bundle.putDouble("price_total", price_total);
					intent_tongpiao.putExtras(bundle);
					
					// Starts the detail screen inside the group and puts its decor view in as the
					// group's content, replacing this screen.
					Window window = FirstGroupTab.group.getLocalActivityManager().startActivity(
							"TongPiaoOrderDetailActivity1", intent_tongpiao);
					View view = window.getDecorView();
					FirstGroupTab.group.setContentView(view);
				}
				
			}
		});
		
	}

	/**
	 * Copies ticket 0 (and ticket 1 when present) into the fields, builds the wheel labels, and
	 * selects ticket 0 with 2 tickets. Must run on the UI thread, after tongPiaoList holds at
	 * least one item.
	 */
	private void setData() {
		
		ticket_kinds_3D = tongPiaoList.get(0).getTicketName();
		// A non-numeric price throws NumberFormatException, which ends onPostExecute in its catch
		// (the user is told, the dialog goes) before the total is shown.
		price_3D = Double.parseDouble(tongPiaoList.get(0).getPrice());
		ticketId_3D = tongPiaoList.get(0).getTicketId();
		ticketId_selected = ticketId_3D;
		startTime = tongPiaoList.get(0).getStartTimeLayout();
		endTime = tongPiaoList.get(0).getEndTimeLayout();
		validity_3D = startTime + " ~ " + endTime;
		suit_cinemas_name_text.setText(tongPiaoList.get(0).getCinemaName());
		validity_selected = validity_3D;
		validity_text.setText(validity);
		setActivityInfo(tongPiaoList.get(0));
		// With a single ticket the second-kind fields keep earlier values; they are only formatted
		// below, never offered on the wheel.
		if (tongPiaoList.size() > 1) {
			ticket_kinds_normal = tongPiaoList.get(1).getTicketName();
			price_normal = Double.parseDouble(tongPiaoList.get(1).getPrice());
			ticketId_2D = tongPiaoList.get(1).getTicketId();
			validity_2D = tongPiaoList.get(1).getStartTimeLayout() + " ~ " + tongPiaoList.get(1).getEndTimeLayout();
		}
		
		StringBuilder ticket_kind_item1 = new StringBuilder();
		StringBuilder ticket_kind_item2 = new StringBuilder();
		// Names longer than 8 characters keep the first 2 and last 6 around an ellipsis: a
		// 10-character "ABCDEFGHIJ" becomes "AB…EFGHIJ", then "  ￥35.0   " is appended.
		if (ticket_kinds_3D.length() > 8) {
			ticket_kind_item1.append(ticket_kinds_3D.substring(0, 2))
			.append("…")
			.append(ticket_kinds_3D.substring(ticket_kinds_3D.length()-6, ticket_kinds_3D.length()))
			.append("  ￥").append(price_3D).append("   ");
		} else {
			ticket_kind_item1.append(ticket_kinds_3D)
			.append("  ￥").append(price_3D).append("   ");
		}
		if (ticket_kinds_normal.length() > 8) {
			ticket_kind_item2.append(ticket_kinds_normal.substring(0, 2))
			.append("…")
			.append(ticket_kinds_normal.substring(ticket_kinds_normal.length()-6, ticket_kinds_normal.length()))
			.append("  ￥").append(price_normal).append("   ");
		} else {
			ticket_kind_item2.append(ticket_kinds_normal)
			.append("  ￥").append(price_normal).append("   ");
		}

		SpannableStringBuilder temp1 = new SpannableStringBuilder(ticket_kind_item1);
		SpannableStringBuilder temp2 = new SpannableStringBuilder(ticket_kind_item2);
		ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.RED);
		// Colours red from the last "￥" to the end, so the price and its trailing spaces stand out
		// from the name.
		temp1.setSpan(fcs1, ticket_kind_item1.lastIndexOf("￥"),
				ticket_kind_item1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		temp2.setSpan(fcs2, ticket_kind_item2.lastIndexOf("￥"),
				ticket_kind_item2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The wheel gets one item per available ticket, which is why index 1 can only be chosen
		// when a second ticket exists.
		if (tongPiaoList.size() >= 2) {
			SpannableStringBuilder[] ticket_kind_price = { temp1, temp2 };
			wheelview_ticket_kind.setAdapter(new ArrayWheelAdapter<SpannableStringBuilder>(ticket_kind_price));
		} else {
			SpannableStringBuilder[] ticket_kind_price = { temp1 };
			wheelview_ticket_kind.setAdapter(new ArrayWheelAdapter<SpannableStringBuilder>(ticket_kind_price));
		}
		wheelview_ticket_kind.setVisibleItems(5);
		wheelview_ticket_kind.setCurrentItem(0);
		ticket_kinds_selected = ticket_kinds_3D;
		price_selected = price_3D;

		wheelview_ticket_count.setAdapter(new NumericWheelAdapter(1, total_count, "%2d"));
		wheelview_ticket_count.setVisibleItems(5);
		wheelview_ticket_count.setLabel("张");
		wheelview_ticket_count.setCurrentItem(1); // 默认选中2张
		// Index 1 gives ticket_count 2, which lets the buy button proceed without touching the
		// count wheel.
		ticket_count = wheelview_ticket_count.getCurrentItem()+1;
		// Cyclic so scrolling past 10 wraps back to 1.
		wheelview_ticket_count.setCyclic(true);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		
		// Compares with !=, so a refetch happens when the field and the store's current id are
		// different object references.
		if (storeId != OrderBuyTicketActivity.store.getStoreId()) {
			storeId = OrderBuyTicketActivity.store.getStoreId();
			// Clears the old store's state first, which also blocks buying until the new list has
			// loaded.
			initData();
			getTongPiao = new GetTongPiao();
			getTongPiao.execute(storeId); //请求数据
		}

		super.onResume();
	}
	
	/**
	 * Resets every selection and price field to empty or zero, blanks the price and text views,
	 * and detaches both wheel adapters.
	 */
	private void initData() {

		ticket_kinds_3D = "";
		ticket_kinds_normal = "";
		ticket_kinds_selected = "";
		suit_cinemas_name = "";
		startTime = "";
		endTime = "";
		ticketId_3D = "";
		ticketId_2D = "";
		ticketId_selected = "";
		validity_3D = "";
		validity_2D = "";
		validity_selected = "";
		ticket_count = 0;
		price_3D = 0;
		price_normal = 0;
		price_selected = 0;
		price_total = 0;
		total_text.setText("￥" + price_total);
		suit_cinemas_name_text.setText("");
		validity_text.setText("");
		
		// Null adapters empty both wheels until setData installs new ones.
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
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews() {
		return_btn = (Button) findViewById(R.id.return_btn);
		tongpiao_buy_btn = (Button) findViewById(R.id.tongpiao_buy_btn);
		
		wheelview_ticket_kind = (WheelView<SpannableStringBuilder>)findViewById(R.id.wheelview_ticket_kind);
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
	public void onBackPressed() {
		returnToLastActivity();
	}
	
	/**
	 * Shared by the return button and the back key; shows CinemaTab in the group instead of
	 * finishing this activity.
	 */
	private void returnToLastActivity() {
		Intent intent = new Intent(this, CinemaTab.class);
		Window window = FirstGroupTab.group.getLocalActivityManager().startActivity("CinemaTab", intent);
		View view = window.getDecorView();
		FirstGroupTab.group.setContentView(view);
	}
	
	/**
	 * Shows promotion text only when getPrf() equals "0", otherwise hides both views. Types "1"
	 * and "2" expect info in "a:b" form: "3:1" with type "1" reads as buy 3 get 1 ticket, and with
	 * type "2" as buy 3 get 1 yuan. Minimum and maximum counts are appended when not empty. Types
	 * "3" and "4" show fixed labels.
	 */
	protected void setActivityInfo(TongPiaoTicket tongPiaoTicket) {
		if( tongPiaoTicket.getPrf().equals("0")){
			activity.setVisibility(View.VISIBLE);
			activity_text.setVisibility(View.VISIBLE);
			String[] str = null;
			if (tongPiaoTicket.getPreferentialType().equals("1") || tongPiaoTicket.getPreferentialType().equals("2")) {
				String info = tongPiaoTicket.getAPreferentialInfo();
				if(!TextUtils.isEmpty(info))
				try {
					str = info.split(":");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// When info is empty or has no colon, activity_text keeps whatever the previous
				// ticket put there.
				if(str!=null&&str.length>1){
					if(tongPiaoTicket.getPreferentialType().equals("1")){//买一张，赠送几张
							StringBuilder sb = new StringBuilder();
							sb.append("买" + str[0] + "张票送" + str[1] + "张票");
							if(!TextUtils.isEmpty(tongPiaoTicket.getStartNumber()))
							sb.append("；"+"至少购买"+tongPiaoTicket.getStartNumber()+"张票才能参与此活动");
							if(!TextUtils.isEmpty(tongPiaoTicket.getEndNumber()))
							sb.append(";"+"一次至多能购买"+tongPiaoTicket.getEndNumber()+"张票");
							activity_text.setText(sb.toString());
					} else if(tongPiaoTicket.getPreferentialType().equals("2")){//消费，赠送几元现金
							StringBuilder sb = new StringBuilder();
							sb.append("买" + str[0] + "张票送" + str[1] + "元钱");
							if(!TextUtils.isEmpty(tongPiaoTicket.getStartNumber()))
							sb.append("；"+"至少购买"+tongPiaoTicket.getStartNumber()+"张票才能参与此活动");
							if(!TextUtils.isEmpty(tongPiaoTicket.getEndNumber()))
							sb.append(";"+"一次至多能购买"+tongPiaoTicket.getEndNumber()+"张票");
							activity_text.setText(sb.toString());
					} else	{
						activity_text.setText("");
					}
				}
			}else if(tongPiaoTicket.getPreferentialType().equals("3")){//团购活动
				activity_text.setText("团购活动");
			}else if(tongPiaoTicket.getPreferentialType().equals("4")){//秒杀活动
				activity_text.setText("秒杀活动");
			}
		}else{
			// INVISIBLE keeps the views' layout space, so the screen does not shift when
			// promotions appear or vanish.
			activity.setVisibility(View.INVISIBLE);
			activity_text.setVisibility(View.INVISIBLE);
		}
	}
}
