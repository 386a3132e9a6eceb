/*
 * Shows a ticket order summary, locks the chosen seats through a remote SOAP call, and then hands
 * off to a phone-bill or UnionPay payment screen. The "where" extra decides which static selection
 * data is read: the first tab's seat picker, or the second tab's for any other value. onResume
 * fills the summary and computes the total from that data. The commit button shows a progress
 * dialog and runs init on a worker thread; init builds the signed XML, sends it and stores the
 * parsed reply in lockSeatResult. The handler then calls refreshUI on the UI thread, which offers
 * to continue to payment or toasts the service's error, switching screens through the hosting tab
 * group's LocalActivityManager.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.bellalin.net.GetOrderIdTask;
import com.bellalin.net.SoapConnection;
import com.bellalin.service.MainService;
import com.bellalin.util.CinemaSeatView;
import com.bellalin.util.MD5Util;
import com.bellalin.util.SeatView;
import com.bellalin.util.xml.XMLUtil;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * Runs as a child activity of a tab ActivityGroup, so the inflater, the dialogs and the adapter
 * use the parent or grandparent activity as their context; from IWirelessCity, init does the
 * network work and refresh is left empty.
 */
public class SelectPayOrderActivity extends Activity implements IWirelessCity {
	private TextView username_moeny_text;
	private TextView username_text, cinema_text, film_text, seatNo_text, date_text, money_text;
	private Button return_btn, commit_order_btn;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private ProgressDialog pd;
	private Handler handler;

	/**
	 * Label of the chosen payment item, set by the spinner listener and passed to the payment
	 * screen as the "payMethod" extra.
	 */
	private String payMethod;
	private String phoneNo;
	private String verifyInfoConfirm;
	private String[] seatCode, seatRow, seatCol, seatAreaCode;
	private String[] row, col;
	private int ticket_count;
	private String phoneNum;
	private double price;
	/**
	 * lockType is set to "0" on every commit and goes into both the signature and the XML;
	 * refreshUI shows the payment dialog only when it is "0".
	 */
	private String showCode, lockType;
	private int freeTicketCount;
	private String partnerCode, cinemaCode, productId, productName;
	/**
	 * Written by init on the worker thread and read by refreshUI after the handler message; null
	 * means the SOAP call returned nothing.
	 */
	private LockSeatResult lockSeatResult;
	private UserInfo userInfo;
	/**
	 * Spinner index: 0 routes to PhonePayActivity in refreshUI, any other value to
	 * UnionPayActivity.
	 */
	private int position = 0;
	/**
	 * Order must match the position check in refreshUI: index 0 is phone-bill payment, index 1 is
	 * UnionPay.
	 */
	private String payIds[] = { "手机话费支付", "银联支付" };
	private static final String PHONE_PAY = "手机话费支付";
	private static final String UNION_PAY = "银联支付";
	private SoapObject obj1, obj2, obj3;
	private String[] params;
	private String userId = "";
	private String password = "";
	private String key = "";

	private String totalPrice;
	/**
	 * Per-seat price times seat count, computed in onResume; a price of "35" with 2 seats gives
	 * 70.0.
	 */
	private double price_total;
	/**
	 * Display form of price_total with a yen sign in front; concatenating a double gives "￥70.0"
	 * for 70.0.
	 */
	private String totalMoney;
	private String amount;
	private int count = 1;
	private String userBalance = "0";
	private String method = "";
	
	private String verifyInfo;
	private String verify;

	public static int orderFlag = 0;
	/**
	 * Shared with GetOrderIdTask in getOrderId; whatever it holds when the dialog button is
	 * pressed is sent on as the "orderId" extra.
	 */
	private StringBuilder orderId = new StringBuilder();
	private String cinemaId;

	private String ticketType = "1";
	private String isPay = "2";
	/**
	 * Origin tag from the intent; "FirstGroupTab.SelectSeatActivity" selects the first tab's data
	 * sources and screens, and anything else selects the second tab's.
	 */
	private String where = "";

	/**
	 * Wires the views and listeners and starts the order-id task; the summary text is filled
	 * later, in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated through the parent activity's inflater because this screen lives inside a tab
		// group.
		LayoutInflater inflater = LayoutInflater.from(getParent());
		View v = inflater.inflate(R.layout.selectpayorder, null);
		setContentView(v);

		// Must run before onResume and init, which both branch on where.
		getDataFromLastActivity();
		// SOAP method name handed to getLockSeat; both payment choices keep the same value.
		method = "allLockSeats";

		// Created on the UI thread in onCreate, so handleMessage, and therefore refreshUI, runs on
		// that thread even though the worker sends the message; what and obj are not read, because
		// refreshUI reads the fields directly.
		handler = new Handler() {
			@Override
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

		// The adapter takes the grandparent activity as its context, one level above the tab
		// group.
		adapter = new ArrayAdapter<String>(getParent().getParent(),
				android.R.layout.simple_spinner_item, payIds);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// payIds[pos] and position stay in step: refreshUI branches on position, while the
				// payment screen receives payMethod.
				payMethod = payIds[pos];
				position = pos;
				// Both indices pick the same SOAP method, so the choice only affects which payment
				// screen opens after the lock.
				if (pos == 0) {
					method = "allLockSeats";
				} else if (pos == 1) {
					method = "allLockSeats";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});


		commit_order_btn = (Button) findViewById(R.id.commit_order_btn);
		commit_order_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress dialog is created once and reused across repeated commits;
				// refreshUI cancels it.
				if (pd == null) {
					pd = new ProgressDialog(getParent());
				}
				pd.setTitle("请稍后");
				pd.setMessage("正在锁定座位…");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				// Set on the UI thread before the worker starts, so init signs and sends lock type
				// "0".
				lockType = "0";
				Thread t = new Thread() {
					@Override
					public void run() {
						// init makes the network call, which is why it runs off the UI thread; the
						// message is sent only after init returns, so lockSeatResult is already
						// set when refreshUI reads it.
						Message msg = handler.obtainMessage();
						init();
						msg.what = 0;
						msg.obj = lockSeatResult;
						handler.sendMessage(msg);
						super.run();
					}
				};
				t.start();
				count++;
			}

		});
		
		// Starts fetching an order id while the user is still choosing; the result is not awaited
		// here.
		getOrderId();
	}

	/**
	 * Only the "where" extra is read; all other order data comes from static fields of earlier
	 * screens.
	 */
	public void getDataFromLastActivity() {
		Intent intent = getIntent();
		where = intent.getStringExtra("where");
	}

	private void refreshUI() {
		// Cancels the dialog first so that it closes even when no result came back.
		pd.cancel();
		if (lockSeatResult != null) {
			// Result code "0" with lock type "0" means the seats were locked; the dialog then
			// offers to go on to payment within the 15 minutes its message states.
			if (lockSeatResult.getResultCode().equals("0")
					&& lockType.equals("0")) {
				// Position 0 opens PhonePayActivity; any other index opens UnionPayActivity with
				// the same extras.
				if (position == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getParent());
					builder.setTitle("提示");
					builder.setMessage("锁定座位成功，请在" + 15 + "分钟之内完成支付！");
					builder.setPositiveButton("立即去支付",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Carries the lock serial number, UnionPay code and 12580
									// order id from the lock result, together with the total,
									// order id, store id, ticket count and the product name and id
									// set in onResume and init.
									Intent intent = new Intent(
											SelectPayOrderActivity.this,
											PhonePayActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("totalMoney", totalMoney);
									intent.putExtra("payMethod", payMethod);
									intent.putExtra("lockSerialNo",
											lockSeatResult.getLockSerialNo());
									intent.putExtra("orderId", orderId.toString());
									intent.putExtra("unionPayCode", lockSeatResult.getUnionPayCode());
									intent.putExtra("price_total", price_total);
									intent.putExtra("orderId12580", lockSeatResult.getOrderId12580());
									intent.putExtra("storeId", cinemaId);
									intent.putExtra("ticket_count", ticket_count);
									intent.putExtra("ticket_kinds_selected", productName);
									intent.putExtra("id_selected", productId);
									intent.putExtra("ticketType", "1");
									intent.putExtra("where", where);

									// The payment screen is started in the same tab group this
									// screen came from, and its decor view replaces the group's
									// content.
									if (where
											.equals("FirstGroupTab.SelectSeatActivity")) {
										Window sectionWindow = FirstGroupTab.group
												.getLocalActivityManager()
												.startActivity(
														"PhonePayActivity",
														intent);
										View v = sectionWindow.getDecorView();
										FirstGroupTab.group.setContentView(v);
									} else {
										Window sectionWindow = SecondGroupTab.group
												.getLocalActivityManager()
												.startActivity(
														"PhonePayActivity",
														intent);
										View v = sectionWindow.getDecorView();
										SecondGroupTab.group.setContentView(v);
									}
								}
							});
					// The cancel listener is empty, and touching outside does not cancel, so
					// dismissing with back leaves the user on this screen.
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							
						}
						
					});
					 Dialog dialog = builder.create();
					 dialog.setCanceledOnTouchOutside(false);
					 dialog.show();
				} else {

					// Same dialog as the phone-bill branch, but the button opens UnionPayActivity.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getParent());
					builder.setTitle("提示");
					builder.setMessage("锁定座位成功，请在" + 15 + "分钟之内完成支付！");
					builder.setPositiveButton("立即去支付",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											SelectPayOrderActivity.this,
											UnionPayActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("price_total", price_total);
									intent.putExtra("payMethod", payMethod);
									intent.putExtra("lockSerialNo",
											lockSeatResult.getLockSerialNo());
									intent.putExtra("orderId12580", lockSeatResult.getOrderId12580());
									intent.putExtra("orderId", orderId.toString());
									intent.putExtra("unionPayCode", lockSeatResult.getUnionPayCode());
									intent.putExtra("storeId", cinemaId);
									intent.putExtra("ticket_count", ticket_count);
									intent.putExtra("ticket_kinds_selected", productName);
									intent.putExtra("id_selected", productId);
									intent.putExtra("ticketType", "1");
									intent.putExtra("where", where);
									if (where
											.equals("FirstGroupTab.SelectSeatActivity")) {
										Window sectionWindow = FirstGroupTab.group
												.getLocalActivityManager()
												.startActivity(
														"UnionPayActivity",
														intent);
										View v = sectionWindow.getDecorView();
										FirstGroupTab.group.setContentView(v);
									} else {
										Window sectionWindow = SecondGroupTab.group
												.getLocalActivityManager()
												.startActivity(
														"UnionPayActivity",
														intent);
										View v = sectionWindow.getDecorView();
										SecondGroupTab.group.setContentView(v);
									}
								}
							});

					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							
						}
						
					});
					Dialog dialog = builder.create();
					 dialog.setCanceledOnTouchOutside(false);
					dialog.show();

				}

			} else if (lockSeatResult.getResultCode().equals("0")
					&& lockType.equals("1")) {
				Toast toast = Toast.makeText(this,
						lockSeatResult.getErrorMsg(), 2000);
				toast.show();
			} else {
				Toast toast = Toast.makeText(this,
						lockSeatResult.getErrorMsg(), 2000);
				toast.show();
			}
		}
	}

	private void initViews() {
		// Only valid after setContentView; the commit button is looked up separately in onCreate.
		spinner = (Spinner) findViewById(R.id.spinner);
		username_text = (TextView) findViewById(R.id.username_text);
		cinema_text = (TextView) findViewById(R.id.cinema_text);
		film_text = (TextView) findViewById(R.id.film_text);
		seatNo_text = (TextView) findViewById(R.id.seatNo_text);
		date_text = (TextView) findViewById(R.id.date_text);
		money_text = (TextView) findViewById(R.id.money_text);
		return_btn = (Button) findViewById(R.id.return_btn);
	}

	public void getOrderId() {
		// The task receives the orderId builder by reference; the payment intents read it with
		// toString when the dialog button is pressed.
		GetOrderIdTask gt = new GetOrderIdTask(getParent(), orderId);
		gt.execute();
	}

	/**
	 * Back behaves like the return button: it switches the tab group's content instead of
	 * finishing.
	 */
	@Override
	public void onBackPressed() {
		returnLastActivity();
	}

	public void returnLastActivity() {
		// Goes back to the seat picker of the originating tab; for any other where value nothing
		// happens.
		if (where.equals("FirstGroupTab.SelectSeatActivity")) {
			Intent intent = new Intent(SelectPayOrderActivity.this,
					SelectSeatActivity.class);
			Window sectionWindow = FirstGroupTab.group
					.getLocalActivityManager().startActivity(
							"SelectSeatActivity", intent);
			View v = sectionWindow.getDecorView();
			FirstGroupTab.group.setContentView(v);
		} else if (where.equals("SecondGroupTab.SelectSeatActivity")) {
			Intent intent = new Intent(SelectPayOrderActivity.this,
					SelectSeatActivity2.class);
			Window sectionWindow = SecondGroupTab.group
					.getLocalActivityManager().startActivity(
							"SelectSeatActivity2", intent);
			View v = sectionWindow.getDecorView();
			SecondGroupTab.group.setContentView(v);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters this screen from MainService by its fully qualified class name, so the
		// string must match the class name.
		MainService.removeActivityByName("com.bellalin.activity.SelectPayOrderActivity");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			// Called on every pause; the checked InterruptedException is only logged.
			MainService.interrupt();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// count restarts at 1 each time the screen becomes visible.
		count = 1;
		// All summary values are re-read from static fields on each resume, so they reflect the
		// latest selection made on earlier screens.
		userInfo = UserLoginActivity.userInfo;
		username_text.setText(LoginParams.getPhoneNum(this));
		StringBuilder sb = new StringBuilder();
		// First-tab branch: seats come from SeatView, the store from
		// OrderBuyTicketActivity.selectedStores, the showing from FilmOrderListActivity and the
		// film from FirstActivity.hotFilm.
		if (where.equals("FirstGroupTab.SelectSeatActivity")) {
			for (int i = 0; i < SeatView.seatList.size(); i++) {

				row = new String[SeatView.seatList.size()];
				col = new String[SeatView.seatList.size()];
				row[i] = SeatView.seatList.get(i).getSeatRow();
				col[i] = SeatView.seatList.get(i).getSeatCol();
				// Seats are joined with "、" except after the last one: row "5" with columns "7"
				// and "8" gives "5排7座、5排8座", and an empty list gives an empty string.
				if (i < SeatView.seatList.size() - 1) {
					sb.append(row[i]).append("排").append(col[i]).append("座")
							.append("、");
				} else if (i == SeatView.seatList.size() - 1) {
					sb.append(row[i]).append("排").append(col[i]).append("座");
				}
			}
			cinema_text.setText(OrderBuyTicketActivity.selectedStores.get(0)
					.getStoreName());
			productName = FirstActivity.hotFilm.getFilmName();
			productId = FirstActivity.hotFilm.getId();
			film_text.setText(productName);
			seatNo_text.setText(FilmOrderListActivity.filmDisplayList.getUnit()
					+ sb.toString());
			date_text.setText(FilmOrderListActivity.date);
			// getPrice is parsed as a double and multiplied by the seat count; a non-numeric price
			// throws NumberFormatException here.
			price_total = Double.parseDouble(FilmOrderListActivity.filmDisplayList
					.getPrice()) * SeatView.seatList.size();
			totalMoney = "￥" + price_total;
			money_text.setText(totalMoney);
		} else {

			// Second-tab branch: the store comes from SecondActivity, the showing from
			// FilmOrderActivity and the film from FilmInfoActivity.
			cinema_text.setText(SecondActivity.store.getStoreName());
			film_text.setText(FilmInfoActivity.productName);
			StringBuilder sb1 = new StringBuilder();
			for (int i = 0; i < CinemaSeatView.seatList.size(); i++) {
				row = new String[CinemaSeatView.seatList.size()];
				col = new String[CinemaSeatView.seatList.size()];
				row[i] = CinemaSeatView.seatList.get(i).getSeatRow();
				col[i] = CinemaSeatView.seatList.get(i).getSeatCol();
				if (i < CinemaSeatView.seatList.size() - 1) {
					sb1.append(row[i]).append("排").append(col[i]).append("座")
							.append("、");
				} else if (i == CinemaSeatView.seatList.size() - 1) {
					sb1.append(row[i]).append("排").append(col[i]).append("座");
				}
			}
			seatNo_text.setText(FilmOrderActivity.filmDisplayList.getUnit()
					+ sb1.toString());
			date_text.setText(FilmOrderActivity.date);
			// Same total rule as the first branch, using the CinemaSeatView count.
			price_total = Double.parseDouble(FilmOrderActivity.filmDisplayList
					.getPrice()) * CinemaSeatView.seatList.size();
			totalMoney = "￥" + price_total;
			money_text.setText(totalMoney);

			// productName and productId are sent to the payment screen; here they come from
			// FilmInfoActivity.product rather than from the film text shown above.
			productName = FilmInfoActivity.product.getproductName();
			productId = FilmInfoActivity.product.getsourceId();

		}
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

	/**
	 * Left empty; results come back through the handler and refreshUI instead.
	 */
	@Override
	public void refresh(SoapObject obj) {
	}

	// Builds the signed lock-seat request (up to four seats) and sends it to the ticket service.
	@Override
	public void init() {
		// Runs on the worker thread started by the commit button and reads the static selection
		// data again, rather than reusing the values from onResume.
		HashMap<String, String> properties = new HashMap<String, String>();
		StringBuilder lockSeatsParameterXML = new StringBuilder();
		StringBuilder verifyInfoSrc = new StringBuilder();
		int len = 0;
		String partnerCodeTmp;
		// Credentials and signing key are assigned on every call; the key is appended last to the
		// signature source and never written into the XML.
		userId = "YOUR_USER_ID";
		password = "YOUR_PASSWORD";
		key = "YOUR_SIGN_KEY";
		// Fills parallel seat arrays of equal length; index i of each array describes the same
		// seat.
		if (where.equals("FirstGroupTab.SelectSeatActivity")) {
			len = SeatView.seatList.size();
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
			// partnerCode is kept as given for the XML attribute, and its lowercase copy is used
			// only in the signature; the cinema code is taken from the store's getFax value.
			partnerCode = OrderBuyTicketActivity.store.getPartnerCode();
			partnerCodeTmp = partnerCode.toLowerCase();
			cinemaCode = OrderBuyTicketActivity.store.getFax();
			cinemaId = OrderBuyTicketActivity.store.getStoreId();
			showCode = FilmOrderListActivity.filmDisplayList.getPriceUnit();
			price = Double.parseDouble(FilmOrderListActivity.filmDisplayList
					.getPrice());
			// ticket_count equals the number of seats and freeTicketCount is fixed at 0; both go
			// into the signature and the XML.
			ticket_count = SeatView.seatList.size();
			freeTicketCount = 0;
			userInfo = UserLoginActivity.userInfo;
			phoneNum = LoginParams.getPhoneNum(this);
		} else {
			len = CinemaSeatView.seatList.size();
			seatCode = new String[CinemaSeatView.seatList.size()];
			seatRow = new String[CinemaSeatView.seatList.size()];
			seatCol = new String[CinemaSeatView.seatList.size()];
			seatAreaCode = new String[CinemaSeatView.seatList.size()];

			for (int i = 0; i < CinemaSeatView.seatList.size(); i++) {
				seatCode[i] = CinemaSeatView.seatList.get(i).getSeatCode();
				seatRow[i] = CinemaSeatView.seatList.get(i).getSeatRow();
				seatCol[i] = CinemaSeatView.seatList.get(i).getSeatCol();
				seatAreaCode[i] = CinemaSeatView.seatList.get(i).getSeatAreaCode();
			}
			partnerCode = SecondActivity.store.getPartnerCode();
			partnerCodeTmp = partnerCode.toLowerCase();
			cinemaCode = SecondActivity.store.getFax();
			cinemaId = SecondActivity.store.getStoreId();
			showCode = FilmOrderActivity.filmDisplayList.getPriceUnit();
			price = Double.parseDouble(FilmOrderActivity.filmDisplayList
					.getPrice());
			ticket_count = CinemaSeatView.seatList.size();
			freeTicketCount = 0;
			userInfo = UserLoginActivity.userInfo;
			phoneNum = LoginParams.getPhoneNum(this);
		}
		// Signature source order: lowercased partner code, cinema code, show code and lock type;
		// then, for each seat, its code, lowercased row, column, area code and price; then ticket
		// count, free count, phone number and key. The MD5 of this string goes into VerifyInfo,
		// and price is appended as a double, so 35 appears as 35.0.
		if (len == 1) {
			verifyInfoSrc.append(partnerCodeTmp).append(cinemaCode)
					.append(showCode).append(lockType).append(seatCode[0])
					.append(seatRow[0].toLowerCase()).append(seatCol[0])
					.append(seatAreaCode[0]).append(price).append(ticket_count)
					.append(freeTicketCount)
					.append(phoneNum).append(key);
			verifyInfo = MD5Util.Md5(verifyInfoSrc.toString());

			// The XML carries rows in their original case while the signature uses lowercase rows;
			// any change to field order or case changes the hash.
			lockSeatsParameterXML
					.append("<?xml version=\"1.0\"?>\n")
					.append("<LockSeatsParameter>\n")
					.append("<UserId>").append(userId).append("</UserId>\n")
					.append("<UserPass>").append(password)
					.append("</UserPass>\n").append("<LockSeats PartnerCode=\"")
					.append(partnerCode).append("\" ").append("CinemaCode=\"")
					.append(cinemaCode).append("\" ").append("ShowCode=\"")
					.append(showCode).append("\" ")
					.append("LockType=\"").append(lockType).append("\">\n")
					.append("<LockSeat>\n").append("<SeatCode>")
					.append(seatCode[0]).append("</SeatCode>\n")
					.append("<SeatRow>").append(seatRow[0])
					.append("</SeatRow>\n").append("<SeatCol>")
					.append(seatCol[0]).append("</SeatCol>\n")
					.append("<SeatAreaCode>").append(seatAreaCode[0])
					.append("</SeatAreaCode>\n").append("<SellPrice>")
					.append(price).append("</SellPrice>\n").append("</LockSeat>\n")
					.append("</LockSeats>\n").append("<TicketCount>")
					.append(ticket_count).append("</TicketCount>\n")
					.append("<FreeTicketCount>").append(freeTicketCount)
					.append("</FreeTicketCount>\n").append("<RecvMobile>")
					.append(phoneNum).append("</RecvMobile>\n")
					.append("<VerifyInfo>").append(verifyInfo)
					.append("</VerifyInfo>\n").append("</LockSeatsParameter>\n");
		} else if (len == 2) {
			// Two seats: the per-seat block repeats for seat 0 and then seat 1, each followed by
			// the same unit price.
			verifyInfoSrc.append(partnerCodeTmp).append(cinemaCode)
					.append(showCode).append(lockType).append(seatCode[0])
					.append(seatRow[0].toLowerCase()).append(seatCol[0])
					.append(seatAreaCode[0]).append(price).append(seatCode[1])
					.append(seatRow[1].toLowerCase()).append(seatCol[1])
					.append(seatAreaCode[1]).append(price).append(ticket_count)
					.append(freeTicketCount)
					.append(phoneNum).append(key);
			verifyInfo = MD5Util.Md5(verifyInfoSrc.toString());

			lockSeatsParameterXML
					.append("<?xml version=\"1.0\"?>\n")
					.append("<LockSeatsParameter>\n")
					.append("<UserId>").append(userId).append("</UserId>\n")
					.append("<UserPass>").append(password)
					.append("</UserPass>\n").append("<LockSeats PartnerCode=\"")
					.append(partnerCode).append("\" ").append("CinemaCode=\"")
					.append(cinemaCode).append("\" ").append("ShowCode=\"")
					.append(showCode).append("\" ")
					.append("LockType=\"").append(lockType).append("\">\n")
					.append("<LockSeat>\n").append("<SeatCode>")
					.append(seatCode[0]).append("</SeatCode>\n")
					.append("<SeatRow>").append(seatRow[0])
					.append("</SeatRow>\n").append("<SeatCol>")
					.append(seatCol[0]).append("</SeatCol>\n")
					.append("<SeatAreaCode>").append(seatAreaCode[0])
					.append("</SeatAreaCode>\n").append("<SellPrice>")
					.append(price).append("</SellPrice>\n").append("</LockSeat>\n")
					.append("<LockSeat>\n").append("<SeatCode>")
					.append(seatCode[1]).append("</SeatCode>\n")
					.append("<SeatRow>").append(seatRow[1])
					.append("</SeatRow>\n").append("<SeatCol>")
					.append(seatCol[1]).append("</SeatCol>\n")
					.append("<SeatAreaCode>").append(seatAreaCode[1])
					.append("</SeatAreaCode>\n").append("<SellPrice>")
					.append(price).append("</SellPrice>\n").append("</LockSeat>\n")
					.append("</LockSeats>\n").append("<TicketCount>")
					.append(ticket_count).append("</TicketCount>\n")
					.append("<FreeTicketCount>").append(freeTicketCount)
					.append("</FreeTicketCount>\n").append("<RecvMobile>")
					.append(phoneNum).append("</RecvMobile>\n")
					.append("<VerifyInfo>").append(verifyInfo)
					.append("</VerifyInfo>\n").append("</LockSeatsParameter>\n");
		} else if (len == 3) {
			// Three seats follow the same pattern, with the seat blocks in array order.
			verifyInfoSrc.append(partnerCodeTmp).append(cinemaCode)
					.append(showCode).append(lockType).append(seatCode[0])
					.append(seatRow[0].toLowerCase()).append(seatCol[0])
					.append(seatAreaCode[0]).append(price).append(seatCode[1])
					.append(seatRow[1].toLowerCase()).append(seatCol[1])
					.append(seatAreaCode[1]).append(price).append(seatCode[2])
					.append(seatRow[2].toLowerCase()).append(seatCol[2])
					.append(seatAreaCode[2]).append(price).append(ticket_count)
					.append(freeTicketCount)
					.append(phoneNum).append(key);
			verifyInfo = MD5Util.Md5(verifyInfoSrc.toString());

			lockSeatsParameterXML
					.append("<?xml version=\"1.0\"?>\n")
					.append("<LockSeatsParameter>\n")
					.append("<UserId>").append(userId).append("</UserId>\n")
					.append("<UserPass>").append(password)
					.append("</UserPass>\n").append("<LockSeats PartnerCode=\"")
					.append(partnerCode).append("\" ").append("CinemaCode=\"")
					.append(cinemaCode).append("\" ").append("ShowCode=\"")
					.append(showCode).append("\" ")
					.append("LockType=\"").append(lockType).append("\">\n")
					.append("<LockSeat>\n").append("<SeatCode>")
					.append(seatCode[0]).append("</SeatCode>\n")
					.append("<SeatRow>").append(seatRow[0])
					.append("</SeatRow>\n").append("<SeatCol>")
					.append(seatCol[0]).append("</SeatCol>\n")
					.append("<SeatAreaCode>").append(seatAreaCode[0])
					.append("</SeatAreaCode>\n").append("<SellPrice>")
					.append(price).append("</SellPrice>\n").append("</LockSeat>\n")
					.append("<LockSeat>\n").append("<SeatCode>")
					.append(seatCode[1]).append("</SeatCode>\n")
					.append("<SeatRow>").append(seatRow[1])
					.append("</SeatRow>\n").append("<SeatCol>")
					.append(seatCol[1]).append("</SeatCol>\n")
					.append("<SeatAreaCode>").append(seatAreaCode[1])
					.append("</SeatAreaCode>\n").append("<SellPrice>")
					.append(price).append("</SellPrice>\n").append("</LockSeat>\n")
					.append("<LockSeat>\n").append("<SeatCode>")
					.append(seatCode[2]).append("</SeatCode>\n")
					.append("<SeatRow>").append(seatRow[2])
					.append("</SeatRow>\n").append("<SeatCol>")
					.append(seatCol[2]).append("</SeatCol>\n")
					.append("<SeatAreaCode>").append(seatAreaCode[2])
					.append("</SeatAreaCode>\n").append("<SellPrice>")
					.append(price).append("</SellPrice>\n").append("</LockSeat>\n")
					.append("</LockSeats>\n").append("<TicketCount>")
					.append(ticket_count).append("</TicketCount>\n")
					.append("<FreeTicketCount>").append(freeTicketCount)
					.append("</FreeTicketCount>\n").append("<RecvMobile>")
					.append(phoneNum).append("</RecvMobile>\n")
					.append("<VerifyInfo>").append(verifyInfo)
					.append("</VerifyInfo>\n").append("</LockSeatsParameter>\n");
		} else if (len == 4) {
			// Four is the largest count handled; a seat count outside 1 to 4 matches no branch and
			// leaves both builders empty.
			verifyInfoSrc.append(partnerCodeTmp).append(cinemaCode)
					.append(showCode).append(lockType).append(seatCode[0])
					.append(seatRow[0].toLowerCase()).append(seatCol[0])
					.append(seatAreaCode[0]).append(price).append(seatCode[1])
					.append(seatRow[1].toLowerCase()).append(seatCol[1])
					.append(seatAreaCode[1]).append(price).append(seatCode[2])
					.append(seatRow[2].toLowerCase()).append(seatCol[2])
					.append(seatAreaCode[2]).append(price).append(seatCode[3])
					.append(seatRow[3].toLowerCase()).append(seatCol[3])
					.append(seatAreaCode[3]).append(price).append(ticket_count)
					.append(freeTicketCount)
					.append(phoneNum).append(key);
			verifyInfo = MD5Util.Md5(verifyInfoSrc.toString());
			
			lockSeatsParameterXML
					.append("<?xml version=\"1.0\"?>\n")
					.append("<LockSeatsParameter>\n")
					.append("<UserId>").append(userId).append("</UserId>\n")
					.append("<UserPass>").append(password)
					.append("</UserPass>\n").append("<LockSeats PartnerCode=\"")
					.append(partnerCode).append("\" ").append("CinemaCode=\"")
					.append(cinemaCode).append("\" ").append("ShowCode=\"")
					.append(showCode).append("\" ")
					.append("LockType=\"").append(lockType).append("\">\n")
					.append("<LockSeat>\n").append("<SeatCode>")
					.append(seatCode[0]).append("</SeatCode>\n")
					.append("<SeatRow>").append(seatRow[0])
					.append("</SeatRow>\n").append("<SeatCol>")
					.append(seatCol[0]).append("</SeatCol>\n")
					.append("<SeatAreaCode>").append(seatAreaCode[0])
					.append("</SeatAreaCode>\n").append("<SellPrice>")
					.append(price).append("</SellPrice>\n").append("</LockSeat>\n")
					.append("<LockSeat>\n").append("<SeatCode>")
					.append(seatCode[1]).append("</SeatCode>\n")
					.append("<SeatRow>").append(seatRow[1])
					.append("</SeatRow>\n").append("<SeatCol>")
					.append(seatCol[1]).append("</SeatCol>\n")
					.append("<SeatAreaCode>").append(seatAreaCode[1])
					.append("</SeatAreaCode>\n").append("<SellPrice>")
					.append(price).append("</SellPrice>\n").append("</LockSeat>\n")
					.append("<LockSeat>\n").append("<SeatCode>")
					.append(seatCode[2]).append("</SeatCode>\n")
					.append("<SeatRow>").append(seatRow[2])
					.append("</SeatRow>\n").append("<SeatCol>")
					.append(seatCol[2]).append("</SeatCol>\n")
					.append("<SeatAreaCode>").append(seatAreaCode[2])
					.append("</SeatAreaCode>\n").append("<SellPrice>")
					.append(price).append("</SellPrice>\n").append("</LockSeat>\n")
					.append("<LockSeat>\n").append("<SeatCode>")
					.append(seatCode[3]).append("</SeatCode>\n")
					.append("<SeatRow>").append(seatRow[3])
					.append("</SeatRow>\n").append("<SeatCol>")
					.append(seatCol[3]).append("</SeatCol>\n")
					.append("<SeatAreaCode>").append(seatAreaCode[3])
					.append("</SeatAreaCode>\n").append("<SellPrice>")
					.append(price).append("</SellPrice>\n").append("</LockSeat>\n")
					.append("</LockSeats>\n").append("<TicketCount>")
					.append(ticket_count).append("</TicketCount>\n")
					.append("<FreeTicketCount>").append(freeTicketCount)
					.append("</FreeTicketCount>\n").append("<RecvMobile>")
					.append(phoneNum).append("</RecvMobile>\n")
					.append("<VerifyInfo>").append(verifyInfo)
					.append("</VerifyInfo>\n").append("</LockSeatsParameter>\n");
		}
		properties.put("xmlString", lockSeatsParameterXML.toString());
		// Sends the XML through SoapConnection with a fixed namespace, the method name and the
		// service endpoint, and returns only once the reply or a failure is in.
		obj1 = SoapConnection.getLockSeat("http://remoteservice.film.example",
				method, lockSeatsParameterXML.toString(),
				"http://203.0.113.19:9080/FilmChannelWeb/services/FilmWifiCity");
		// Cleared first so a null reply leaves no stale result from an earlier commit; refreshUI
		// then only closes the progress dialog.
		lockSeatResult = null;
		if (obj1 != null) {
			// The reply's first property is read as an XML string and parsed into a
			// LockSeatResult.
			lockSeatResult = XMLUtil.readLockSeatXml(obj1.getProperty(0).toString());
		}
	}
}
