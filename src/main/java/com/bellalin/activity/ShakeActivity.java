/*
 * Turns a strong shake into a store search by coordinate. While resumed, the activity listens to
 * the accelerometer. A reading above 17 on any axis calls init, which queues a Task with fixed
 * coordinate, radius, start and size values on MainService, then vibrates and plays a sound.
 * refresh opens the sliding drawer when the reply's first nested property is "1". The drawer holds
 * a grid of four fixed entries built from parallel arrays, and its open and close listeners toggle
 * the shake image and text and swap the handle icon.
 */
package com.bellalin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.bellalin.impl.IWirelessCity;
import com.bellalin.service.MainService;
import com.bellalin.util.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ShakeActivity extends Activity implements IWirelessCity,
		SensorEventListener {
	private ImageView handle_img;

	private GridView gv;

	private SlidingDrawer sd;

	private ImageView shake_img;

	private TextView searching_text;

	private SoapObject out;

	private SoapObject obj2;

	private double option_x = 23.135624;

	private double option_y = 113.265953;

	private MediaPlayer mp;

	/**
	 * icons, items and distance are parallel arrays read by the same index. items and distance
	 * must be at least as long as icons.
	 */
	private int[] icons = { R.drawable.discount, R.drawable.discount,
			R.drawable.discount, R.drawable.discount };

	private String[] items = { "杰克薯仔", "72街", "渔民新村", "闲庭信步" };

	private String[] distance = { "1000米以内", "900米以内", "800米以内", "700米以内" };

	/**
	 * Builds one map per icon index, keyed col1 to col3 to match the SimpleAdapter's from-array.
	 * Index 0 gives the discount drawable id, the first name and "1000米以内".
	 */
	public List<? extends Map<String, ?>> generateDataList() {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> temp = null;
		int icon_length = icons.length;
		for (int i = 0; i < icon_length; i++) {
			temp = new HashMap<String, Object>();
			temp.put("col1", icons[i]);
			temp.put("col2", items[i]);
			temp.put("col3", distance[i]);
			data.add(temp);
		}
		return data;
	}

	// 加速传感器
	private SensorManager sensorManager = null;

	// 振动器
	private Vibrator vibrator = null;

	private String coordinate = "23.135624,113.265953";
	private int radius = 10000;// 半径
	private int start = 0;
	private int size = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake);
		// Registered with MainService here and removed by name in onDestroy.
		MainService.addActivity(this);

		// 获取服务对象
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// 加载铃声
		mp = MediaPlayer.create(ShakeActivity.this, R.raw.shake_sound_male);
		this.gv = (GridView) findViewById(R.id.myContent1);
		this.sd = (SlidingDrawer) findViewById(R.id.drawer1);
		this.handle_img = (ImageView) findViewById(R.id.myImage1);
		this.shake_img=(ImageView)findViewById(R.id.shake_img);
		this.searching_text=(TextView)findViewById(R.id.searching_text);

		SimpleAdapter sa = new SimpleAdapter(this, generateDataList(),
				R.layout.discount_row, new String[] { "col1", "col2", "col3" },
				new int[] { R.id.discount_img, R.id.discount_name_text,
						R.id.discount_distance_text });
		gv.setAdapter(sa);
		// The clicked position is not used, so every grid item opens the same
		// DiscountDetailActivity, started under the id "ShakeActivity" in CenterGroupTab.group.
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent i = new Intent(ShakeActivity.this,
						DiscountDetailActivity.class);
				Window window = CenterGroupTab.group.getLocalActivityManager()
						.startActivity("ShakeActivity", i);
				View view = window.getDecorView();
				CenterGroupTab.group.setContentView(view);
			}
		});

		sd.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			public void onDrawerOpened() {
				shake_img.setVisibility(View.GONE);
				searching_text.setVisibility(View.GONE);
				handle_img.setImageResource(R.drawable.close);
			}
		});
		sd.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			public void onDrawerClosed() {
				shake_img.setVisibility(View.VISIBLE);
				searching_text.setVisibility(View.VISIBLE);
				handle_img.setImageResource(R.drawable.open);
			}
		});
		
	}

	@Override
	public void init() {
		// All four values are sent as strings, so radius 10000 becomes "10000". Each call queues a
		// new Task.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("coordinate", coordinate);
		map.put("radius", Integer.toString(radius));
		map.put("start", Integer.toString(start));
		map.put("size", Integer.toString(size));
		Task task = new Task(Task.TASK_GET_STORE_LIST_BY_COORDINATE, map);
		MainService.newTask(task);
	}

	@Override
	public void refresh(SoapObject obj) {
		if (obj != null) {
			// The first property of the reply is cast to a nested SoapObject. Only a first value
			// of exactly "1" opens the drawer; anything else leaves it as it is.
			out = (SoapObject) obj.getProperty(0);
			if (out.getProperty(0).toString().equals("1")) {
				sd.open();
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 你摇一摇手机时执行的内容
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		// At rest, gravity gives about 9.8 on one axis, which stays under the threshold of 17. A
		// reading of (3, 18.2, 9.8) passes on the second axis. Every event that passes calls init
		// again.
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// 方向未变，大小虽然是一样的，但是因为正负，所以是这种判断方式
			if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math
					.abs(values[2]) > 17)) {
				// 执行任务
				init();
				// 震动500毫秒
				vibrator.vibrate(500);
				// An IllegalStateException from the player is caught so the search and vibration
				// still happen.
				try {
					// 设置播放音乐资源
					mp.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onPause() {
		try {
			MainService.interrupt();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		super.onPause();
		// Unregistering after pause stops shake detection while the activity is not in the
		// foreground. onResume registers the listener again.
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The accelerometer is registered at SENSOR_DELAY_NORMAL. This pairs with the unregister
		// call in onPause.
		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);// 加速传感器
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		MainService.removeActivityByName("com.bellalin.activity.ShakeActivity");
		// Releases the player's resources once the activity is destroyed; it is not recreated
		// afterwards.
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}

}
