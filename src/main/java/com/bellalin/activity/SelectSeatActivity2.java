/*
 * Shows the seat map for one screening inside the SecondGroupTab host and leads on to login or
 * payment. onResume calls init, which shows a progress dialog, clears the seat area, row strip and
 * the five seat-location labels, and passes a signed getShowsSeatState request to doTask. refresh
 * takes the SoapObject reply, parses it into seatList, renders three 30-pixel seat bitmaps, sizes
 * the layouts from the largest row and column, and adds a CinemaSeatView and a RowView2. The seat
 * lists, labels, layouts and grid sizes are public static, so they can be reached without this
 * instance. Each screen change swaps SecondGroupTab.group's content view.
 */
package com.bellalin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalin.data.CinemaSeat;
import com.bellalin.data.FilmDisplayList;
import com.bellalin.data.LoginParams;
import com.bellalin.impl.IWirelessCity;
import com.bellalin.service.MainService;
import com.bellalin.util.CinemaSeatView;
import com.bellalin.util.MD5Util;
import com.bellalin.util.MarqueeText;
import com.bellalin.util.RowView2;
import com.bellalin.util.xml.XMLUtil;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SelectSeatActivity2 extends BaseActivity implements IWirelessCity {
	private Button return_btn;

	private TextView film_order_weekday_text;

	private TextView film_order_time_text;

	private TextView film_order_price_text;

	private TextView seat_screen_text;
	/**
	 * Public static so they can be reached without an activity reference; init blanks all five on
	 * every reload.
	 */
	public static TextView seat_location_text;

	public static TextView seat_location_text1;

	public static TextView seat_location_text2;

	public static TextView seat_location_text3;

	public static TextView seat_location_text4;

	public static LinearLayout row_layout;

	public static RelativeLayout seat_layout;

	private Button ok_btn;

	private View progress;

	private SoapObject obj1;

	private SoapObject obj2;

	private String selectedDate;

	private FilmDisplayList filmDisplayList;

	private int position = -1;

	private MarqueeText tv_film_name;
	private DisplayMetrics dm;
	public static RowView2 rowView;
	/**
	 * offsetCol adds 6 pixels per row to the height of the row strip; offsetWidth is not read in
	 * this class.
	 */
	public static int offsetWidth = 2;
	public static int offsetCol = 6;
	
	/**
	 * Starting values only; refresh overwrites maxRow and maxCol from each loaded seat list.
	 */
	public static int maxRow = 13;
	public static int maxCol = 10;
	/**
	 * Seat cell width and height in pixels; they stay 0 until refresh sets both to 30, and
	 * loadBitmaps uses them as the bitmap size.
	 */
	public static int rowWidth = 0;
	public static int colWidth = 0;
	/**
	 * Index 0 holds the unavailable seat image, 1 the available one and 2 the selected one, as
	 * filled in refresh.
	 */
	Bitmap[] bitmap = new Bitmap[3];
	public static List<CinemaSeat> seatList;
	private ProgressDialog pd;
	int imgHeigth, imgWidth;
	/**
	 * 0 sends the user to login and 1 to payment; it is re-read on every OK click.
	 */
	private int loginState = 0;
	/**
	 * Sent as the "where" extra to SelectPayOrderActivity.
	 */
	private String where = "SecondGroupTab.SelectSeatActivity";
	int scrWidth, scrHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectseat);
		
		this.return_btn = (Button) findViewById(R.id.return_btn);
		tv_film_name = (MarqueeText) findViewById(R.id.tv_film_name);

		return_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SelectSeatActivity2.this,
						FilmOrderActivity.class);
				Window window = SecondGroupTab.group.getLocalActivityManager()
						.startActivity("FilmOrderActivity", i);
				View view = window.getDecorView();
				SecondGroupTab.group.setContentView(view);
			}
		});

		this.ok_btn = (Button) findViewById(R.id.ok_btn);
		this.progress=findViewById(R.id.progress);
		ok_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The count comes from CinemaSeatView's static list, not this class's seatList. An
				// empty list shows the "please select a seat first" dialog instead.
				if (CinemaSeatView.seatList.size() > 0) {
					loginState = LoginParams.getLoginState(SelectSeatActivity2.this);
					// Any login state other than 0 or 1 makes the click do nothing.
					if (loginState == 0) {
						Intent intent = new Intent();
						intent.setClass(SelectSeatActivity2.this, UserLoginActivity.class).addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("whereFrom", "SelectSeatActivity2");
						Window window = SecondGroupTab.group.getLocalActivityManager()
								.startActivity("UserLoginActivity", intent);
						View view = window.getDecorView();
						SecondGroupTab.group.setContentView(view);
					} else if (loginState == 1) {
					Intent intent = new Intent();
					intent.setClass(SelectSeatActivity2.this,
							SelectPayOrderActivity.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("where", where);
					Window window = SecondGroupTab.group
							.getLocalActivityManager().startActivity(
									"SelectPayOrderActivity", intent);
					View view = window.getDecorView();
					SecondGroupTab.group.setContentView(view);
					}
				}else{
					// The dialog is built on the parent activity, the tab group host, rather than
					// on this embedded activity.
					AlertDialog.Builder bt=new AlertDialog.Builder(SelectSeatActivity2.this.getParent());
					bt.setTitle("提示");
					bt.setMessage("请先选择座位！");
					bt.setPositiveButton("确定", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							
						}
						
					});
					bt.create();
					bt.show();
				}
			}
		});
		this.film_order_weekday_text = (TextView) findViewById(R.id.film_order_weekday_text);
		this.film_order_time_text = (TextView) findViewById(R.id.film_order_time_text);
		this.film_order_price_text = (TextView) findViewById(R.id.film_order_price_text);

		this.seat_location_text = (TextView) findViewById(R.id.seat_location_text);
		this.seat_location_text1 = (TextView) findViewById(R.id.seat_location_text1);
		this.seat_location_text2 = (TextView) findViewById(R.id.seat_location_text2);
		this.seat_location_text3 = (TextView) findViewById(R.id.seat_location_text3);
		this.seat_location_text4 = (TextView) findViewById(R.id.seat_location_text4);

		this.seat_screen_text = (TextView) findViewById(R.id.seat_screen_text);

		row_layout = (LinearLayout) findViewById(R.id.row_layout);
		seat_layout = (RelativeLayout) findViewById(R.id.seat_layout);

		// The screen size is kept for init.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		scrWidth = dm.widthPixels;
		scrHeight = dm.heightPixels;
		
	}

	@Override
	public void init() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(scrWidth-37,
				scrHeight/2);
		// A single ProgressDialog is reused across reloads; refresh dismisses it, so refresh needs
		// init to have run first.
		if(pd==null){
			pd=new ProgressDialog(this.getParent());
		}
		pd.setTitle("请稍候…");
		pd.setMessage("加载座位中…");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		seat_layout.removeAllViews();
		row_layout.removeAllViews();
		HashMap<String, String> map = new HashMap<String, String>();
		String partnerCode = SecondActivity.store.getPartnerCode();
		String cinemaCode = SecondActivity.store.getFax();
		String priceUnit = FilmOrderActivity.filmDisplayList.getPriceUnit();
		String date = FilmOrderActivity.date;
		this.seat_location_text.setText("");
		this.seat_location_text1.setText("");
		this.seat_location_text2.setText("");
		this.seat_location_text3.setText("");
		this.seat_location_text4.setText("");

		map.put("partnerCode", partnerCode);
		map.put("cinemaCode", cinemaCode);
		map.put("priceUnit", priceUnit);
		map.put("date", date);
		// The verification hash is MD5 of the lower-cased partner code followed by the cinema
		// code, price unit, date and a fixed suffix. For example, a partner code of "AB" goes in
		// as "ab".
		String verifyInfoSrc = partnerCode.toLowerCase() + cinemaCode + priceUnit
				+ date + "YOUR_VERIFY_SALT";
		String verifyInfo = MD5Util.Md5(verifyInfoSrc);

		// The ten positional values passed to doTask, in this order: namespace, method name,
		// account, password, the four request fields, the hash, and the service endpoint.
		Object[] params = new Object[10];
		params[0] = "http://soap.example";
		params[1] = "getShowsSeatState";
		params[2] = "YOUR_USERNAME";
		params[3] = "YOUR_PASSWORD";
		params[4] = partnerCode;
		params[5] = cinemaCode;
		params[6] = priceUnit;
		params[7] = date;
		params[8] = verifyInfo;
		params[9] = "http://203.0.113.19:9080/FilmChannelWeb/services/FilmWifiCity";
		doTask(this.getParent(), this, false, params);
	}

	@Override
	public void refresh(SoapObject obj) {
		// The dialog is dismissed before checking for null, so a failed load never leaves it
		// showing.
		pd.dismiss();
		if (obj != null) {
			// Empties the list from the previous load before the field is pointed at the newly
			// parsed list.
			if(seatList!=null){
				seatList.clear();
			}
			seatList = XMLUtil.readXML(obj.getProperty(0).toString());
			imgWidth=30;
			imgHeigth=30;
			rowWidth=30;
			colWidth=30;
			Resources resurce = getResources();
			// Must come after rowWidth and colWidth are set just above. With their initial 0,
			// Bitmap.createBitmap would throw.
			loadBitmaps(resurce, R.drawable.seat_unavail, 0);
			loadBitmaps(resurce, R.drawable.seat_avail, 1);
			loadBitmaps(resurce, R.drawable.seat_select, 2);
			if(seatList!=null){
				if(seatList.size()>0){
					// maxRow comes from the last seat, so it relies on the list ending with the
					// highest row. maxCol is the largest column over all seats. A non-numeric
					// graph value makes Integer.parseInt throw.
					maxRow = Integer.parseInt(seatList.get(seatList.size() - 1)
							.getGraphRow());
					maxCol = Integer.parseInt(seatList.get(seatList.size() - 1)
							.getGraphCol());
					for (CinemaSeat cs : seatList) {
						if (maxCol < Integer.parseInt(cs.getGraphCol())) {
							maxCol = Integer.parseInt(cs.getGraphCol());
						}
					}
					LinearLayout.LayoutParams seatParams;
					LinearLayout.LayoutParams rowParams;
					// Short halls are padded to 12 rows of height. If maxRow is 9 and maxCol is
					// 20, the seat area is 600 by 360 pixels and the row strip is 37 by 12*36=432.
					// With maxRow 15 the seat area becomes 600 by 450 and the row strip 37 by 540.
					if (maxRow < 12) {
						seatParams = new LinearLayout.LayoutParams (maxCol * rowWidth,
								12 * colWidth);
						rowParams = new LinearLayout.LayoutParams (
								37, 12 * (colWidth + offsetCol));
					} else {
						seatParams = new LinearLayout.LayoutParams (maxCol * rowWidth,
								maxRow * colWidth);
						rowParams = new LinearLayout.LayoutParams (
								37, maxRow
										* (colWidth + offsetCol));
					}
					CinemaSeatView view = new CinemaSeatView(this, bitmap);
					rowView = new RowView2(this,seatList);
					// Clears the layouts again in case a previous load added views since init.
					seat_layout.removeAllViews();
					row_layout.removeAllViews();
					seat_layout.addView(view, seatParams);
					row_layout.addView(rowView, rowParams);
				}else{
					// A null reply, an unparsable list and an empty list all end in the same "no
					// seat information" dialog.
					showDialog();
				}			
			}else{
				showDialog();
			}
		}else{
			showDialog();
		}
	}
	/**
	 * Shows a one-button notice on the parent activity; its OK handler does nothing beyond
	 * closing.
	 */
	private void showDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this.getParent());
		builder.setTitle("提示");
		builder.setMessage("没有座位信息！");
		builder
				.setPositiveButton(
						"确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}

						});
		Dialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Back goes to FilmOrderActivity inside the same tab group. Returning true consumes the key so
	 * the default finish does not run.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(SelectSeatActivity2.this,
					FilmOrderActivity.class);
			Window window = SecondGroupTab.group.getLocalActivityManager()
					.startActivity("FilmOrderActivity", i);
			View view = window.getDecorView();
			SecondGroupTab.group.setContentView(view);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Passes this activity's fully qualified class name to MainService.removeActivityByName
		// before the normal teardown.
		MainService.removeActivityByName("com.bellalin.activity.SelectSeatActivity2");
		super.onDestroy();
	}
	protected void onPause() {
		// InterruptedException from MainService.interrupt is caught and printed, so super.onPause
		// still runs.
		try {
			MainService.interrupt();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		super.onPause();

	}

	@Override
	protected void onResume() {
		
		// init runs on every resume, so returning to this screen always reloads the seats. It and
		// the lines below read static state from FilmOrderActivity, SecondActivity and
		// FilmInfoActivity, which must already be set.
		init();
		selectedDate = FilmOrderActivity.selectedDate;
		filmDisplayList = FilmOrderActivity.filmDisplayList;
		film_order_weekday_text.setText(selectedDate);
		film_order_time_text.setText(filmDisplayList.getTime());
		// The price is shown with a "￥" prefix. The screen label is the store name followed by the
		// hall unit and the word for screen.
		film_order_price_text.setText("￥"+filmDisplayList.getPrice());
		tv_film_name.setText(FilmInfoActivity.product.getproductName());
		seat_screen_text.setText(SecondActivity.store.getStoreName()
				+ filmDisplayList.getUnit() + "银幕");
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
	 * Draws the drawable into a seat-sized bitmap and stores it at the given index.
	 */
	protected void loadBitmaps(Resources resources, int resId,
			int index) {
		// Draws the drawable scaled to one rowWidth-by-colWidth cell in ARGB_8888, so every seat
		// image is 30 by 30 pixels after refresh sets the sizes.
		Drawable drawable = resources.getDrawable(resId);
		Bitmap seatBitmap = Bitmap.createBitmap(rowWidth, colWidth,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(seatBitmap);
		drawable.setBounds(0, 0, 0 + rowWidth, 0 + colWidth);
		drawable.draw(canvas);
		// index must be 0 to 2, the size of the bitmap array.
		bitmap[index] = seatBitmap;
	}
}
