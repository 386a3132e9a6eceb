/*
 * Lets the user pay an order from the phone balance, using a fixed orderId and the key and
 * credentials from the field initializers. onCreate reads totalMoney and lockSerialNo from the
 * Intent; a worker thread fetches the balance, and the Handler's message 0 shows it. The commit
 * button compares the balance with totalMoney minus its first character; if larger, a second
 * thread sends the MD5-signed orderConfirm request and posts message 1. Success opens
 * PayCompleteActivity in FirstGroupTab, the return button and back key open
 * SelectPayOrderActivity2 in SecondGroupTab, and no inventory update follows.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class PhonePayActivity2 extends Activity {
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
	
	/**
	 * Set at construction and never reassigned in this class, so balance lookup and confirmation
	 * sign with the same key and credentials.
	 */
	private String key = "YOUR_TEST_KEY";
	private String phoneBalance = "0";
	
	private String phoneNum;
	private String userId = "YOUR_TEST_USER_ID";
	private String password = "YOUR_TEST_PASSWORD";
	private String verify;
	private String verifyInfoConfirm;
	
	private String lockSerialNo;
	/**
	 * Fixed order id, both signed and sent in every confirmation from this screen.
	 */
	private String orderId = "12345620120418001";
	
	private String totalMoney;
	
	private OrderResult orderResult;
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.phonepay);
        Intent intent = getIntent();
        totalMoney = intent.getStringExtra("totalMoney");
        lockSerialNo = intent.getStringExtra("lockSerialNo");
        initViews();
        // Built before queryPhoneBalance, whose Runnable calls obtainMessage while being
        // constructed.
        handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
				case 0:
					// pd is always created in queryPhoneBalance before message 0 can be sent.
					pd.cancel();
					if(obj != null)
					{
						phoneBalance = XMLUtil.readUserBalanceXml(obj.getProperty(0).toString());
						phone_balance_text.setText(phoneBalance);
					}
					break;
				case 1:
					// pd1 is created by the commit click before the thread that posts message 1
					// starts.
					pd1.cancel();
					// A null result or any non-zero code shows the error dialog; only code 0
					// proceeds to PayCompleteActivity.
					if(orderResult == null || Integer.parseInt(orderResult.getResultCode()) != 0)
					{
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
						Intent intent = new Intent(PhonePayActivity2.this,PayCompleteActivity.class);
						intent.putExtra("isTongpiao", false);
						Window w = FirstGroupTab.group.getLocalActivityManager().startActivity(
								"PhonePayActivity", intent);							       
				        View view = w.getDecorView();							
				        FirstGroupTab.group.setContentView(view);
					}
					break;
				default:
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
				// The first character of totalMoney is dropped before parsing, e.g. "￥25.0" gives
				// 25.0; the balance must be strictly greater, so 25.0 against 25.0 shows the
				// toast.
				if(Double.parseDouble(phoneBalance) > Double.parseDouble(totalMoney.substring(1)))
				{
					if(pd1 == null)
						pd1 = new ProgressDialog(getParent());
					pd1.setTitle("请稍后");
					pd1.setMessage("正在提交支付请求…");
					pd1.show();
					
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
							HashMap<String,String> map = new HashMap<String,String>();
							map.put("lockSerialNo", lockSerialNo);
							map.put("orderId", orderId);
							map.put("phoneNum",phoneNum);
							// Signature input is lockSerialNo, orderId, phoneNum and key in that
							// order, hashed without lower-casing; the server must rebuild it
							// identically.
							String str = lockSerialNo + orderId + phoneNum+key;
							verifyInfoConfirm = MD5Util.Md5(str);
				    	    map.put("verifyInfoConfirm", verifyInfoConfirm);
				    	    
				    	    obj1 = SoapConnection.getOrderConfirm("http://billing.example", 
									"orderConfirm", 
									userId, 
									password, 
									lockSerialNo, 
									orderId,
									phoneNum, 
									verifyInfoConfirm,
									"http://203.0.113.10:9080/FilmChannelWeb/services/FilmWifiCity");
				    	    // A null reply leaves orderResult as before; on first use that is
				    	    // null, and case 1 shows the busy message.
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
     * Always returns through SecondGroupTab, while success navigates within FirstGroupTab.
     */
    private void returnToLastActivity(){
    	Intent intent = new Intent(PhonePayActivity2.this,SelectPayOrderActivity2.class);
		Window w = SecondGroupTab.group.getLocalActivityManager().startActivity(
				"SelectPayOrderActivity2", intent);							       
        View view = w.getDecorView();							
        SecondGroupTab.group.setContentView(view);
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
    	if(pd == null)
			pd = new ProgressDialog(getParent());
		pd.setTitle("请稍后");
		pd.setMessage("正在查询手机话费余额…");
		pd.show();
		
		phoneNum = LoginParams.getPhoneNum(this);
		// phoneNum is read synchronously so onResume can show it and confirmOrder can sign with
		// it.
		verify = MD5Util.Md5(phoneNum+key);
		
		Thread thread = new Thread(new Runnable() {
			// Obtained on the UI thread when the Runnable is built; it is sent once after the SOAP
			// call, and a null obj is skipped by case 0.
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
    	// Both values were set in onCreate before onResume can run.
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
     * Back opens SelectPayOrderActivity2 in the tab, like the return button, instead of finishing.
     */
    @Override
    public void onBackPressed() {
    	returnToLastActivity();
    }  
}
