/*
 * Runs a SOAP request on a worker thread with fixed namespace, method and endpoint, ignoring
 * execute parameters, while a progress dialog is shown. The "ind" property of the reply's first
 * element is appended to the caller's StringBuilder, which the caller reads afterwards. On any
 * failure the builder is left unchanged.
 */
package com.bellalin.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.ksoap2.serialization.SoapObject;

public class GetFilmPriceTask extends AsyncTask<String, Integer, SoapObject> {

	/**
	 * Either passed in by the caller or created in onPreExecute; onPostExecute always cancels it.
	 */
	ProgressDialog pd;
	StringBuilder orderId;
	Context con;
	
	public GetFilmPriceTask(Context con,StringBuilder orderId){
		this.con = con;
		this.orderId = orderId;
	}
	
	public GetFilmPriceTask(Context con,ProgressDialog pd,StringBuilder orderId){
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
			// A null result or missing property throws here and is caught, so the builder stays
			// unchanged and the finally block still closes the dialog.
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
