/*
 * Asks the SOAP service for a payment URL on a worker thread while a progress dialog is shown. The
 * first property of the reply's first element is appended to the caller's unionUrl. On failure
 * unionUrl stays unchanged.
 */
package com.bellalin.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.ksoap2.serialization.SoapObject;

public class GetUnionPayUrlTask extends AsyncTask<String, Integer, SoapObject> {

	/**
	 * Either supplied or created in onPreExecute; cancelled in onPostExecute.
	 */
	ProgressDialog pd;
	StringBuilder unionUrl;
	Context con;
	
	public GetUnionPayUrlTask(Context con,StringBuilder unionUrl){
		this.con = con;
		this.unionUrl = unionUrl;
	}
	
	public GetUnionPayUrlTask(Context con,ProgressDialog pd,StringBuilder unionUrl){
		this.con = con;
		this.pd = pd;
		this.unionUrl = unionUrl;
	}
	
	@Override
	protected SoapObject doInBackground(String... params) {
		// Needs at least four execute parameters, which are passed as params[0] to params[3] in
		// order.
		return SoapConnection.getUnionPayURL("http://webservice.com", "getUnionPayURL", params[0], params[1], params[2], params[3], "http://203.0.113.10:9080/services/testService");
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
			// A null result or empty reply throws here; the catch leaves unionUrl unchanged and
			// the finally block still closes the dialog.
			SoapObject soapObject = (SoapObject) result.getProperty(0);
			unionUrl.append(soapObject.getProperty(0).toString());			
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
