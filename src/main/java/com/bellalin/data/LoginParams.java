/*
 * Reads and writes the login details and an integer login state in the private SharedPreferences
 * file "LoginParams", fetching that file again on each call. Save and change methods write with
 * commit, which finishes before returning; getters fall back to null, empty text or 0 when a key
 * is missing.
 */
package com.bellalin.data;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginParams {
	/**
	 * Holds whichever instance the last call fetched; every method fetches its own before use, so
	 * no call depends on an earlier one.
	 */
	private static SharedPreferences sp;
	/**
	 * Leaves any stored email unchanged, since only the four given keys are written.
	 */
	public static void saveLoginParams(Context con, String userName,
			String password, String userId, String phoneNum) {
		sp = con.getSharedPreferences("LoginParams", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userName", userName);
		edit.putString("password", password);
		edit.putString("userId", userId);
		edit.putString("phoneNum", phoneNum);
		edit.commit();
	}

	public static void saveLoginParams(Context con, String userName,
			String password, String userId, String phoneNum,String email) {
		sp = con.getSharedPreferences("LoginParams", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userName", userName);
		edit.putString("password", password);
		edit.putString("userId", userId);
		edit.putString("phoneNum", phoneNum);
		edit.putString("email", email);
		edit.commit();
	}

	public static String[] getLoginParams(Context con) {
		SharedPreferences sp = con.getSharedPreferences("LoginParams",
				Context.MODE_PRIVATE);
		// Order is userName, password, userId, phoneNum; missing keys come back as null.
		String[] params = { sp.getString("userName", null),
				sp.getString("password", null), sp.getString("userId", null),
				sp.getString("phoneNum", null) };
		return params;
	}

	public static String[] getLoginParams2(Context con) {
		SharedPreferences sp = con.getSharedPreferences("LoginParams",
				Context.MODE_PRIVATE);
		// Adds email as a fifth element and uses "" instead of null for missing keys.
		String[] params = { sp.getString("userName", ""),
				sp.getString("password", ""), sp.getString("userId", ""),
				sp.getString("phoneNum", ""), sp.getString("email", "") };
		return params;
	}

	public static void clearLoginParams(Context con) {
		sp = con.getSharedPreferences("LoginParams", Context.MODE_PRIVATE);
		// Removes loginState too, so getLoginState returns 0 afterwards.
		sp.edit().clear().commit();
	}
	
	public static void changeLoginState(Context con,int state){
		sp = con.getSharedPreferences("LoginParams", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("loginState", state);
		edit.commit();
	}
	
	public static int getLoginState(Context con){
		sp = con.getSharedPreferences("LoginParams", Context.MODE_PRIVATE);
		return sp.getInt("loginState", 0);
	}
	
	public static String getUserId(Context con){
		sp = con.getSharedPreferences("LoginParams", Context.MODE_PRIVATE);
		return sp.getString("userId",null);
	}
	
	public static String getPhoneNum(Context con){
		sp = con.getSharedPreferences("LoginParams", Context.MODE_PRIVATE);
		return sp.getString("phoneNum",null);
	}
}
