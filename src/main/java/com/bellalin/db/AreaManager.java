/*
 * Keeps one process-wide manager that fetches the city list from the web service once, caches it
 * and hands it out, and also reads the device's last known position. The first sharedInstance call
 * creates the manager and starts a background fetch. Because getAreas is synchronized, a later
 * caller waits for that fetch instead of starting a second one. A failed fetch leaves the list
 * null, so the next getAreas call tries again.
 */
package com.bellalin.db;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bellalin.data.Area;
import com.bellalin.net.SoapConnection;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * 城市（地区）管理：服务器的城市列表在本次运行中只取一次；当前位置取定位服务最后一次的位置
 */
public class AreaManager {
	private static final String NAME_SPACE = "http://webservice.com";
	private static final String URL = "http://203.0.113.10:9080/HotFilm/services/HotFilmService";

	private static AreaManager instance;
	private Context context;
	private ArrayList<Area> areas;

	private AreaManager(Context context) {
		this.context = context;
	}

	public static synchronized AreaManager sharedInstance(Context con) {
		if (instance == null) {
			instance = new AreaManager(con.getApplicationContext());
			// 后台先取城市列表，界面线程上的 getAreas() 不再访问网络
			new Thread() {
				public void run() {
					instance.getAreas();
				}
			}.start();
		}
		// Replaced on every call with the application context, which outlives any single activity.
		instance.context = con.getApplicationContext();
		return instance;
	}

	/**
	 * @return 全部城市，取不到时为 null
	 */
	public synchronized ArrayList<Area> getAreas() {
		if (areas == null) {
			SoapObject result = SoapConnection.getArea(NAME_SPACE, "getArea", 0, URL);
			if (result != null) {
				// The reply's first property holds one child per city, each read for its id and
				// cityName. The list is assigned only after every child has been read, so a
				// partial list is never kept.
				SoapObject out = (SoapObject) result.getProperty(0);
				ArrayList<Area> list = new ArrayList<Area>();
				for (int i = 0; i < out.getPropertyCount(); i++) {
					SoapObject o = (SoapObject) out.getProperty(i);
					Area area = new Area();
					area.setId(o.getProperty("id").toString());
					area.setCityName(o.getProperty("cityName").toString());
					list.add(area);
				}
				areas = list;
			}
		}
		return areas;
	}

	public double getCurrentLatitude() {
		Location location = getLocation();
		// Zero stands for no known position, e.g. when neither GPS nor the network provider has a
		// fix yet.
		return location != null ? location.getLatitude() : 0;
	}

	public double getCurrentLongitude() {
		Location location = getLocation();
		return location != null ? location.getLongitude() : 0;
	}

	private Location getLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			// GPS is tried first and the network provider is the fallback. Any exception, such as
			// a missing location permission, leaves the result null.
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return location;
	}
}
