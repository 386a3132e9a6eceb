/*
 * Lets a logged-in user pay for a ticket order from their phone account balance, inside a tab
 * group's embedded activity. onCreate copies order details from the launching Intent and starts a
 * background SOAP balance lookup. The shared Handler takes message 0 to show the balance and
 * message 1 with the confirmation outcome. Committing runs only when the fetched balance exceeds
 * the order total: a worker thread sends an MD5-signed confirmation, and the handler then always
 * starts BuyTicketAfterPayedTask, with isPay set to "1" or "2", to report to the inventory
 * service. Navigation swaps the content view of FirstGroupTab or SecondGroupTab, chosen by the
 * where extra.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalin.data.LoginParams;
import com.bellalin.data.OrderResult;
import com.bellalin.net.SoapConnection;
import com.bellalin.util.MD5Util;
import com.bellalin.util.xml.XMLUtil;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class PhonePayActivity extends Activity {
	private Button return_btn;
	private Button commit_order_btn;
	
	private TextView user_name_text;
	private TextView phone_balance_text;
	private TextView need_to_pay_text;
	
	private Handler handler;
	private SoapObject obj;
	private SoapObject obj1;
	
	private ProgressDialog pd;
	private ProgressDialog pd1;
	
	private String key = "";
	/**
	 * Stays "0" until message 0 arrives, so the commit check fails until then, even for a zero
	 * total.
	 */
	private String phoneBalance = "0";
	
	private String phoneNum;
	private String userId = "";
	private String password = "";
	private String verify;
	private String verifyInfoConfirm;
	
	private String lockSerialNo;
	private String orderId;
	
	private OrderResult orderResult = null;
	
	private String ticketType = "2";
	private String totalPrice;
	private double price_total;
	private String amount;
	private String productId;
	private String cinemaId;
	private String phoneNo;
	/**
	 * Assigned in handler case 1 just before updateInventory, so the task always reports the
	 * outcome of the latest confirmation attempt.
	 */
	private String isPay = "1"; //1：支付成功   2:未支付成功
	private String totalMoney;
	private String where;
	
	private String userId_login;
	private String productName;
	private String payMethod;
	private String payWay = "1";
	
	/**
	 * Overwritten from the Intent; it is part of the signed string in confirmOrder and is also
	 * sent to the inventory service.
	 */
	private String orderId12580 = "";
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.phonepay);
        getDataFromLastActivity();
        initViews();
        // Created on the UI thread before queryPhoneBalance, because the worker code calls
        // handler.obtainMessage and needs it non-null; it runs on the main looper, so it may touch
        // views and dialogs.
        handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
					case 0:
					{
						if(pd != null)
							pd.cancel();
						if(obj != null)
						{
							// The balance is parsed from the text of the reply's first property;
							// the result feeds both the label and the Double.parseDouble check on
							// commit.
							phoneBalance = XMLUtil.readUserBalanceXml(obj.getProperty(0).toString());
							phone_balance_text.setText("￥"+phoneBalance);
						}
					}
					break;
					case 1:
					{
						if(pd1 != null)
							pd1.cancel();
						// A missing result and any non-zero result code both count as failure,
						// e.g. code "0" leads to PayCompleteActivity and "3" to the error dialog.
						if(orderResult == null || Integer.parseInt(orderResult.getResultCode()) != 0)
						{
							isPay = "2";
							AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
							builder.setTitle("提示");
							builder.setMessage(orderResult == null ? "系统繁忙，请稍候再试" : orderResult.getErrorMessage());
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});
							builder.create();
							builder.show();
						}
						else
						{
							isPay = "1";
							Intent intent = new Intent(PhonePayActivity.this,PayCompleteActivity.class);
							intent.putExtra("totalMoney", totalPrice);
							intent.putExtra("activityName", "UnionPageActivity");
							intent.putExtra("where", where);
							intent.putExtra("isTongpiao", false);
							// Any where value other than these two, including null-free other
							// strings, uses SecondGroupTab; starting under the id
							// "PhonePayActivity" and setting its decor view replaces this screen
							// inside the tab.
							if(where.equals("FirstGroupTab") || where.equals("FirstGroupTab.SelectSeatActivity")){
							
								Window w = FirstGroupTab.group.getLocalActivityManager().startActivity(
										"PhonePayActivity", intent);							       
								View view = w.getDecorView();							
								FirstGroupTab.group.setContentView(view);
							}else{
							
								Window w = SecondGroupTab.group.getLocalActivityManager().startActivity(
												"PhonePayActivity", intent);   							        							       
								View view = w.getDecorView();							
								SecondGroupTab.group.setContentView(view);
							}
						}
						// Runs on both branches, so the inventory service also hears about failed
						// payments, with isPay "2".
						updateInventory();
					}
					break;
				}
				super.handleMessage(msg);
			}
        };
        
        //查询手机余额
        queryPhoneBalance();
        
        return_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				returnToLastActivity();
			}
        });
        
        commit_order_btn.setOnClickListener(new View.OnClickListener(){        	
			@Override
			public void onClick(View v) {
				// Strictly greater: a balance of 30.0 against a price_total of 30.0 shows the
				// insufficient-balance toast.
				if(Double.parseDouble(phoneBalance) > price_total)
				{
					try {
						if(pd1 == null)
							pd1 = new ProgressDialog(getParent());
						pd1.setTitle("请稍后");
						pd1.setMessage("正在支付…");
						pd1.setCanceledOnTouchOutside(false);
						pd1.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Network calls run off the UI thread; the result returns through message 1,
					// and the handler reads the orderResult field rather than msg.obj.
					Thread thread = new Thread(){
						@Override
						public void run() {
							Message msg = handler.obtainMessage();
							confirmOrder();
							msg.what = 1;
							msg.obj = orderResult;
							handler.sendMessage(msg);
							super.run();
						}
						
						private void confirmOrder() {
							// Credentials and key are reassigned here before signing, overwriting
							// the values set in queryPhoneBalance.
							userId = "YOUR_USER_ID";
							password = "YOUR_PASSWORD";
							key = "YOUR_VERIFY_KEY";
							HashMap<String,String> map = new HashMap<String,String>();
							map.put("lockSerialNo", lockSerialNo);
							map.put("orderId", orderId);
							map.put("phoneNum",phoneNum);
							// Signature input is lockSerialNo, orderId12580, orderId, phoneNum and
							// key concatenated in that order, then lower-cased; the server must
							// build the same string, and a null part becomes the text "null".
							String str = lockSerialNo + orderId12580 + orderId + phoneNum+key;
				    	    if(str != null){
				    	    	verifyInfoConfirm = MD5Util.Md5(str.toLowerCase());
				    	    }
				    	    map.put("verifyInfoConfirm", verifyInfoConfirm);
				    	    
				    	    obj1 = SoapConnection.getOrderConfirm("http://billing.example", 
									"mobileOrderConfirm", 
									userId, 
									password, 
									lockSerialNo, 
									orderId12580,
									orderId,
									phoneNum, 
									verifyInfoConfirm,
									"http://203.0.113.10:9080/FilmChannelWeb/services/FilmWifiCity");
							// A null SOAP reply leaves orderResult unchanged, which is null on the
							// first attempt and leads to the busy-message dialog.
							if(obj1 != null){
								 orderResult = XMLUtil.readOrderConfirmXml(obj1.getProperty(0).toString());
							}
						}
					};
					thread.start();
				}
				else
				{
					Toast toast = Toast.makeText(getApplicationContext(), 
							"手机话费余额不足！",3000);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
        });
    }
    
    /**
     * Copies order details into fields used later by the signature, the inventory task and
     * navigation; an exception is only logged, and fields after the failing call keep their
     * defaults.
     */
    private void getDataFromLastActivity() {
    	try {
			Intent intent = getIntent();
			price_total = intent.getDoubleExtra("price_total", 0);
			// e.g. 25.5 becomes "25.5", and the default 0 becomes "0.0"; this string is what
			// PayCompleteActivity and the inventory service receive as the total.
			totalPrice =price_total+"";
			int ticketCount = intent.getIntExtra("ticket_count",0);
			amount = ticketCount+"";
			productId = intent.getStringExtra("id_selected");
			intent.getStringExtra("ticketId");
			payMethod = intent.getStringExtra("payMethod");
			orderId12580 = intent.getStringExtra("orderId12580");
			cinemaId = intent.getStringExtra("storeId");
			orderId = intent.getStringExtra("orderId");
			productName  = intent.getStringExtra("ticket_kinds_selected");
			ticketType = intent.getStringExtra("ticketType");
			lockSerialNo = intent.getStringExtra("lockSerialNo");
			totalMoney = intent.getStringExtra("totalMoney");
			// phoneNo and userId_login come from LoginParams rather than the Intent; userId_login
			// identifies the user to the inventory service.
			phoneNo = LoginParams.getPhoneNum(PhonePayActivity.this);
			userId_login = LoginParams.getUserId(PhonePayActivity.this);
			where = intent.getStringExtra("where");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    private void updateInventory(){
		// The parent activity serves as context, so the task's progress dialog and toasts appear
		// in the hosting tab group.
		BuyTicketAfterPayedTask task = new BuyTicketAfterPayedTask(getParent());
		task.execute();
	}
    
    /**
     * Shows SelectPayOrderActivity in the tab group chosen by where, the same rule as the success
     * branch; the back key uses it too.
     */
    private void returnToLastActivity(){
    	Intent intent = new Intent(PhonePayActivity.this,SelectPayOrderActivity.class);
    	if(where.equals("FirstGroupTab") || where.equals("FirstGroupTab.SelectSeatActivity")){
    		Window w = FirstGroupTab.group.getLocalActivityManager().startActivity(
    				"SelectPayOrderActivity", intent);							       
    		View view = w.getDecorView();							
    		FirstGroupTab.group.setContentView(view);
    	}else{
    		Window w = SecondGroupTab.group.getLocalActivityManager().startActivity(
    				"SelectPayOrderActivity", intent);   							        							       
    		View view = w.getDecorView();							
    		SecondGroupTab.group.setContentView(view);
        }		
    }
    
    private void initViews() {
    	return_btn = (Button) findViewById(R.id.return_btn);
		commit_order_btn = (Button) findViewById(R.id.commit_order_btn);
		user_name_text = (TextView) findViewById(R.id.user_name_text);
		phone_balance_text = (TextView) findViewById(R.id.phone_balance_text);
		need_to_pay_text = (TextView) findViewById(R.id.need_to_pay_text);
	}
    
    //查询手机话费余额
    private void queryPhoneBalance() {
    	// The dialog stays up until handler case 0 cancels it; a failure to show it is only
    	// logged, so the lookup still starts.
    	try {
    		if(pd == null)
    			pd = new ProgressDialog(getParent());
    		pd.setTitle("请稍后");
    		pd.setMessage("正在查询手机话费余额…");
    		pd.setCanceledOnTouchOutside(false);
    		pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Read synchronously here, so confirmOrder can sign with it and onResume can display it.
		phoneNum = LoginParams.getPhoneNum(this);
		
		key = "YOUR_VERIFY_KEY";
		userId = "YOUR_USER_ID";
		password = "YOUR_PASSWORD";
		// The balance request is signed with the MD5 of the phone number followed directly by the
		// key.
		verify = MD5Util.Md5(phoneNum+key);
		
		Thread thread = new Thread(new Runnable() {
			// The message is obtained when the Runnable is built on the UI thread and sent once
			// from the worker; a null obj is skipped by case 0.
			Message msg = handler.obtainMessage();
			@Override
			public void run() {
				obj = SoapConnection.getUserBalance("http://billing.example", 
						"getUserBalance", 
						userId, 
						password, 
						phoneNum, 
						verify,
						"http://203.0.113.10:9080/FilmChannelWeb/services/FilmWifiCity");
				msg.obj = obj;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}
    
	@Override  
    protected void onStart() {
        super.onStart();  
    }  
    
    @Override  
    protected void onResume() {
    	// phoneNum is already set because queryPhoneBalance assigns it before its thread starts.
    	user_name_text.setText(phoneNum);
    	need_to_pay_text.setText(totalMoney);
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
    
    /**
     * Back performs the same in-tab navigation as the return button instead of finishing the
     * activity.
     */
    @Override
    public void onBackPressed() {
    	returnToLastActivity();
    }
    
    
    /**
     * Reports the order and the payment outcome to the inventory service; it reads the activity's
     * fields in doInBackground, so isPay must be set before execute.
     */
    class BuyTicketAfterPayedTask extends AsyncTask<String, Integer, SoapObject>{
    	Context con;
    	ProgressDialog pd;
    	
    	public BuyTicketAfterPayedTask(Context con){
    		this.con = con;
    	}
    	public BuyTicketAfterPayedTask(Context con,ProgressDialog pd){
    		this.con = con;
    		this.pd = pd;
    	}
    	@Override
    	protected SoapObject doInBackground(String... params) {
    		SoapObject soap = null;
    		try{
    			soap = SoapConnection.buyTongPiaoAfterUnionPay("http://webservice.com",
						"updateInventory", orderId, productId, productName, amount, totalPrice, cinemaId,
						ticketType, userId_login, isPay, orderId12580, payWay ,"http://203.0.113.20:9080/ticketing/services/testService");
			}catch(Exception e){
				e.printStackTrace();
			}
    		return soap;
    	}
    	
    	@Override
    	protected void onPreExecute() {
    		// Creates its own dialog unless one came through the two-argument constructor; this pd
    		// shadows the activity's pd.
    		if(pd == null)
    			pd = new ProgressDialog(con);
    		pd.setTitle("请稍后…");
    		pd.setMessage("正在购票…");
    		
    		pd.setCanceledOnTouchOutside(false);
    		pd.show();
    		
    		super.onPreExecute();
    	}
    	
    	@Override
    	protected void onPostExecute(SoapObject result) {
    		try{
    			// The reply must hold a nested SoapObject whose directions property is shown; a
    			// null result or missing property throws and falls back to the generic message.
    			SoapObject obj = (SoapObject)result.getProperty(0);
    			obj.getProperty("callResult").toString();
    			String msg = obj.getProperty("directions").toString();
    			Toast toast = Toast.makeText(con, msg , 3000);
    			toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.show();
    		}catch(Exception e){
    			e.printStackTrace();
    			Toast toast = Toast.makeText(con, "系统繁忙，请稍候再试", 3000);
    			toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.show();
    		}finally{
    			// Dismissed in finally, so the dialog closes on both success and failure.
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
}
