package com.bellalin.activity;

import android.app.Activity;

/**
 * 通票页的“地理位置”标签。TongPiaoTab 只在能加载 com.google.android.maps.MapActivity 的系统上加入这一页；
 * 这里没有该地图库，所以它是普通 Activity，没有地图。
 */
public class MapLocationActivity extends Activity {
}
