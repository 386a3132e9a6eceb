/*
 * Sends an order on a worker thread and shows a progress dialog until the reply arrives. The
 * reply's first property is parsed as XML into a TongPiaoOrder.
 */
package com.bellalin.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bellalin.data.TongPiaoOrder;
import com.bellalin.util.xml.XMLUtil;

import org.ksoap2.serialization.SoapObject;

/**
 * All execute parameters are forwarded to orderTongPiao. The order id of a successful reply is
 * appended to orderId12580.
 */
public class GetTongPiaoOrderTask extends AsyncTask<String, Integer, SoapObject> {

	/**
	 * Either given by the caller or created in onPreExecute; dismissed in onPostExecute in every
	 * case.
	 */
	ProgressDialog pd;
	StringBuilder orderId12580;
	Context con;
	
	public GetTongPiaoOrderTask(Context con,StringBuilder orderId12580){
		this.con = con;
		this.orderId12580 = orderId12580;
	}
	
	public GetTongPiaoOrderTask(Context con,ProgressDialog pd,StringBuilder orderId12580){
		this.con = con;
		this.pd = pd;
		this.orderId12580 = orderId12580;
	}
	
	@Override
	protected SoapObject doInBackground(String... params) {
		SoapObject soap = null;
		try {
			// A failed call is printed and returns null, which onPostExecute then meets as an
			// exception and catches.
			soap = SoapConnection.orderTongPiao(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return soap;
	}

	@Override
	protected void onPreExecute() {
		if(pd==null){
			pd = new ProgressDialog(con);
		}
		pd.setMessage("请稍后…");
		pd.show();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		try {
			// With a null result this throws, and the catch below skips the append.
			String xml = result.getProperty(0).toString();
			System.out.println("GetTongPiaoOrderTask......"+xml);
			TongPiaoOrder order = XMLUtil.getTongPiaoOrder(xml);
			// Only result code "0" appends the id; any other code leaves the builder unchanged.
			if (order.getResultCode().equals("0"))
				orderId12580.append(order.getOrderId12580());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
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
