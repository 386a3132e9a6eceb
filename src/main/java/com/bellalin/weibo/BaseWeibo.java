/*
 * Calls the Sina Weibo v2 REST API through HttpURLConnection. Each public method builds a
 * form-encoded query or body from its arguments and the access_token that WeiboUser keeps; request
 * sends it and parses the JSON reply. authorize fetches a token and stores it with
 * WeiboUser.saveWeiboToken, and the other calls read it again on every call. Every call blocks
 * until a reply or a timeout.
 */
package com.bellalin.weibo;

import android.content.Context;
import android.util.Log;

import com.bellalin.data.WeiboUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博接口(v2 REST)的封装：话题搜索、转发、评论，以及授权取得access_token
 */
public class BaseWeibo {

	private static final String TAG = "BaseWeibo";
	private static final String SERVER = "http://api.weibo.com/2/";
	private static final String OAUTH_SERVER = "http://api.weibo.com/oauth2/";

	private Context context;

	/**
	 * Activities build this in field initialisers, before they have a base context, so it only
	 * keeps the reference.
	 */
	public BaseWeibo(Context context) {
		this.context = context;
	}

	/**
	 * 按话题搜索微博，失败时返回null
	 */
	public JSONArray getTopics(String appKey, String topic, String count, String page) {
		try {
			String query = "source=" + encode(appKey) + "&q=" + encode(topic)
					+ "&count=" + encode(count) + "&page=" + encode(page);
			// Search works without a token, so the parameter is added only when one has been
			// saved.
			String token = WeiboUser.getWeiboToken(context);
			if (token != null) {
				query += "&access_token=" + encode(token);
			}
			JSONObject result = request("GET", SERVER + "search/topics.json?" + query, null);
			// A reply without statuses throws JSONException, which ends, like network errors, in a
			// logged null.
			return result.getJSONArray("statuses");
		} catch (Exception e) {
			Log.e(TAG, "话题搜索失败", e);
			return null;
		}
	}

	/**
	 * 转发一条微博，isComment为"1"时同时评论给原作者
	 */
	public JSONObject repost(String appKey, String id, String text, String isComment)
			throws IOException, JSONException {
		// Unlike getTopics, this throws its failures to the caller. A missing token is sent as an
		// empty access_token.
		return request("POST", SERVER + "statuses/repost.json", "source=" + encode(appKey)
				+ "&access_token=" + encode(WeiboUser.getWeiboToken(context))
				+ "&id=" + encode(id) + "&status=" + encode(text)
				+ "&is_comment=" + encode(isComment));
	}

	/**
	 * 评论一条微博，commentOri为"1"时同时评论给原微博
	 */
	public JSONObject create(String appKey, String comment, String id, String commentOri)
			throws IOException, JSONException {
		return request("POST", SERVER + "comments/create.json", "source=" + encode(appKey)
				+ "&access_token=" + encode(WeiboUser.getWeiboToken(context))
				+ "&comment=" + encode(comment) + "&id=" + encode(id)
				+ "&comment_ori=" + encode(commentOri));
	}

	/**
	 * 授权：取得access_token并保存
	 */
	public String authorize(String appKey) throws IOException, JSONException {
		// Only client_id is posted. A reply without access_token throws in getString, so nothing
		// is saved then.
		JSONObject result = request("POST", OAUTH_SERVER + "access_token",
				"client_id=" + encode(appKey));
		String token = result.getString("access_token");
		WeiboUser.saveWeiboToken(context, token);
		return token;
	}

	private static String encode(String value) throws IOException {
		// A null value becomes an empty parameter rather than failing.
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	/**
	 * Sends the request and parses the JSON reply; an HTTP error status throws with the reply's
	 * error text.
	 */
	private JSONObject request(String method, String url, String body)
			throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connect and read each get 15 seconds, so a request can block about 30 seconds before
			// an exception.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method);
			// Only POST calls pass a body; GET carries its parameters in the URL.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// Statuses of 400 and above carry their text on the error stream.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String reply = "";
			// getErrorStream can give null, in which case the reply stays empty.
			if (in != null) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				in.close();
				reply = buf.toString("UTF-8");
			}
			if (code >= 400) {
				throw new IOException("HTTP " + code + ": " + reply);
			}
			// An empty or non-JSON reply throws JSONException here.
			return new JSONObject(reply);
		} finally {
			// Disconnecting in finally releases the connection on success and on every exception.
			conn.disconnect();
		}
	}
}
