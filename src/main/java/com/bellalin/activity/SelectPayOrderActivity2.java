/*
 * Shows the order summary for the seats picked earlier and, on commit, asks a remote SOAP service
 * to lock those seats before payment. onResume fills the labels from static state held by other
 * screens (seat list, store, show, price, date). The commit button runs init on a worker thread,
 * which builds and signs the lock request, sends it and stores the parsed reply in lockSeatResult.
 * The worker then messages handler, whose refreshUI runs on the main thread, closes the progress
 * dialog and either offers to go on to PhonePayActivity2 or shows the service's error text.
 * Screens are swapped inside SecondGroupTab.group rather than started as normal activities.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalin.data.LockSeatResult;
import com.bellalin.data.LoginParams;
import com.bellalin.data.UserInfo;
import com.bellalin.impl.IWirelessCity;
import com.bellalin.net.SoapConnection;
import com.bellalin.service.MainService;
import com.bellalin.util.CinemaSeatView;
import com.bellalin.util.MD5Util;
import com.bellalin.util.xml.XMLUtil;

import org.ksoap2.serialization.SoapObject;

/**
 * 选择支付方式Activity
 * */
public class SelectPayOrderActivity2 extends Activity implements IWirelessCity{
	private TextView cinema_text;
	private TextView film_text;
	private TextView seatNo_text;
	private TextView date_text;
	private TextView money_text;
	private TextView username_moeny_text;
	private TextView username_text;
	private Button return_btn;
	private Button commit_order_btn;
	private Spinner spinner;
	public static int orderFlag = 0;
	/**
	 * Spinner entries; the selected index is looked up here, so index 0 is the phone-bill option
	 * that refreshUI checks through position.
	 */
	private String[] payIds = new String[]{"手机话费支付","银联支付"};
	private ArrayAdapter<String> adapter;
	/**
	 * Read by refreshUI: the confirmation dialog with the pay button only appears while this is 0,
	 * and the spinner listener only ever writes 0 into it.
	 */
	private int position = 0;
	/**
	 * Created in onCreate on the main thread, so it is bound to the main looper and refreshUI runs
	 * there even though the message comes from the worker thread.
	 */
	private Handler handler;	//刷新handler
	/**
	 * Built lazily on the first commit and reused on later ones; refreshUI relies on it being
	 * non-null, which holds because only the commit path sends to handler.
	 */
	private ProgressDialog pd;
	/**
	 * Holds the raw SOAP reply of the lock call; null when the call returns nothing, in which case
	 * no result is parsed.
	 */
	private SoapObject obj1;	//发送报文,第一步锁座
	private SoapObject obj2;
	private SoapObject obj3;
	/**
	 * MD5 signature of the lock request, sent as VerifyInfo so the service can check the fields
	 * were not altered.
	 */
	private String verifyInfo;
	private String verifyInfoConfirm;
	private String verify;
	private String payOrderWay;
	private String userId = "admin";
	/**
	 * Sent in plain form as UserPass inside the request XML.
	 */
	private String password = "YOUR_PASSWORD";
	/**
	 * Appended last to the signature source but never written into the XML, so both sides must
	 * hold the same value for VerifyInfo to match.
	 */
	private String key = "YOUR_SIGN_KEY";
	private UserInfo userInfo;
	private String phoneNum;		//取票手机号
	private String partnerCode;		//厂商编码
	private String lockType;		//锁座类型
	private String[] seatCode;		//排座对应Code
	private String cinemaCode;		//影院编码
	private String showCode;		//场次编号
	private String[] row;
	private String[] col;
	private String[] seatRow;
	private String[] seatCol;
	private String[] seatAreaCode;	//排座对应区域编号
	private String[] params;
	/**
	 * Parsed with Double.parseDouble, so a price text of "35" becomes 35.0 and is written as
	 * "35.0" both in the signature and in SellPrice.
	 */
	private double price;
	private String userBalance = "0";		//用户余额(初始余额)
	private String orderId = "12345620120418001";
	private int tickectCount;		//所购票数
	private int freeTicketCount;	//免费票数
	private String totalMoney;
	/**
	 * Written by the worker thread in init and read on the main thread in refreshUI after the
	 * handler message arrives.
	 */
	private LockSeatResult lockSeatResult;
	
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The layout is inflated through the parent's inflater because this activity is hosted
		// inside an activity group, not shown on its own.
		LayoutInflater inflater = LayoutInflater.from(getParent());
		View v = inflater.inflate(R.layout.selectpayorder, null);
		setContentView(v);
		
		handler = new Handler() {
			public void handleMessage(Message msg) {
				refreshUI();
			super.handleMessage(msg);
		}		
	};
		
		initViews();
		
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				returnLastActivity();
			}
		});
		// The adapter uses the grandparent context, again because the screen lives inside nested
		// activity groups.
		adapter = new ArrayAdapter<String>(getParent().getParent(),
				android.R.layout.simple_spinner_item,payIds);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Remembers the label text of the chosen payment method; position is only updated
				// when the first entry is picked.
				payOrderWay = payIds[pos];
				if(pos == 0){ 
					SelectPayOrderActivity2.this.position = pos;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}			
		});
		commit_order_btn = (Button)findViewById(R.id.commit_order_btn);
		commit_order_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// One dialog instance is kept across repeated commits instead of creating a new
				// one per click.
				if (pd == null) {	
					pd = new ProgressDialog(getParent());
				}
				pd.setTitle("请稍后");
				pd.setMessage("正在锁定座位…");				
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				// The SOAP call blocks, so init runs off the main thread; UI work is only done
				// later in refreshUI via handler.
				Thread thread = new Thread(){
					public void run() {
						// The message is obtained before init, but refreshUI reads the
						// lockSeatResult field rather than msg.obj, so the field must be set
						// before sendMessage.
						Message msg = handler.obtainMessage();					
						init();	
						msg.what = 0;
						msg.obj = lockSeatResult;
						handler.sendMessage(msg);
					super.run();}	
				};thread.start();		
				count++;
			}
		});
	}
	private int count = 1;	//提交点击次数
	/**
	 * Runs on the main thread after init has finished, so lockSeatResult already holds this
	 * click's reply or null if the call returned nothing.
	 */
	private void refreshUI() {	
		pd.cancel();	
		// A null result means no reply was parsed; the dialog is closed and nothing else is shown.
		if(lockSeatResult != null){
			// Result code "0" means the seats were locked; any other code shows the error text
			// from the reply in a toast.
			if(lockSeatResult.getResultCode().equals("0")){	//锁座成功
				if(position == 0){
					AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
					builder.setTitle("提示");
					builder.setMessage("锁定座位成功，请在15分钟之内完成支付！");					
					builder.setPositiveButton("立即去支付",
							new android.content.DialogInterface.OnClickListener() {				
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// CLEAR_TOP plus the group's local activity manager replaces the
								// tab's content with the payment screen; the total and the lock
								// serial number are handed over as extras.
								Intent intent = new Intent(SelectPayOrderActivity2.this,
										PhonePayActivity2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("totalMoney", totalMoney);
										intent.putExtra("lockSerialNo", lockSeatResult.getLockSerialNo());
										// startActivity on the local manager returns the hosted
										// activity's window, whose decor view is then set as the
										// group's content view.
										Window w = SecondGroupTab.group
												.getLocalActivityManager().startActivity(
														"PhonePayActivity2", intent);
												View view = w.getDecorView();
												SecondGroupTab.group.setContentView(view);								
							}	
					});
					// show() builds its own dialog, so this create() call has no visible effect.
					builder.create();						
					builder.show();
				}
			}else{
				Toast.makeText(SelectPayOrderActivity2.this, lockSeatResult.getErrorMsg(), 2000).show();
			}
		}
	}
	private void initViews() {
		spinner = (Spinner)findViewById(R.id.spinner);
		username_text = (TextView)findViewById(R.id.username_text);
		cinema_text = (TextView)findViewById(R.id.cinema_text);
		film_text = (TextView)findViewById(R.id.film_text);
		seatNo_text = (TextView)findViewById(R.id.seatNo_text);
		date_text = (TextView)findViewById(R.id.date_text);
		money_text = (TextView)findViewById(R.id.money_text);
		return_btn = (Button)findViewById(R.id.return_btn);
	}
	@Override
	public void onBackPressed() {
			returnLastActivity();
	} 
	public void returnLastActivity(){
		// Goes back by hosting SelectSeatActivity2 in the same group and swapping its view in, the
		// same way forward navigation is done.
		Intent intent = new Intent(SelectPayOrderActivity2.this,SelectSeatActivity2.class);
		Window w = SecondGroupTab.group.getLocalActivityManager().startActivity(
			"SelectSeatActivity2", intent);		
		View view = w.getDecorView();
		SecondGroupTab.group.setContentView(view);
	}	
	protected void onDestroy() {		
		MainService.removeActivityByName("com.bellalin.activity.SelectPayOrderActivity");	
		super.onDestroy();
	}
	protected void onPause() {
		try {
			// interrupt is declared to throw InterruptedException, which is only printed here so
			// pausing always continues.
			MainService.interrupt();
		} catch (InterruptedException e) {			
			e.printStackTrace();
		}
		super.onPause();		
	}
	protected void onResume() 
	{
		// Resets the commit counter each time the screen comes back into view.
		count = 1;
		userInfo = UserLoginActivity2.userInfo;
		username_text.setText(LoginParams.getPhoneNum(SelectPayOrderActivity2.this));
		cinema_text.setText(SecondActivity.store.getStoreName());
		film_text.setText(FilmInfoActivity.productName);
		StringBuilder sb = new StringBuilder();
		
		// Builds the seat label by joining entries as row 排 col 座 with 、 between them; for rows
		// "3","3" and cols "5","6" it yields 3排5座、3排6座.
		for(int i=0; i<CinemaSeatView.seatList.size(); i++){
			row = new String[CinemaSeatView.seatList.size()];
			col = new String[CinemaSeatView.seatList.size()];
			row[i] = CinemaSeatView.seatList.get(i).getSeatRow();
			col[i] = CinemaSeatView.seatList.get(i).getSeatCol();
			if(i < CinemaSeatView.seatList.size()-1){
				sb.append(row[i]).append("排").append(col[i]).append("座").append("、");
			}else if(i == CinemaSeatView.seatList.size()-1){
				sb.append(row[i]).append("排").append(col[i]).append("座");
			}
		}
		// The display unit from the chosen show is placed before the seat list.
		seatNo_text.setText(FilmOrderActivity.filmDisplayList.getUnit()+sb);	//订购的影片的对应的区域
		
		date_text.setText(FilmOrderActivity.date);
		// Price per seat times seat count, with the yuan sign in front; a price of "35" and two
		// seats give 35.0 * 2 = 70.0, shown as ￥70.0. This same string is passed on to the payment
		// screen.
		totalMoney = "￥"+Double.parseDouble(FilmOrderActivity.filmDisplayList.getPrice()) * CinemaSeatView.seatList.size();
		money_text.setText(totalMoney);	//订购多张影票应支付的总的金额
		super.onResume();
	}
	
	 protected void onStart(){
		 super.onStart();
	 }
	 protected void onStop(){
		 super.onStop();
	 }	
	 
	 /**
	  * Runs on the worker thread: copies the picked seats into parallel arrays, signs the request,
	  * posts it over SOAP and parses the reply into lockSeatResult.
	  */
	 public void init(){
			StringBuilder lockSeatsParameterXML = new StringBuilder();
			StringBuilder verifyInfoSrc = new StringBuilder();
			// Lock type "0" goes into both the signature source and the LockType attribute, so the
			// two must stay the same value.
			lockType = "0";
			seatCode = new String[CinemaSeatView.seatList.size()];
			seatRow = new String[CinemaSeatView.seatList.size()];
			seatCol = new String[CinemaSeatView.seatList.size()];
			seatAreaCode = new String[CinemaSeatView.seatList.size()];
			// The four arrays are indexed alike: entry i of each belongs to the same seat in
			// CinemaSeatView.seatList.
			for(int i=0; i<CinemaSeatView.seatList.size(); i++){
				seatCode[i] = CinemaSeatView.seatList.get(i).getSeatCode();
				seatRow[i] = CinemaSeatView.seatList.get(i).getSeatRow();
				seatCol[i] = CinemaSeatView.seatList.get(i).getSeatCol();
				seatAreaCode[i] = CinemaSeatView.seatList.get(i).getSeatAreaCode();
			}
			partnerCode = SecondActivity.store.getPartnerCode();		
			// Only the signature uses the lower-case partner code; the XML attribute keeps the
			// original case.
			String lowerPartnerCode = partnerCode.toLowerCase();
			cinemaCode = SecondActivity.store.getFax();		
			showCode = FilmOrderActivity.filmDisplayList.getPriceUnit();		
			price =  Double.parseDouble(FilmOrderActivity.filmDisplayList.getPrice());			
			// Ticket count is the number of picked seats; free tickets are always sent as 0.
			tickectCount = CinemaSeatView.seatList.size();
			freeTicketCount = 0;
			userInfo = UserLoginActivity.userInfo;
			phoneNum = LoginParams.getPhoneNum(SelectPayOrderActivity2.this);
			
			// Only one to four seats produce a request; for any other count both builders stay
			// empty and an empty string is sent.
			if(CinemaSeatView.seatList.size() == 1){
				// Signature source order: lower-case partner code, cinema code, show code, lock
				// type, each seat's code, lower-case row, column, area code and price, then ticket
				// count, free count, phone and key; changing the order changes the hash.
				verifyInfoSrc.append(lowerPartnerCode).append(cinemaCode).append(showCode).append(lockType)
				.append(seatCode[0]).append(seatRow[0].toLowerCase()).append(seatCol[0])
				.append(seatAreaCode[0]).append(price).append(tickectCount)
				.append(freeTicketCount).append(phoneNum).append(key);
				verifyInfo = MD5Util.Md5(verifyInfoSrc.toString());
				// The XML repeats the signed fields, so any value changed here must also be
				// changed in the signature source above.
				lockSeatsParameterXML.append("<?xml version=\"1.0\"?>\n")
				.append("<LockSeatsParameter>\n")
				.append("<UserId>").append(userId).append("</UserId>\n")
				.append("<UserPass>").append(password).append("</UserPass>\n")
				.append("<LockSeats PartnerCode=\"").append(partnerCode)
				.append("\" CinemaCode=\"").append(cinemaCode)
				.append("\" ShowCode=\"").append(showCode)
				.append("\" LockType=\"").append(lockType).append("\">\n")
				.append("<LockSeat>\n")
				.append("<SeatCode>").append(seatCode[0]).append("</SeatCode>\n")
				.append("<SeatRow>").append(seatRow[0]).append("</SeatRow>\n")
				.append("<SeatCol>").append(seatCol[0]).append("</SeatCol>\n")
				.append("<SeatAreaCode>").append(seatAreaCode[0]).append("</SeatAreaCode>\n")
				.append("<SellPrice>").append(price).append("</SellPrice>\n")
				.append("</LockSeat>\n")
				.append("</LockSeats>\n")
				.append("<TicketCount>").append(tickectCount).append("</TicketCount>\n")
				.append("<FreeTicketCount>").append(freeTicketCount).append("</FreeTicketCount>\n")
				.append("<RecvMobile>").append(phoneNum).append("</RecvMobile>\n")
				.append("<VerifyInfo>").append(verifyInfo).append("</VerifyInfo>\n")
				.append("</LockSeatsParameter>\n");
			}else if(CinemaSeatView.seatList.size() == 2){
				// Same layout as the one-seat case with a second seat block added; the per-seat
				// fields and price are appended once per seat before the counts.
				verifyInfoSrc.append(lowerPartnerCode).append(cinemaCode).append(showCode).append(lockType)
				.append(seatCode[0]).append(seatRow[0].toLowerCase()).append(seatCol[0])
				.append(seatAreaCode[0]).append(price)
				.append(seatCode[1]).append(seatRow[1].toLowerCase()).append(seatCol[1])
				.append(seatAreaCode[1]).append(price)
				.append(tickectCount).append(freeTicketCount).append(phoneNum).append(key);
				verifyInfo = MD5Util.Md5(verifyInfoSrc.toString());
				lockSeatsParameterXML.append("<?xml version=\"1.0\"?>\n")
				.append("<LockSeatsParameter>\n")
				.append("<UserId>").append(userId).append("</UserId>\n")
				.append("<UserPass>").append(password).append("</UserPass>\n")
				.append("<LockSeats PartnerCode=\"").append(partnerCode)
				.append("\" CinemaCode=\"").append(cinemaCode)
				.append("\" ShowCode=\"").append(showCode)
				.append("\" LockType=\"").append(lockType).append("\">\n")
				.append("<LockSeat>\n")
				.append("<SeatCode>").append(seatCode[0]).append("</SeatCode>\n")
				.append("<SeatRow>").append(seatRow[0]).append("</SeatRow>\n")
				.append("<SeatCol>").append(seatCol[0]).append("</SeatCol>\n")
				.append("<SeatAreaCode>").append(seatAreaCode[0]).append("</SeatAreaCode>\n")
				.append("<SellPrice>").append(price).append("</SellPrice>\n")
				.append("</LockSeat>\n")
				.append("<LockSeat>\n")
				.append("<SeatCode>").append(seatCode[1]).append("</SeatCode>\n")
				.append("<SeatRow>").append(seatRow[1]).append("</SeatRow>\n")
				.append("<SeatCol>").append(seatCol[1]).append("</SeatCol>\n")
				.append("<SeatAreaCode>").append(seatAreaCode[1]).append("</SeatAreaCode>\n")
				.append("<SellPrice>").append(price).append("</SellPrice>\n")
				.append("</LockSeat>\n")
				.append("</LockSeats>\n")
				.append("<TicketCount>").append(tickectCount).append("</TicketCount>\n")
				.append("<FreeTicketCount>").append(freeTicketCount).append("</FreeTicketCount>\n")
				.append("<RecvMobile>").append(phoneNum).append("</RecvMobile>\n")
				.append("<VerifyInfo>").append(verifyInfo).append("</VerifyInfo>\n")
				.append("</LockSeatsParameter>\n");
			}else if(CinemaSeatView.seatList.size() == 3){
				// Three-seat variant: three seat blocks in list order, then counts, phone and key.
				verifyInfoSrc.append(lowerPartnerCode).append(cinemaCode).append(showCode).append(lockType)
				.append(seatCode[0]).append(seatRow[0].toLowerCase()).append(seatCol[0])
				.append(seatAreaCode[0]).append(price)
				.append(seatCode[1]).append(seatRow[1].toLowerCase()).append(seatCol[1])
				.append(seatAreaCode[1]).append(price)
				.append(seatCode[2]).append(seatRow[2].toLowerCase()).append(seatCol[2])
				.append(seatAreaCode[2]).append(price)
				.append(tickectCount).append(freeTicketCount).append(phoneNum).append(key);
				verifyInfo = MD5Util.Md5(verifyInfoSrc.toString());
				lockSeatsParameterXML.append("<?xml version=\"1.0\"?>\n")
				.append("<LockSeatsParameter>\n")
				.append("<UserId>").append(userId).append("</UserId>\n")
				.append("<UserPass>").append(password).append("</UserPass>\n")
				.append("<LockSeats PartnerCode=\"").append(partnerCode)
				.append("\" CinemaCode=\"").append(cinemaCode)
				.append("\" ShowCode=\"").append(showCode)
				.append("\" LockType=\"").append(lockType).append("\">\n")
				.append("<LockSeat>\n")
				.append("<SeatCode>").append(seatCode[0]).append("</SeatCode>\n")
				.append("<SeatRow>").append(seatRow[0]).append("</SeatRow>\n")
				.append("<SeatCol>").append(seatCol[0]).append("</SeatCol>\n")
				.append("<SeatAreaCode>").append(seatAreaCode[0]).append("</SeatAreaCode>\n")
				.append("<SellPrice>").append(price).append("</SellPrice>\n")
				.append("</LockSeat>\n")
				.append("<LockSeat>\n")
				.append("<SeatCode>").append(seatCode[1]).append("</SeatCode>\n")
				.append("<SeatRow>").append(seatRow[1]).append("</SeatRow>\n")
				.append("<SeatCol>").append(seatCol[1]).append("</SeatCol>\n")
				.append("<SeatAreaCode>").append(seatAreaCode[1]).append("</SeatAreaCode>\n")
				.append("<SellPrice>").append(price).append("</SellPrice>\n")
				.append("</LockSeat>\n")
				.append("<LockSeat>\n")
				.append("<SeatCode>").append(seatCode[2]).append("</SeatCode>\n")
				.append("<SeatRow>").append(seatRow[2]).append("</SeatRow>\n")
				.append("<SeatCol>").append(seatCol[2]).append("</SeatCol>\n")
				.append("<SeatAreaCode>").append(seatAreaCode[2]).append("</SeatAreaCode>\n")
				.append("<SellPrice>").append(price).append("</SellPrice>\n")
				.append("</LockSeat>\n")
				.append("</LockSeats>\n")
				.append("<TicketCount>").append(tickectCount).append("</TicketCount>\n")
				.append("<FreeTicketCount>").append(freeTicketCount).append("</FreeTicketCount>\n")
				.append("<RecvMobile>").append(phoneNum).append("</RecvMobile>\n")
				.append("<VerifyInfo>").append(verifyInfo).append("</VerifyInfo>\n")
				.append("</LockSeatsParameter>\n");
			}else if(CinemaSeatView.seatList.size() == 4){
				// Four-seat variant: four seat blocks in list order, then counts, phone and key.
				verifyInfoSrc.append(lowerPartnerCode).append(cinemaCode).append(showCode).append(lockType)
				.append(seatCode[0]).append(seatRow[0].toLowerCase()).append(seatCol[0])
				.append(seatAreaCode[0]).append(price)
				.append(seatCode[1]).append(seatRow[1].toLowerCase()).append(seatCol[1])
				.append(seatAreaCode[1]).append(price)
				.append(seatCode[2]).append(seatRow[2].toLowerCase()).append(seatCol[2])
				.append(seatAreaCode[2]).append(price)
				.append(seatCode[3]).append(seatRow[3].toLowerCase()).append(seatCol[3])
				.append(seatAreaCode[3]).append(price)
				.append(tickectCount).append(freeTicketCount).append(phoneNum).append(key);
				verifyInfo = MD5Util.Md5(verifyInfoSrc.toString());
				lockSeatsParameterXML.append("<?xml version=\"1.0\"?>\n")
				.append("<LockSeatsParameter>\n")
				.append("<UserId>").append(userId).append("</UserId>\n")
				.append("<UserPass>").append(password).append("</UserPass>\n")
				.append("<LockSeats PartnerCode=\"").append(partnerCode)
				.append("\" CinemaCode=\"").append(cinemaCode)
				.append("\" ShowCode=\"").append(showCode)
				.append("\" LockType=\"").append(lockType).append("\">\n")
				.append("<LockSeat>\n")
				.append("<SeatCode>").append(seatCode[0]).append("</SeatCode>\n")
				.append("<SeatRow>").append(seatRow[0]).append("</SeatRow>\n")
				.append("<SeatCol>").append(seatCol[0]).append("</SeatCol>\n")
				.append("<SeatAreaCode>").append(seatAreaCode[0]).append("</SeatAreaCode>\n")
				.append("<SellPrice>").append(price).append("</SellPrice>\n")
				.append("</LockSeat>\n")
				.append("<LockSeat>\n")
				.append("<SeatCode>").append(seatCode[1]).append("</SeatCode>\n")
				.append("<SeatRow>").append(seatRow[1]).append("</SeatRow>\n")
				.append("<SeatCol>").append(seatCol[1]).append("</SeatCol>\n")
				.append("<SeatAreaCode>").append(seatAreaCode[1]).append("</SeatAreaCode>\n")
				.append("<SellPrice>").append(price).append("</SellPrice>\n")
				.append("</LockSeat>\n")
				.append("<LockSeat>\n")
				.append("<SeatCode>").append(seatCode[2]).append("</SeatCode>\n")
				.append("<SeatRow>").append(seatRow[2]).append("</SeatRow>\n")
				.append("<SeatCol>").append(seatCol[2]).append("</SeatCol>\n")
				.append("<SeatAreaCode>").append(seatAreaCode[2]).append("</SeatAreaCode>\n")
				.append("<SellPrice>").append(price).append("</SellPrice>\n")
				.append("</LockSeat>\n")
				.append("<LockSeat>\n")
				.append("<SeatCode>").append(seatCode[3]).append("</SeatCode>\n")
				.append("<SeatRow>").append(seatRow[3]).append("</SeatRow>\n")
				.append("<SeatCol>").append(seatCol[3]).append("</SeatCol>\n")
				.append("<SeatAreaCode>").append(seatAreaCode[3]).append("</SeatAreaCode>\n")
				.append("<SellPrice>").append(price).append("</SellPrice>\n")
				.append("</LockSeat>\n")
				.append("</LockSeats>\n")
				.append("<TicketCount>").append(tickectCount).append("</TicketCount>\n")
				.append("<FreeTicketCount>").append(freeTicketCount).append("</FreeTicketCount>\n")
				.append("<RecvMobile>").append(phoneNum).append("</RecvMobile>\n")
				.append("<VerifyInfo>").append(verifyInfo).append("</VerifyInfo>\n")
				.append("</LockSeatsParameter>\n");
			}
			// Sends the XML as the single argument of the lockSeat operation; the reply is a
			// SoapObject or null.
			obj1 = SoapConnection.getLockSeat("http://remoteservice.wificity.film.example",
					"lockSeat",lockSeatsParameterXML.toString(),
					"http://203.0.113.19:9080/FilmChannelWeb/services/FilmWifiCity");
			// Cleared before parsing so a failed call cannot leave the previous click's result
			// behind for refreshUI.
			lockSeatResult = null;
			if (obj1 != null) {
				// The first property of the reply holds the result XML, which XMLUtil turns into a
				// LockSeatResult with code, message and lock serial number.
				lockSeatResult = XMLUtil.readLockSeatXml(obj1.getProperty(0).toString());
			}						
		}
	 public void refresh(SoapObject obj) {
	}

	
}
