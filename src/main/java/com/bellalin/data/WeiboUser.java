/*
 * Stores and reads one token string in the private shared-preferences file "WeiboUser" under the
 * key "token".
 */
package com.bellalin.data;

import android.content.Context;

/**
 * The Sina Weibo access token saved by the Weibo sign-in.
 */
public class WeiboUser {

	/**
	 * Null until the user has authorised Weibo.
	 */
	public static String getWeiboToken(Context con) {
		return con.getSharedPreferences("WeiboUser", Context.MODE_PRIVATE)
				.getString("token", null);
	}

	/**
	 * Kept by the Weibo sign-in once the user has authorised.
	 */
	public static void saveWeiboToken(Context con, String token) {
		// commit writes the value before it returns. The file name and key must match those in
		// getWeiboToken, or the saved token is never found.
		con.getSharedPreferences("WeiboUser", Context.MODE_PRIVATE).edit()
				.putString("token", token).commit();
	}
}
