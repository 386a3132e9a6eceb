/*
 * Pulls fields out of server strings by fixed positions. parse splits a semicolon-separated list
 * that follows a marker; each other method cuts one fixed character range and, for prices,
 * truncates it to a whole number. Every offset is hard-coded, so inputs must match the expected
 * layout exactly or substring throws.
 */
package com.bellalin.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ParseStr {
	
	public static List<String> parse(String str) {
		List<String> list = new ArrayList<String>();
		if (str != null && str.length() > 0) {
			// The input must contain the marker and a later semicolon; the list runs from the
			// marker up to the last semicolon, so any text after that semicolon is dropped.
			int start = str.indexOf("hotMovielist");
			int end = str.lastIndexOf(";");
			String str1 = str.substring(start, end);
			String[] test = str1.split(";");
			for (int i = 0; i < test.length; i++) {
				String str2;
				if (i == 0) {
					// The first piece loses 7 leading characters and every later piece loses 8.
					str2 = test[i].substring(7);
				} else {
					str2 = test[i].substring(8);
				}
				int index = str2.length();// split 已去掉分号，取到末尾
				String str3 = str2.substring(0, index);
				list.add(str3);
			}
			return list;
		} else {
			return list;
		}

	}

	public static String parseState(String str) {
		String state = str.substring(0, 1);
		System.out.println("state:" + state);
		return state;
	}

	public static String parseTime(String str) {
		String time = str.substring(11, 16);
		System.out.println("time:" + time);
		return time;
	}

	public static String parseSellPrice(String str) {
		String priceText = str.substring(7, 13);
		// Parsing as a double and then casting truncates toward zero, so "012.50" yields 12.
		int price = (int) Double.parseDouble(priceText);

		System.out.println("sellprice:" + price);
		return price + "";
	}

	public static String parseStandardPrice(String str) {
		String priceText = str.substring(37, 43);
		int price = (int) Double.parseDouble(priceText);
		System.out.println("Standardprice:" + price);
		return price + "";

	}

	public static String parsePromotionPrice(String str) {
		String priceText = str.substring(19, 25);
		int price = (int) Double.parseDouble(priceText);
		System.out.println("promotionPrice:" + price);
		return price + "";
	}

	public static String parseLimitPrice(String str) {
		String priceText = str.substring(25, 31);
		int price = (int) Double.parseDouble(priceText);

		System.out.println("limitPrice:" + price);
		return price + "";
	}

	public static String parseDefinePrice(String str) {
		String priceText = str.substring(31, 37);
		int price = (int) Double.parseDouble(priceText);
		System.out.println("definePrice:" + price);
		return price + "";
	}

	public static String parseReferencePrice(String str) {
		String priceText = str.substring(1, 7);
		int price = (int) Double.parseDouble(priceText);
		System.out.println("referencePrice:" + price);
		return price + "";
	}

	public static String parseUnit(String str) {
		String head = str.substring(0, 16);
		String rest = str.substring(17);
		// replaceFirst("0*") strips only the leading zeros of the first 16 characters, and the
		// character at index 16 is skipped; for example, "0000000000000123" + "-" + "AB" gives
		// "123AB".
		String unit = (head.replaceFirst("0*", ""))+rest;
		System.out.println("unit:" + unit);
		return unit;
	}
	public static String parsePartnerCode(String str) {
		String partnerCode = "";
		if (!TextUtils.isEmpty(str)&& str.length() >= 32) {
			try {
				partnerCode=str.substring(0, 32);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// An empty string or one shorter than 32 characters leaves the code empty; otherwise
			// its leading zeros are removed.
			partnerCode = partnerCode.replaceFirst("0*", "");
		}
		return partnerCode;
	}

	public static String parsePartnerName(String str) {
		String partnerName = "";
		// Requiring 33 characters ensures the name after the 32-character code is not empty.
		if (!TextUtils.isEmpty(str)&& str.length() >= 33) {
			try {
				partnerName=str.substring(32);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return partnerName;
	}
}
