/*
 * Shows a cinema hall's seat map for the chosen showing and sends the user on to login or payment
 * once seats are picked. onCreate binds the views and reads the screen size, and onResume calls
 * init each time the screen returns. init opens a progress dialog, clears the old map and requests
 * seat data through doTask. refresh then parses the reply, builds three scaled seat bitmaps and
 * adds a SeatView and a RowView sized from the largest row and column numbers. Navigation replaces
 * the content of FirstGroupTab.group instead of starting a separate activity.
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
import com.bellalin.util.MD5Util;
import com.bellalin.util.MarqueeText;
import com.bellalin.util.RowView;
import com.bellalin.util.SeatView;
import com.bellalin.util.xml.XMLUtil;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SelectSeatActivity extends BaseActivity implements IWirelessCity {
	/**
	 * 偏移量
	 */
	public static int offsetWidth=2;
	/**
	 * Extra height per row in the row-label strip, so each label row is colWidth + offsetCol = 36
	 * pixels tall, against 30 for a seat row.
	 */
	public static int offsetCol=6;
	/**
	 * 最大行数<br>
	 * 最大列数
	 */
	public static int maxRow=13;
	/**
	 * Initial values only; refresh overwrites both from the parsed seat list before sizing the
	 * views.
	 */
	public static int maxCol=10;
	/**
	 *基中最大的绘制行数<br>
	 *最大的绘制行数
	 */
	private int maxDrawRow;
	/**
	 * 每行的宽度<br>
	 * 每列的宽度
	 */
	public static int rowWidth;
	/**
	 * Both are set to 30 in refresh before loadBitmaps runs, because loadBitmaps uses them as the
	 * bitmap size.
	 */
	public static int colWidth;
	private Button return_btn;
	private Button ok_btn;
	public static TextView seat_location_text;
	public static TextView seat_location_text1;
	public static TextView seat_location_text2;
	public static TextView seat_location_text3;
	public static TextView seat_location_text4;
	private TextView film_order_weekday_text; //星期
	private TextView film_order_time_text;//日期
	private TextView film_order_price_text;//价格
	private TextView seat_screen_text;//座位名称
	private MarqueeText tv_film_name;//电影名
	public static LinearLayout row_layout;
	public static RelativeLayout seat_layout;

	/**
	 * Indexed 0 unavailable, 1 available, 2 selected, filled by loadBitmaps and handed to each new
	 * SeatView.
	 */
	Bitmap bitmap[]=new Bitmap[3];//座位图像缓存
	
	private SoapObject obj1;
	private SoapObject obj2;
	
	//座位图像的宽度与高度
	int imgWidth,imgHeigth;
	//屏幕的宽度   高度
	int scrWidth,scrHeight;
	
	/**
	 * Static, so it outlives this instance and is replaced on every refresh.
	 */
	public static List<CinemaSeat> seatList;
	private ProgressDialog pd;
	private DisplayMetrics dm;
	
	public static RowView rowView;
	private String partnerCode,cinemaCode,date,priceUnit,selectedDate;
	private FilmDisplayList filmDisplayList;
	//没使用
	private int position=-1;
	
	//加载条
	private View progress;
	public static int seatflag=0;
	private int loginState = 0;
	
	/**
	 * Sent as the "where" extra to SelectSeatActivity's payment step.
	 */
	private String where = "FirstGroupTab.SelectSeatActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectseat);
		return_btn = (Button)findViewById(R.id.return_btn);
		// Back navigation swaps the group's content to CinemaTab, the same path onKeyDown takes
		// for the back key.
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectSeatActivity.this, CinemaTab.class);
				Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("CinemaTab", intent);
				View view = w.getDecorView();
				FirstGroupTab.group.setContentView(view);	
			}
		});
		ok_btn = (Button)findViewById(R.id.ok_btn);
		progress = findViewById(R.id.progress);
		tv_film_name = (MarqueeText)findViewById(R.id.tv_film_name);
		
		/**
		 * 选择座位
		 */
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks SeatView's own seatList, not this class's, so an empty selection shows
				// the prompt below.
				if(SeatView.seatList.size()>0){
					loginState = LoginParams.getLoginState(SelectSeatActivity.this);
					// A login state other than 0 or 1 matches neither branch, and the click does
					// nothing.
					if (loginState == 0) {//需要注册或登录，且是首次时进入
						Intent intent =new Intent();
						//判断是 登录页面还是 登陆后页面 标志 
						UserLoginActivity.loginFlag = 0;
						intent.setClass(SelectSeatActivity.this, UserLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("whereFrom", "SelectSeatActivity");//来源
						Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("UserLoginActivity", intent);
						View v1 =w.getDecorView();
						FirstGroupTab.group.setContentView(v1);
					} else if (loginState == 1) {//已登录状态
						Intent intent = new Intent();
						intent.setClass(SelectSeatActivity.this, SelectPayOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						intent.putExtra("where", where);
						Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("SelectPayOrderActivity", intent);
						View view = w.getDecorView();
						FirstGroupTab.group.setContentView(view);	
					}
				}else{
					// Dialogs use the parent activity as their context, because this activity's
					// window is embedded in the group.
					AlertDialog.Builder builder = new AlertDialog.Builder(SelectSeatActivity.this.getParent());
					builder.setTitle("提示");
					builder.setMessage("请先选择座位！");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.create();
					builder.show();
				}
			
			}
		});
		
		film_order_weekday_text = (TextView)findViewById(R.id.film_order_weekday_text);
		film_order_time_text = (TextView)findViewById(R.id.film_order_time_text);
		film_order_price_text = (TextView)findViewById(R.id.film_order_price_text);
		
		seat_location_text = (TextView)findViewById(R.id.seat_location_text);
		seat_location_text1 = (TextView)findViewById(R.id.seat_location_text1);
		seat_location_text2 = (TextView)findViewById(R.id.seat_location_text2);
		seat_location_text3 = (TextView)findViewById(R.id.seat_location_text3);
		seat_location_text4 = (TextView)findViewById(R.id.seat_location_text4);
		seat_screen_text = (TextView)findViewById(R.id.seat_screen_text);
		row_layout = (LinearLayout)findViewById(R.id.row_layout);
		seat_layout = (RelativeLayout)findViewById(R.id.seat_layout);
		
		// Screen width and height are read once here; init later sizes a layout from them.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//窗口的宽度
		scrWidth=dm.widthPixels;
		//窗口高度
		scrHeight=dm.heightPixels;
		
	}
	
	/**
	 * 向网络请求座位数据
	 */
	@Override
	public void init() {
		LinearLayout.LayoutParams title_layout_params = 
			new LinearLayout.LayoutParams(scrWidth-37,scrHeight/2);
		
		// The dialog is created once and reused, so repeated init calls from onResume only show it
		// again.
		if(pd==null){
			pd =new ProgressDialog(this.getParent());
		}
		pd.setTitle("请稍候…");
		pd.setMessage("加载座位中…");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The old map is removed before the request so stale seats never stay visible while
		// loading.
		seat_layout.removeAllViews();
		row_layout.removeAllViews();
		
		HashMap<String,String> map=new HashMap<String, String>();
		
		// Request values come from static state left by the earlier ordering screens, so those
		// screens must have filled it first.
		partnerCode = OrderBuyTicketActivity.store.getPartnerCode();
		cinemaCode = OrderBuyTicketActivity.store.getFax();
		priceUnit = FilmOrderListActivity.filmDisplayList.getPriceUnit();
		date = FilmOrderListActivity.date;
		
		seat_location_text.setText("");
		seat_location_text1.setText("");
		seat_location_text2.setText("");
		seat_location_text3.setText("");
		seat_location_text4.setText("");

		//向网络请求数据
		map.put("partnerCode", partnerCode);
		map.put("cinemaCode", cinemaCode);
		map.put("priceUnit", priceUnit);
		map.put("date", date);
		// The check code is the MD5 of the lowercased partner code followed by cinema code, price
		// unit, date and a fixed suffix; changing this order changes the hash.
		String verifyInfoSrc = partnerCode.toLowerCase()+cinemaCode+priceUnit+date+"YOUR_VERIFY_SALT";

		//效验码
		String verifyInfo = MD5Util.Md5(verifyInfoSrc);

		// The request travels as an ordered array; its result comes back through refresh, which
		// dismisses the dialog opened above.
		Object[] params = {
				"http://remoteservice.wificity.film.ticketing.example",
				"getShowsSeatState",
				"YOUR_USERNAME",
				"YOUR_PASSWORD",
				partnerCode,
				cinemaCode,
				priceUnit,
				date,
				verifyInfo,
				"http://203.0.113.19:9080/FilmChannelWeb/services/FilmWifiCity"
				};
		doTask(this.getParent(), this, false, params);	
	}
	/**
	 * 刷新界面
	 */
	@Override
	public void refresh(SoapObject obj) {
		// Depends on init having created pd; refresh is not valid before init.
		pd.dismiss();
		if (obj != null) {
			//如果当前加载了座位则先清空
			if (seatList != null){
				// Clearing empties the previous list object itself, so any view still holding it
				// sees no seats.
				seatList.clear();	
			}
			// Property 0 of the reply carries the XML that XMLUtil turns into seats.
			seatList = XMLUtil.readXML(obj.getProperty(0).toString());

			imgWidth = imgHeigth=30;
			
			//每行的宽度 每列的宽度
			rowWidth=30;
			colWidth=30;
			
			//设置图片缓存
			Resources resurce=getResources();
			loadBitmaps(resurce, R.drawable.seat_unavail, 0);
			loadBitmaps(resurce, R.drawable.seat_avail, 1);
			loadBitmaps(resurce, R.drawable.seat_select, 2);
			if(seatList!=null){
				if(seatList.size()>0){
					//获取最大的列行数
					maxRow = Integer.parseInt(seatList.get(seatList.size()-1).getGraphRow());	
					maxCol = Integer.parseInt(seatList.get(seatList.size()-1).getGraphCol());
					//取得最大的列数
					for(CinemaSeat cs:seatList){
						if(maxCol<Integer.parseInt(cs.getGraphCol()))
						maxCol = Integer.parseInt(cs.getGraphCol());
					}
				
					//如果行数小于12,默认为12行
					LinearLayout.LayoutParams param_seat,param_row;
					// Fewer than 12 rows still reserve 12: with maxRow 8 the seat area is 30*12 =
					// 360 pixels tall and the label strip 36*12 = 432. With maxRow 15 they are 450
					// and 540. Width is maxCol*30, e.g. 600 for 20 columns.
					if(maxRow<12){

						param_seat = 
							new LinearLayout.LayoutParams(maxCol*rowWidth,colWidth*12);
						
						param_row =
							new LinearLayout.LayoutParams(37,(colWidth+offsetCol)*12);
				
					}else{
						param_seat = 
							new LinearLayout.LayoutParams(maxCol*rowWidth,maxRow*colWidth);
						
						param_row =
								new LinearLayout.LayoutParams(37,maxRow*(colWidth+offsetCol));
						
					}
					SeatView view = new SeatView(this,bitmap);
					
					rowView = new RowView(this,seatList);

					// Views are cleared again right before adding, so only one seat map and one
					// row strip are ever attached.
					seat_layout.removeAllViews();
					row_layout.removeAllViews();
					
					seat_layout.addView(view,param_seat);
					row_layout.addView(rowView,param_row);
					
				}else{
					// An empty list, a null parse result or a null reply each show the same
					// no-seat dialog.
					showDialog();
				}
			}else{
				showDialog();
			}
		
		} else {
			showDialog();
		}

		
	}
	
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
		builder.setTitle("提示");
		builder.setMessage("没有座位信息！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled=false;
		// Only the back key is consumed; other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, CinemaTab.class);
			Window w = FirstGroupTab.group.getLocalActivityManager().startActivity("CinemaTab", intent);
			View view = w.getDecorView();
			FirstGroupTab.group.setContentView(view);
			handled=true;
		}else{
			handled=super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	@Override
	protected void onDestroy() {
		// Unregisters this activity from MainService by its full class name before normal
		// teardown.
		MainService.removeActivityByName("com.bellalin.activity.SelectSeatActivity");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		//如果程序没执行完成 则提前将其结束
		try {
			// Stops any pending MainService work when the screen leaves, so a late reply cannot
			// reach a paused screen.
			MainService.interrupt();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	
	@Override
	protected void onResume() {
		// init runs on every resume, so returning from login or payment reloads the seat map; the
		// texts below need filmDisplayList, FirstActivity.hotFilm and the selected store to be set
		// already.
		init();
		selectedDate = FilmOrderListActivity.selectedDate;
		filmDisplayList = FilmOrderListActivity.filmDisplayList;
		film_order_weekday_text.setText(selectedDate);
		film_order_time_text.setText(filmDisplayList.getTime());
		film_order_price_text.setText("￥"+filmDisplayList.getPrice());
		tv_film_name.setText(FirstActivity.hotFilm.getFilmName());
		// The screen label is set only when a store is selected, and then from the first one.
		if(OrderBuyTicketActivity.selectedStores.size()>0){
			seat_screen_text.setText(OrderBuyTicketActivity.selectedStores.get(0).getStoreName()
					+ filmDisplayList.getUnit() + "银幕");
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
	 * 将座位图片绘制成 rowWidth x colWidth 大小的位图, 存入bitmap[index]<BR>
	 * 0:不可选座位 1:可选座位 2:已选座位
	 */
	protected void loadBitmaps(Resources resources,int resId,int index){
		Drawable drawable=resources.getDrawable(resId);
		// The drawable is scaled into a rowWidth by colWidth ARGB bitmap, 30 by 30 here, so
		// SeatView can draw each seat without rescaling.
		Bitmap bitmap=Bitmap.createBitmap(rowWidth, colWidth,
				Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bitmap);
		drawable.setBounds(0, 0,0 + rowWidth,0 + colWidth);
		drawable.draw(canvas);
		SelectSeatActivity.this.bitmap[index]=bitmap;
	}
}
