/*
 * Fetches an order id from the SOAP service in the background, with fixed namespace, method and
 * endpoint, while a progress dialog is shown. The "ind" property of the reply's first element is
 * appended to orderId, which the caller holds and reads after the task ends. On failure nothing is
 * appended.
 */
package com.bellalin.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.ksoap2.serialization.SoapObject;

public class GetOrderIdTask extends AsyncTask<String, Integer, SoapObject> {

	/**
	 * Either supplied or made in onPreExecute; cancelled in onPostExecute whatever the outcome.
	 */
	ProgressDialog pd;
	StringBuilder orderId;
	Context con;
	
	public GetOrderIdTask(Context con,StringBuilder orderId){
		this.con = con;
		this.orderId = orderId;
	}
	
	public GetOrderIdTask(Context con,ProgressDialog pd,StringBuilder orderId){
		this.con = con;
		this.pd = pd;
		this.orderId = orderId;
	}
	
	@Override
	protected SoapObject doInBackground(String... params) {
		return SoapConnection.getOrderId("http://webservice.com", "getInventory", "http://203.0.113.10:9080/services/testService");
	}

	@Override
	protected void onPreExecute() {
		if(pd==null){
			pd = new ProgressDialog(con);
		}
		pd.setTitle("请稍后…");
		pd.setMessage("正在确认订单…");
		pd.show();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		try {
			// Any exception here, such as from a null result, is printed and leaves orderId
			// unchanged.
			SoapObject soapObject = (SoapObject) result.getProperty(0);
			orderId.append(soapObject.getProperty("ind").toString());			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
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
