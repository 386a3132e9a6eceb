/*
 * Static helpers around the private "Config" SharedPreferences, plus fixed image folders, screen
 * size and SD card paths. Two sets of city values are kept: the ones derived from the position and
 * the ones the user chose. Pages such as SecondActivity compare getAreaId with a cached copy to
 * decide whether to reload. Every write commits before returning.
 */
package com.bellalin.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * Settings kept in the "Config" preferences, the image folders of the HotFilm service and the
 * screen size.
 */
public class Config {
	private static final String IMG_URL_PREFIX = "http://203.0.113.10:9080/HotFilm/upload/";

	private static SharedPreferences getSp(Context con) {
		return con.getSharedPreferences("Config", Context.MODE_PRIVATE);
	}

	private static void putString(Context con, String key, String value) {
		// commit blocks until the value is stored, so a getter called right after sees the new
		// value.
		getSp(con).edit().putString(key, value).commit();
	}

	/**
	 * The city the position lies in. It is kept apart from getLocationCity, the city the user
	 * last switched to, so that a new position can still offer the switch.
	 */
	public static void saveLocationCityName(Context con, String cityName) {
		putString(con, "locationCityName", cityName);
	}

	public static String getLocationCityName(Context con) {
		return getSp(con).getString("locationCityName", "");
	}

	public static void saveLocationAreaId(Context con, String areaId) {
		putString(con, "locationAreaId", areaId);
	}

	// 未匹配到城市时为默认地区 56
	public static String getLocationAreaId(Context con) {
		return getSp(con).getString("locationAreaId", "56");
	}

	public static void saveLocationCity(Context con, String city) {
		putString(con, "locationCity", city);
	}

	// 从未切换过城市时为 ""
	public static String getLocationCity(Context con) {
		return getSp(con).getString("locationCity", "");
	}

	public static void saveAreaId(Context con, String areaId) {
		putString(con, "areaId", areaId);
	}

	// 从未切换过城市时为默认地区 56
	public static String getAreaId(Context con) {
		return getSp(con).getString("areaId", "56");
	}

	/**
	 * Each prefix only joins the upload root with a folder name ending in "/", ready for a file
	 * name to be appended.
	 */
	public static String getHotFilmImgUrlPrefix(Context con) {
		return IMG_URL_PREFIX + "HotFilmImg/";
	}

	public static String getUpComingFilmImgUrlPrefix(Context con) {
		return IMG_URL_PREFIX + "UpComingFilmImg/";
	}

	public static String getPosterImgUrlPrefix(Context con) {
		return IMG_URL_PREFIX + "PosterImg/";
	}

	public static int getScrWidth(Context con) {
		// Pixel sizes from the display metrics, which follow the current orientation.
		return con.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScrHeight(Context con) {
		return con.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The app's folder on the SD card, relative to getSDPATH.
	 */
	public static String getPath(Context con) {
		return "WirelessCity/";
	}

	public static String getSDPATH(Context con) {
		// Ends with "/", so getPath can be appended directly to form the app's folder.
		return Environment.getExternalStorageDirectory() + "/";
	}
}
