/*
 * Fetches the pass tickets of the saved area once, on creation, and shows each one as a two-line
 * row: name with price, then the cinemas it covers. TicketTask signs the query with an MD5 of
 * area, type and key. It parses the XML text the service returns in its first property and reports
 * any failure as null. onPostExecute treats null and an empty list alike: it shows a centred
 * notice and leaves the list empty.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.bellalin.data.Config;
import com.bellalin.data.TongPiaoTicket;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.MD5Util;
import com.bellalin.util.xml.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 通票列表（TongPiaoTab 的第一页）：当前城市的通票
 */
public class TongPiaoListActivity extends Activity {
	private static final String NAME_SPACE = "http://webservice.service.example";
	private static final String URL = "http://203.0.113.10:8080/TongPiaoDataInterface/services/TongPiaoWebService";

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongpiaolist);
		listView = (ListView) findViewById(R.id.listView);
		new TicketTask().execute();
	}

	class TicketTask extends AsyncTask<Void, Integer, List<TongPiaoTicket>> {
		@Override
		protected List<TongPiaoTicket> doInBackground(Void... params) {
			try {
				String cityCode = Config.getAreaId(getApplicationContext());
				// The same value is both sent and signed, so the two must change together.
				String ticketType = "";	// 全部类型
				// 签名：城市、类型加密钥的 MD5
				String verify = MD5Util.Md5(cityCode + ticketType + "YOUR_KEY");
				// Credentials and the signature go with every call; the reply carries the ticket
				// XML as text in property 0.
				SoapObject result = SoapConnection.getTongPiaoTicketQuery(NAME_SPACE, "getTongPiaoTicketQuery",
						"YOUR_USER_ID", "YOUR_PASSWORD", cityCode, ticketType, verify, URL);
				return XMLUtil.readTongPiaoTicketXml(result.getProperty(0).toString());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<TongPiaoTicket> result) {
			if (result == null || result.isEmpty()) {
				Toast toast = Toast.makeText(TongPiaoListActivity.this, "当前城市没有通票信息！", 3000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (TongPiaoTicket ticket : result) {
				Map<String, String> row = new HashMap<String, String>();
				// A ticket named X priced 35 shows as "X  ￥35".
				row.put("name", ticket.getTicketName() + "  ￥" + ticket.getPrice());
				// A null preferential adds nothing, so the row never reads "null".
				String preferential = ticket.getPreferential() == null ? "" : "  " + ticket.getPreferential();
				row.put("cinemas", "适用影院：" + ticket.getCinemaName() + preferential);
				rows.add(row);
			}
			// Each map's "name" and "cinemas" values fill text1 and text2 of simple_list_item_2.
			listView.setAdapter(new SimpleAdapter(TongPiaoListActivity.this, rows, android.R.layout.simple_list_item_2,
					new String[] { "name", "cinemas" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		}
	}
}
