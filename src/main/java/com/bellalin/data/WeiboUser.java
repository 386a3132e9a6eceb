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
}
