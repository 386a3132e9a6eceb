// A stand-in for the Sina Weibo SDK's entry class: only the member the app calls (getInstance).
package com.weibo.net;

public class Weibo {
	private static Weibo instance;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}
}
