/*
 * Lists the logged-in user's orders, either seat orders or pass orders, in two ListViews of which
 * only one is visible. Each button and every onResume call showOrders, which records the chosen
 * kind, swaps visibility and starts an OrderTask. The task queries the matching web service with
 * the stored phone number and an MD5 check value, parses the returned XML and installs a new
 * adapter. Back shows FourActivity in the personal-centre group instead of finishing.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.bellalin.adapter.MyOrderAdapter;
import com.bellalin.adapter.MyTongPiaoOrderAdapter;
import com.bellalin.data.LoginParams;
import com.bellalin.data.MyOrder;
import com.bellalin.data.Result;
import com.bellalin.data.TongPiaoOrderHis;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.MD5Util;
import com.bellalin.util.xml.XMLUtil;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 我的订单：选座订单和通票订单（个人中心在登录后打开）
 */
public class MyOrderActivity extends Activity {
	private Button btn_seat_order, btn_common_order;
	private ListView order_list, order_list_tp;
	/**
	 * Kept across pauses so onResume reloads the kind last shown; it starts false, so seat orders
	 * load first.
	 */
	private boolean tongPiao = false; // 当前显示通票订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);
		btn_seat_order = (Button) findViewById(R.id.btn_seat_order);
		btn_common_order = (Button) findViewById(R.id.btn_common_order);
		order_list = (ListView) findViewById(R.id.order_list);
		order_list_tp = (ListView) findViewById(R.id.order_list_tp);
		btn_seat_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrders(false);
			}
		});
		btn_common_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrders(true);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showOrders(tongPiao);
	}

	private void showOrders(boolean tp) {
		tongPiao = tp;
		order_list.setVisibility(tp ? View.GONE : View.VISIBLE);
		order_list_tp.setVisibility(tp ? View.VISIBLE : View.GONE);
		new OrderTask().execute();
	}

	class OrderTask extends AsyncTask<Void, Integer, SoapObject> {
		/**
		 * Both fields are set when the task is constructed on the UI thread, so a later button
		 * press cannot change which list or phone number this task uses.
		 */
		private final boolean tp = tongPiao;
		private final String phoneNo = LoginParams.getPhoneNum(MyOrderActivity.this);

		@Override
		protected SoapObject doInBackground(Void... params) {
			if (tp) {
				// The check value is the MD5 of the phone number followed by a fixed key; the
				// seat-order call below uses a different key.
				String verify = MD5Util.Md5(phoneNo + "YOUR_KEY");
				return SoapConnection.getMyTongPiaoOrder("http://webservice.service.example", "getMyTongPiaoOrder",
						"YOUR_USER_ID", "YOUR_PASSWORD", phoneNo, "", "", "", "20", "1", verify,
						"http://203.0.113.10:8080/TongPiaoDataInterface/services/TongPiaoWebService");
			}
			String verify = MD5Util.Md5(phoneNo + "YOUR_CM_KEY");
			return SoapConnection.getMyOrder("http://remoteservice.film.example", "getMyOrder",
					"YOUR_CM_USER_ID", "YOUR_CM_PASSWORD", phoneNo, "", "20", "1", verify,
					"http://203.0.113.19:9080/FilmChannelWeb/services/FilmWifiCity");
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onPostExecute(SoapObject result) {
			// A null response gives the failure toast; otherwise property 0 holds the XML text.
			String xml = result == null ? null : result.getProperty(0).toString();
			String message = null;
			if (xml == null) {
				message = "订单查询失败，请稍后再试";
			} else if (tp) {
				List<?> list = XMLUtil.readMyTongPiaoOrderXml(xml);
				// When the first item is a Result, the service returned only a status: its message
				// is toasted and the adapter gets a null list instead of the Result.
				if (list != null && !list.isEmpty() && list.get(0) instanceof Result) {
					message = ((Result) list.get(0)).getErrorMsg();// 没有订单时只有结果
					list = null;
				}
				order_list_tp.setAdapter(new MyTongPiaoOrderAdapter(MyOrderActivity.this, (List<TongPiaoOrderHis>) list));
			} else {
				List<MyOrder> list = XMLUtil.readMyOrderXml(xml);
				// A null or empty list still installs an adapter, replacing earlier rows, and
				// shows the no-orders toast.
				if (list == null || list.isEmpty()) {
					message = "没有订单";
				}
				order_list.setAdapter(new MyOrderAdapter(MyOrderActivity.this, list));
			}
			if (message != null) {
				Toast.makeText(MyOrderActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, FourActivity.class);
			// Back does not finish this activity; it swaps the group's content to FourActivity.
			Window w = FourGroupTab.group.getLocalActivityManager().startActivity("FourActivity", intent);
			FourGroupTab.group.setContentView(w.getDecorView());
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
