/*
 * Runs the last step of a ticket purchase. It shows the order summary passed in the launching
 * Intent. When the commit button is pressed, it gathers the chosen seats from SeatView.seatList
 * and the show, cinema and user data from whichever tab flow opened it, signs them with an MD5
 * digest and queues a lock-seat task on MainService. refresh then takes the lock reply, pulls out
 * the lock serial number, signs and sends an order-confirm SOAP request, and toasts the server
 * message when the result code is not zero. The static commitOrderFlag picks both the data sources
 * and the tab group to return to.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalin.data.OrderResult;
import com.bellalin.data.UserInfo;
import com.bellalin.impl.IWirelessCity;
import com.bellalin.net.SoapConnection;
import com.bellalin.service.MainService;
import com.bellalin.util.MD5Util;
import com.bellalin.util.SeatView;
import com.bellalin.util.Task;
import com.bellalin.util.xml.XMLUtil;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class CommitPayOrderActivity extends Activity implements IWirelessCity{

	private UserInfo userInfo;

	private TextView username_text; 	//用户名称
	private TextView cinema_text;		//影院名称
	private TextView film_text;			//影片名称
	private TextView seatNo_text;		//座位号
	private TextView date_text;			//时间/日期
	private TextView money_text;		//金额/价格
	private TextView pay_order_text;	//点影通支付订单号	

	private Button return_btn;			//返回
	private Button commit_pay_btn;		//提交并支付

	private SoapObject lockResult;		//座位锁定
	private SoapObject payResult;		//在线支付
	private SoapObject orderConfirmResult;//订单确认

	/**
	 * Holds the lock-seat XML body built in init. It is only ever appended to, so it starts empty
	 * only because the click guard lets init run once per instance.
	 */
	private StringBuilder xmlString = new StringBuilder(); //lockSeat rootData	
	/**
	 * The concatenation that is MD5-hashed into verifyInfo. The order of the appends decides the
	 * digest, so reordering them changes verifyInfo, and like xmlString it is never cleared.
	 */
	private StringBuilder verifyInfoSrc = new StringBuilder(); 	//lockSeat 字符串
	private String userId;				//用户名
	private String password;			//密码
	private String partnerCode;			//影片渠道商
	private String cinemaCode;			//影院编码
	private String showCode;			//放映场次编号
	private String lockType;			//锁座类型
	private String[] seatCode;			//座位编号
	private String[] seatRow;			//座位Row编号
	private String[] seatCol;			//座位Col编号
	private String[] seatAreaCode;		//座区编码
	/**
	 * Appended last to both digest sources (lock-seat and order confirm) but never written into
	 * the XML itself.
	 */
	private String key = "YOUR_KEY";		//密钥		
	private double price;				//票面价格
	private int tickectCount;			//座位数量
	private int freeTicketCount;		//免费票数
	private String phoneNum;			//接收短信手机号
	private String verifyInfo;			//验证信息

	/**
	 * Read from the lock-seat reply in refresh, then reused for the confirm digest and the confirm
	 * request.
	 */
	private String lockSerialNo;		//锁座流水号
	/**
	 * Set from the "pay_order" extra in onCreate, not generated here.
	 */
	private String orderId;				//定单编号
	/**
	 * MD5 of lockSerialNo + orderId + phoneNum + key, computed in refresh.
	 */
	private String verifyInfoConfirm;	//订单确认验证信息

	private String[] params;
	/**
	 * Counts the commit clicks that reached init; the click handler lets only the first one
	 * through.
	 */
	private int count = 0;

	/**
	 * Static, so every instance shares it and it outlives this screen. A value of 0 routes the
	 * data reads in init and the back navigation through the first tab group's screens; any other
	 * value routes them through the second group's.
	 */
	public static int commitOrderFlag = 0;		//0：第一个标签页，其他：第二个标签页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commitpayorder);
		// Registers this screen with MainService; onDestroy removes it again by class name.
		MainService.addActivity(this);
		username_text = (TextView) findViewById(R.id.username_text);
		cinema_text = (TextView) findViewById(R.id.cinema_text);
		film_text = (TextView) findViewById(R.id.film_text);
		seatNo_text = (TextView) findViewById(R.id.seatNo_text);
		date_text = (TextView) findViewById(R.id.date_text);
		money_text = (TextView) findViewById(R.id.money_text);
		pay_order_text = (TextView) findViewById(R.id.pay_order_text);
		return_btn = (Button) findViewById(R.id.return_btn);
		commit_pay_btn = (Button) findViewById(R.id.commit_pay_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				returnLastActivity();
			}
		});
		commit_pay_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 只提交一次
				if (count < 1) {
					init();
					count++;
				}
			}
		});
		// getExtras returns null when the Intent has no extras, so this screen needs the launcher
		// to supply them; a missing key just gives a null string.
		Bundle bundle = this.getIntent().getExtras();
		String username = bundle.getString("username");
		String cinema = bundle.getString("cinema");
		String film = bundle.getString("film");
		String seatNo = bundle.getString("seatNo");
		String date = bundle.getString("date");
		String money = bundle.getString("money");
		String pay_order = bundle.getString("pay_order");
		// The displayed pay order number doubles as the orderId sent in the confirm request.
		orderId = pay_order;
		username_text.setText(username);
		cinema_text.setText(cinema);
		film_text.setText(film);
		seatNo_text.setText(seatNo);
		date_text.setText(date);
		money_text.setText(money);
		pay_order_text.setText(pay_order);
	}

	public void onBackPressed() {
		returnLastActivity();
	}

	/**
	 * Shared by the return button and onBackPressed. Instead of finishing, it starts
	 * SelectPayOrderActivity inside the owning tab group's LocalActivityManager, swaps that
	 * group's content to its window, and sets SelectPayOrderActivity.orderFlag to match the tab.
	 */
	public void returnLastActivity() {
		if (commitOrderFlag == 0) {
			SelectPayOrderActivity.orderFlag = 0;
			Intent intent = new Intent(CommitPayOrderActivity.this,SelectPayOrderActivity.class);
			// The id "SelectPayOrderActivity" lets the LocalActivityManager reuse an instance
			// already running under that id.
			Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("SelectPayOrderActivity", intent);
			View view = w.getDecorView();
			FirstGroupTab.group.setContentView(view);
		} else {
			SelectPayOrderActivity.orderFlag = 1;
			Intent intent = new Intent(CommitPayOrderActivity.this,SelectPayOrderActivity.class);
			Window w = SecondGroupTab.group.getLocalActivityManager().startActivity("SelectPayOrderActivity", intent);
			View view = w.getDecorView();
			SecondGroupTab.group.setContentView(view);
		}
	}

	/**
	 * Builds the lock-seat request from shared static state and queues it without waiting. The
	 * lock result is handled in refresh.
	 */
	public void init() {
		userId = "admin";
		password = "YOUR_PASSWORD";
		lockType = "0";
		// Four parallel arrays with one entry per selected seat, in SeatView.seatList order; index
		// i in each array describes the same seat.
		seatCode = new String[SeatView.seatList.size()];
		seatRow = new String[SeatView.seatList.size()];
		seatCol = new String[SeatView.seatList.size()];
		seatAreaCode = new String[SeatView.seatList.size()];
		for (int i = 0; i < SeatView.seatList.size(); i++) {
			seatCode[i] = SeatView.seatList.get(i).getSeatCode();
			seatRow[i] = SeatView.seatList.get(i).getSeatRow();
			seatCol[i] = SeatView.seatList.get(i).getSeatCol();
			seatAreaCode[i] = SeatView.seatList.get(i).getSeatAreaCode();
		}
		// Both branches read the same values and differ only in which tab's store and show object
		// supply them; userInfo always comes from UserLoginActivity.
		if (commitOrderFlag == 0) {
			partnerCode = OrderBuyTicketActivity.store.getPartnerCode();
			cinemaCode = OrderBuyTicketActivity.store.getFax();
			showCode = FilmOrderListActivity.filmDisplayList.getPriceUnit();
			// Throws NumberFormatException if the price text is not numeric. The double is later
			// appended in Java's form, so "35" becomes "35.0" in both the digest and SellPrice.
			price = Double.parseDouble(FilmOrderListActivity.filmDisplayList.getPrice());
			tickectCount = SeatView.seatList.size();
			freeTicketCount = 0;
			userInfo = UserLoginActivity.userInfo;
			phoneNum = userInfo.getPhoneNum();
		} else {
			partnerCode = SecondActivity.store.getPartnerCode();
			cinemaCode = SecondActivity.store.getFax();
			showCode = FilmOrderActivity.filmDisplayList.getPriceUnit();
			price = Double.parseDouble(FilmOrderActivity.filmDisplayList.getPrice());
			tickectCount = SeatView.seatList.size();
			freeTicketCount = 0;
			userInfo = UserLoginActivity.userInfo;
			phoneNum = userInfo.getPhoneNum();
		}
		// There is one branch per seat count from one to four, each writing that many seat groups.
		// With zero or more than four seats no branch runs, verifyInfo stays unset and an empty
		// xmlString is still queued.
		if (SeatView.seatList.size() == 1) {
			// The digest source is partnerCode, cinemaCode, showCode, lockType, then each seat's
			// code, row, col, area code and price, then ticket count, free count, phone and key.
			// For example, one seat S1 at row 3, col 5, area A and price 35.0 with phone P gives
			// partner+cinema+show+"0"+"S1"+"3"+"5"+"A"+"35.0"+"1"+"0"+P+key.
			verifyInfoSrc.append(partnerCode)
			.append(cinemaCode)
			.append(showCode)
			.append(lockType)
			.append(seatCode[0])
			.append(seatRow[0])
			.append(seatCol[0])
			.append(seatAreaCode[0])
			.append(price)
			.append(tickectCount)
			.append(freeTicketCount)
			.append(phoneNum)
			.append(key);
			// Must be computed before the XML is built, because the digest is embedded in its
			// VerifyInfo element.
			verifyInfo = MD5Util.Md5(verifyInfoSrc.toString());
			// Carries the credentials, then a LockSeats element with partner, cinema, show and
			// lock type as attributes and one LockSeat child per seat, then the counts, receiving
			// mobile and digest.
			xmlString.append("<?xml version=\"1.0\"?>\n")
			.append("<LockSeatsParameter>\n")
			.append("<UserId>")
			.append(userId)
			.append("</UserId>\n")
			.append("<UserPass>")
			.append(password)
			.append("</UserPass>\n")
			.append("<LockSeats PartnerCode=\"")
			.append(partnerCode)
			.append("\" CinemaCode=\"")
			.append(cinemaCode)
			.append("\" ShowCode=\"")
			.append(showCode)
			.append("\" LockType=\"")
			.append(lockType)
			.append("\">\n")
			.append("<LockSeat>\n")
			.append("<SeatCode>")
			.append(seatCode[0])
			.append("</SeatCode>\n")
			.append("<SeatRow>")
			.append(seatRow[0])
			.append("</SeatRow>\n")
			.append("<SeatCol>")
			.append(seatCol[0])
			.append("</SeatCol>\n")
			.append("<SeatAreaCode>")
			.append(seatAreaCode[0])
			.append("</SeatAreaCode>\n")
			.append("<SellPrice>")
			.append(price)
			.append("</SellPrice>\n")
			.append("</LockSeat>\n")
			.append("</LockSeats>\n")
			.append("<TicketCount>")
			.append(tickectCount)
			.append("</TicketCount>\n")
			.append("<FreeTicketCount>")
			.append(freeTicketCount)
			.append("</FreeTicketCount>\n")
			.append("<RecvMobile>")
			.append(phoneNum)
			.append("</RecvMobile>\n")
			.append("<VerifyInfo>")
			.append(verifyInfo)
			.append("</VerifyInfo>\n")
			.append("</LockSeatsParameter>\n");
		} else if(SeatView.seatList.size() == 2){
			// Same layout as the one-seat case, with the second seat's group following the first;
			// the price is repeated once per seat.
			verifyInfoSrc.append(partnerCode)
			.append(cinemaCode)
			.append(showCode)
			.append(lockType)
			.append(seatCode[0])
			.append(seatRow[0])
			.append(seatCol[0])
			.append(seatAreaCode[0])
			.append(price)
			.append(seatCode[1])
			.append(seatRow[1])
			.append(seatCol[1])
			.append(seatAreaCode[1])
			.append(price)
			.append(tickectCount)
			.append(freeTicketCount)
			.append(phoneNum)
			.append(key);
			verifyInfo = MD5Util.Md5(verifyInfoSrc.toString());
			xmlString.append("<?xml version=\"1.0\"?>\n")
			.append("<LockSeatsParameter>\n")
			.append("<UserId>")
			.append(userId)
			.append("</UserId>\n")
			.append("<UserPass>")
			.append(password)
			.append("</UserPass>\n")
			.append("<LockSeats PartnerCode=\"")
			.append(partnerCode)
			.append("\" CinemaCode=\"")
			.append(cinemaCode)
			.append("\" ShowCode=\"")
			.append(showCode)
			.append("\" LockType=\"")
			.append(lockType)
			.append("\">\n")
			.append("<LockSeat>\n")
			.append("<SeatCode>")
			.append(seatCode[0])
			.append("</SeatCode>\n")
			.append("<SeatRow>")
			.append(seatRow[0])
			.append("</SeatRow>\n")
			.append("<SeatCol>")
			.append(seatCol[0])
			.append("</SeatCol>\n")
			.append("<SeatAreaCode>")
			.append(seatAreaCode[0])
			.append("</SeatAreaCode>\n")
			.append("<SellPrice>")
			.append(price)
			.append("</SellPrice>\n")
			.append("</LockSeat>\n")
			.append("<LockSeat>\n")
			.append("<SeatCode>")
			.append(seatCode[1])
			.append("</SeatCode>\n")
			.append("<SeatRow>")
			.append(seatRow[1])
			.append("</SeatRow>\n")
			.append("<SeatCol>")
			.append(seatCol[1])
			.append("</SeatCol>\n")
			.append("<SeatAreaCode>")
			.append(seatAreaCode[1])
			.append("</SeatAreaCode>\n")
			.append("<SellPrice>")
			.append(price)
			.append("</SellPrice>\n")
			.append("</LockSeat>\n")
			.append("</LockSeats>\n")
			.append("<TicketCount>")
			.append(tickectCount)
			.append("</TicketCount>\n")
			.append("<FreeTicketCount>")
			.append(freeTicketCount)
			.append("</FreeTicketCount>\n")
			.append("<RecvMobile>")
			.append(phoneNum)
			.append("</RecvMobile>\n")
			.append("<VerifyInfo>")
			.append(verifyInfo)
			.append("</VerifyInfo>\n")
			.append("</LockSeatsParameter>\n");
		} else if(SeatView.seatList.size() == 3) {
			// Three seat groups in list order, each followed by the same price.
			verifyInfoSrc.append(partnerCode)
			.append(cinemaCode)
			.append(showCode)
			.append(lockType)
			.append(seatCode[0])
			.append(seatRow[0])
			.append(seatCol[0])
			.append(seatAreaCode[0])
			.append(price)
			.append(seatCode[1])
			.append(seatRow[1])
			.append(seatCol[1])
			.append(seatAreaCode[1])
			.append(price)
			.append(seatCode[2])
			.append(seatRow[2])
			.append(seatCol[2])
			.append(seatAreaCode[2])
			.append(price)
			.append(tickectCount)
			.append(freeTicketCount)
			.append(phoneNum)
			.append(key);
			verifyInfo = MD5Util.Md5(verifyInfoSrc.toString());
			xmlString.append("<?xml version=\"1.0\"?>\n")
			.append("<LockSeatsParameter>\n")
			.append("<UserId>")
			.append(userId)
			.append("</UserId>\n")
			.append("<UserPass>")
			.append(password)
			.append("</UserPass>\n")
			.append("<LockSeats PartnerCode=\"")
			.append(partnerCode)
			.append("\" CinemaCode=\"")
			.append(cinemaCode)
			.append("\" ShowCode=\"")
			.append(showCode)
			.append("\" LockType=\"")
			.append(lockType)
			.append("\">\n")
			.append("<LockSeat>\n")
			.append("<SeatCode>")
			.append(seatCode[0])
			.append("</SeatCode>\n")
			.append("<SeatRow>")
			.append(seatRow[0])
			.append("</SeatRow>\n")
			.append("<SeatCol>")
			.append(seatCol[0])
			.append("</SeatCol>\n")
			.append("<SeatAreaCode>")
			.append(seatAreaCode[0])
			.append("</SeatAreaCode>\n")
			.append("<SellPrice>")
			.append(price)
			.append("</SellPrice>\n")
			.append("</LockSeat>\n")
			.append("<LockSeat>\n")
			.append("<SeatCode>")
			.append(seatCode[1])
			.append("</SeatCode>\n")
			.append("<SeatRow>")
			.append(seatRow[1])
			.append("</SeatRow>\n")
			.append("<SeatCol>")
			.append(seatCol[1])
			.append("</SeatCol>\n")
			.append("<SeatAreaCode>")
			.append(seatAreaCode[1])
			.append("</SeatAreaCode>\n")
			.append("<SellPrice>")
			.append(price)
			.append("</SellPrice>\n")
			.append("</LockSeat>\n")
			.append("<LockSeat>\n")
			.append("<SeatCode>")
			.append(seatCode[2])
			.append("</SeatCode>\n")
			.append("<SeatRow>")
			.append(seatRow[2])
			.append("</SeatRow>\n")
			.append("<SeatCol>")
			.append(seatCol[2])
			.append("</SeatCol>\n")
			.append("<SeatAreaCode>")
			.append(seatAreaCode[2])
			.append("</SeatAreaCode>\n")
			.append("<SellPrice>")
			.append(price)
			.append("</SellPrice>\n")
			.append("</LockSeat>\n")
			.append("</LockSeats>\n")
			.append("<TicketCount>")
			.append(tickectCount)
			.append("</TicketCount>\n")
			.append("<FreeTicketCount>")
			.append(freeTicketCount)
			.append("</FreeTicketCount>\n")
			.append("<RecvMobile>")
			.append(phoneNum)
			.append("</RecvMobile>\n")
			.append("<VerifyInfo>")
			.append(verifyInfo)
			.append("</VerifyInfo>\n")
			.append("</LockSeatsParameter>\n");
		} else if (SeatView.seatList.size() == 4) {
			// Four seat groups; this is the largest count that produces a request body.
			verifyInfoSrc.append(partnerCode)
			.append(cinemaCode)
			.append(showCode)
			.append(lockType)
			.append(seatCode[0])
			.append(seatRow[0])
			.append(seatCol[0])
			.append(seatAreaCode[0])
			.append(price)
			.append(seatCode[1])
			.append(seatRow[1])
			.append(seatCol[1])
			.append(seatAreaCode[1])
			.append(price)
			.append(seatCode[2])
			.append(seatRow[2])
			.append(seatCol[2])
			.append(seatAreaCode[2])
			.append(price)
			.append(seatCode[3])
			.append(seatRow[3])
			.append(seatCol[3])
			.append(seatAreaCode[3])
			.append(price)
			.append(tickectCount)
			.append(freeTicketCount)
			.append(phoneNum)
			.append(key);
			verifyInfo = MD5Util.Md5(verifyInfoSrc.toString());
			xmlString.append("<?xml version=\"1.0\"?>\n")
			.append("<LockSeatsParameter>\n")
			.append("<UserId>")
			.append(userId)
			.append("</UserId>\n")
			.append("<UserPass>")
			.append(password)
			.append("</UserPass>\n")
			.append("<LockSeats PartnerCode=\"")
			.append(partnerCode)
			.append("\" CinemaCode=\"")
			.append(cinemaCode)
			.append("\" ShowCode=\"")
			.append(showCode)
			.append("\" LockType=\"")
			.append(lockType)
			.append("\">\n")
			.append("<LockSeat>\n")
			.append("<SeatCode>")
			.append(seatCode[0])
			.append("</SeatCode>\n")
			.append("<SeatRow>")
			.append(seatRow[0])
			.append("</SeatRow>\n")
			.append("<SeatCol>")
			.append(seatCol[0])
			.append("</SeatCol>\n")
			.append("<SeatAreaCode>")
			.append(seatAreaCode[0])
			.append("</SeatAreaCode>\n")
			.append("<SellPrice>")
			.append(price)
			.append("</SellPrice>\n")
			.append("</LockSeat>\n")
			.append("<LockSeat>\n")
			.append("<SeatCode>")
			.append(seatCode[1])
			.append("</SeatCode>\n")
			.append("<SeatRow>")
			.append(seatRow[1])
			.append("</SeatRow>\n")
			.append("<SeatCol>")
			.append(seatCol[1])
			.append("</SeatCol>\n")
			.append("<SeatAreaCode>")
			.append(seatAreaCode[1])
			.append("</SeatAreaCode>\n")
			.append("<SellPrice>")
			.append(price)
			.append("</SellPrice>\n")
			.append("</LockSeat>\n")
			.append("<LockSeat>\n")
			.append("<SeatCode>")
			.append(seatCode[2])
			.append("</SeatCode>\n")
			.append("<SeatRow>")
			.append(seatRow[2])
			.append("</SeatRow>\n")
			.append("<SeatCol>")
			.append(seatCol[2])
			.append("</SeatCol>\n")
			.append("<SeatAreaCode>")
			.append(seatAreaCode[2])
			.append("</SeatAreaCode>\n")
			.append("<SellPrice>")
			.append(price)
			.append("</SellPrice>\n")
			.append("</LockSeat>\n")
			.append("<LockSeat>\n")
			.append("<SeatCode>")
			.append(seatCode[3])
			.append("</SeatCode>\n")
			.append("<SeatRow>")
			.append(seatRow[3])
			.append("</SeatRow>\n")
			.append("<SeatCol>")
			.append(seatCol[3])
			.append("</SeatCol>\n")
			.append("<SeatAreaCode>")
			.append(seatAreaCode[3])
			.append("</SeatAreaCode>\n")
			.append("<SellPrice>")
			.append(price)
			.append("</SellPrice>\n")
			.append("</LockSeat>\n")
			.append("</LockSeats>\n")
			.append("<TicketCount>")
			.append(tickectCount)
			.append("</TicketCount>\n")
			.append("<FreeTicketCount>")
			.append(freeTicketCount)
			.append("</FreeTicketCount>\n")
			.append("<RecvMobile>")
			.append(phoneNum)
			.append("</RecvMobile>\n")
			.append("<VerifyInfo>")
			.append(verifyInfo)
			.append("</VerifyInfo>\n")
			.append("</LockSeatsParameter>\n");
		}
		// 锁座任务
		HashMap<String, String> map = new HashMap<String, String>();
		// The whole document reaches MainService under the key "xmlString".
		map.put("xmlString", xmlString.toString());
		Task task = new Task(Task.TASK_LOCK_SEAT, map);
		// The task runs elsewhere; this method returns as soon as it is queued.
		MainService.newTask(task);
	}

	/**
	 * Treats obj as the lock-seat reply and parses property 0's text with readLockSeatXml to get
	 * the lock serial number. It then confirms the order with a SOAP call that returns its reply
	 * directly, and shows any non-zero result code's message as a toast.
	 */
	public void refresh(SoapObject obj) {
		lockSerialNo = XMLUtil.readLockSeatXml(obj.getProperty(0).toString()).getLockSerialNo();
		// 订单确认
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lockSerialNo", lockSerialNo);
		map.put("orderId", orderId);
		map.put("phoneNum", phoneNum);
		// For example, serial L1, order O1 and phone P give the MD5 of "L1O1P" + key; the order
		// serial, order, phone, key must be kept.
		verifyInfoConfirm = MD5Util.Md5(lockSerialNo + orderId + phoneNum + key);
		map.put("verifyInfoConfirm", verifyInfoConfirm);
		// The namespace and method name select orderConfirm on the remote service; the reply is
		// read from its property 0.
		orderConfirmResult = SoapConnection.getOrderConfirm("http://remoteservice.wificity.film.example", 
				"orderConfirm", userId,  password, lockSerialNo, orderId, phoneNum, verifyInfoConfirm,
				"http://203.0.113.19:9080/FilmChannelWeb/services/FilmWifiCity");
		OrderResult result = XMLUtil.readOrderConfirmXml(orderConfirmResult.getProperty(0).toString());
		// Integer.parseInt throws on a null or non-numeric result code. A code of 0 counts as
		// success and shows nothing.
		if (Integer.parseInt(result.getResultCode()) != 0) {
			Toast.makeText(this, result.getErrorMessage(), 1000).show();
		}
	}

	@Override
	protected void onDestroy() {
		// The literal must equal this class's full name, or the entry stays in MainService after
		// the class is renamed.
		MainService.removeActivityByName("com.bellalin.activity.CommitPayOrderActivity");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
