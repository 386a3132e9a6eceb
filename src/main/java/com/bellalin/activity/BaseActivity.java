/*
 * Common base for screens that call the SOAP backend: doTask wraps its parameters in a new
 * RequestTask, which shows a progress dialog on the UI thread, runs SoapConnection.request in the
 * background and hands the SoapObject to the activity's refresh. The activity passed to doTask
 * must implement IWirelessCity, since the result is delivered through that cast. The IBase and
 * IWirelessCity hooks are empty here for subclasses to override. Separate showDialog/cancleDialog
 * helpers manage a dialog kept in this activity's field.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.bellalin.impl.IBase;
import com.bellalin.impl.IWirelessCity;
import com.bellalin.net.SoapConnection;

import org.ksoap2.serialization.SoapObject;

public class BaseActivity extends Activity implements IBase,
		IWirelessCity {
	private Context con;
	/**
	 * Dialog shared by the one-argument showDialog and cancleDialog; created on first use and
	 * reused afterwards.
	 */
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		// Subclasses get their return hook before the default back handling runs.
		returnToLastActivity();
		super.onBackPressed();
	}

	public void showDialog(Context con) {

		try {
			// The dialog is bound to the context of the first call; later calls with another
			// context still reuse it.
			if (pd == null) {
				pd = new ProgressDialog(con);
			}

			pd.setTitle("请稍候…");
			pd.setMessage("加载中…");
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showDialog(Context con,ProgressDialog pd) {

		try {
			// A caller without its own dialog gets one kept in the field, for cancleDialog(con).
			if (pd == null) {
				pd = this.pd = new ProgressDialog(con);
			}

			pd.setTitle("请稍候…");
			pd.setMessage("加载中…");
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	/**
	 * The context argument is not used; only the field's dialog is cancelled, and nothing happens
	 * if none was ever created.
	 */
	public void cancleDialog(Context con) {
		if (pd != null) {
			pd.cancel();
		}
	}
	/**
	 * Cancels the dialog the caller passes, not the one in the field.
	 */
	public void cancleDialog(Context con,ProgressDialog pd) {
		if (pd != null) {
			pd.cancel();
		}
	}
	
	@Override
	public void getDataFromLastActivity() {

		
	}

	@Override
	public void returnToLastActivity() {
		
		
	}

	public void setContext() {
		con = this;
	}

	public Context getContext() {
		return this.con;
	}

	@Override
	public void initViews() {
		
		
	}

	public String getActivityName(Context con) {
		// Strips every "word." prefix. For example, "com.bellalin.activity.AboutUsActivity" becomes
		// "AboutUsActivity".
		return con.getClass().getName().replaceAll("\\w+\\.+", "");
	}
	
	/**
	 * With isShowDialog false the request runs with no dialog; the other two overloads show one,
	 * with default or given title and message.
	 */
	public void doTask(Context con, Activity activity,boolean isShowDialog,
			Object... params) {
	
		RequestTask request = new RequestTask(con, activity,isShowDialog);
		request.execute(params);
	}
	
	public void doTask(Context con, Activity activity, Object... params) {
	
		RequestTask request = new RequestTask(con, activity);
		request.execute(params);
	}
	public void doTask(Context con, Activity activity, String dialogTitle,
			String dialogMsg, Object... params) {
	
		RequestTask request = new RequestTask(con, activity, dialogTitle,
				dialogMsg);
		request.execute(params);
	}
	
	@Override
	public void init() {
		
		
	}

	/**
	 * An AsyncTask instance can be executed only once, so each doTask builds a new one; params go
	 * unchanged to SoapConnection.request.
	 */
	class RequestTask extends AsyncTask<Object, Integer, SoapObject> {
		private Context con;
		private Activity ac;
		private ProgressDialog pd;
		private String dialogTitle = "请稍后…";
		private String dialogMsg = "加载中…";
		private boolean isShowDialog = true;

		public RequestTask(Context con, Activity activity) {
			this.con = con;
			this.ac = activity;
		}

		public RequestTask(Context con, Activity activity,  ProgressDialog pd) {
			this.con = con;
			this.pd = pd;
			this.ac = activity;
			
		}

		public RequestTask(Context con, Activity activity,  ProgressDialog pd, String dialogTitle,
				String dialogMsg) {
			this.con = con;
			this.pd = pd;
			this.ac = activity;
			this.dialogTitle = dialogTitle;
			this.dialogMsg = dialogMsg;
		}
		
		public RequestTask(Context con, Activity activity, String dialogTitle,
				String dialogMsg) {
			this.con = con;
			this.ac = activity;
			this.dialogTitle = dialogTitle;
			this.dialogMsg = dialogMsg;
		}
		
		public RequestTask(Context con, Activity activity, boolean isShowDialog) {
			this.con = con;
			this.ac = activity;
			this.isShowDialog = isShowDialog;
		}

		@Override
		protected SoapObject doInBackground(Object... params) {

			SoapObject soap = null;
			try {

				soap = SoapConnection.request(params);

			
			} catch (Exception e) {
				e.printStackTrace();
			}

			return soap;
		}

		@Override
		protected void onPreExecute() {
			try {
				// pd is built here only when no constructor supplied one; a touch outside will not
				// dismiss it.
				if(isShowDialog){
					if (pd == null) {
						pd = new ProgressDialog(con);
					}
					
					pd.setTitle(dialogTitle);
					pd.setMessage(dialogMsg);
					pd.setCanceledOnTouchOutside(false);
					pd.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(SoapObject result) {

			// For an activity not implementing IWirelessCity the cast throws ClassCastException,
			// caught like any refresh error, and the finally block still closes the dialog.
			try {
				((IWirelessCity) ac).refresh(result);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (pd != null) {
					pd.cancel();
				}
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

	@Override
	public void refresh(SoapObject obj) throws Exception {
		
		
	}
}
