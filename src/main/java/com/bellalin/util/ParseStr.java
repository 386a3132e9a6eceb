package com.bellalin.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ParseStr {
	
	public static List<String> parse(String str) {
		List<String> list = new ArrayList<String>();
		if (str != null && str.length() > 0) {
			int start = str.indexOf("hotMovielist");
			int end = str.lastIndexOf(";");
			String str1 = str.substring(start, end);
			String[] test = str1.split(";");
			for (int i = 0; i < test.length; i++) {
				String str2;
				if (i == 0) {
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
		String str1 = str.substring(0, 1);
		System.out.println("state:" + str1);
		return str1;
	}

	public static String parseTime(String str) {
		String str1 = str.substring(11, 16);
		System.out.println("time:" + str1);
		return str1;
	}

	public static String parseSellPrice(String str) {
		String str1 = str.substring(7, 13);
		int i = (int) Double.parseDouble(str1);

		System.out.println("sellprice:" + i);
		return i + "";
	}

	public static String parseStandardPrice(String str) {
		String str1 = str.substring(37, 43);
		int i = (int) Double.parseDouble(str1);
		System.out.println("Standardprice:" + i);
		return i + "";

	}

	public static String parsePromotionPrice(String str) {
		String str1 = str.substring(19, 25);
		int i = (int) Double.parseDouble(str1);
		System.out.println("promotionPrice:" + i);
		return i + "";
	}

	public static String parseLimitPrice(String str) {
		String str1 = str.substring(25, 31);
		int i = (int) Double.parseDouble(str1);

		System.out.println("limitPrice:" + i);
		return i + "";
	}

	public static String parseDefinePrice(String str) {
		String str1 = str.substring(31, 37);
		int i = (int) Double.parseDouble(str1);
		System.out.println("definePrice:" + i);
		return i + "";
	}

	public static String parseReferencePrice(String str) {
		String str1 = str.substring(1, 7);
		int i = (int) Double.parseDouble(str1);
		System.out.println("referencePrice:" + i);
		return i + "";
	}

	public static String parseUnit(String str) {
		String str1 = str.substring(0, 16);
		String str2 = str.substring(17);
		String str3 = (str1.replaceFirst("0*", ""))+str2;
		System.out.println("unit:" + str3);
		return str3;
	}
	public static String parsePartnerCode(String str) {
		String str1 = "";
		if (!TextUtils.isEmpty(str)&& str.length() >= 32) {
			try {
				str1=str.substring(0, 32);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			str1 = str1.replaceFirst("0*", "");
		}
		return str1;
	}

	public static String parsePartnerName(String str) {
		String str1 = "";
		if (!TextUtils.isEmpty(str)&& str.length() >= 33) {
			try {
				str1=str.substring(32);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str1;
	}
}
