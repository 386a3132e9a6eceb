/*
 * Pairs an integer task code with a map of string parameters; the constants name the available
 * codes.
 */
package com.bellalin.util;

import java.util.HashMap;

public class Task {
	
	public static final int TASK_GET_HOT_FILM_LIST = 1;
	public static final int TASK_GET_COMING_PRODUCT_LIST = 2;

	public static final int TASK_GET_STORE_LIST_BY_PRODUCT_PINGYIN = 3;
	public static final int TASK_GET_STORE_LIST_BY_AREA_ID = 4;

	public static final int TASK_GET_PRODUCT_ID_BY_STOREID_AND_FILM_OTHER_NAME = 5;

	public static final int TASK_GET_PRODUCT_PRICE_BY_DATE_AND_PRODUCT_ID = 6;

	public static final int TASK_GET_PRODUCT_PRICE_BY_DATE_AND_PRODUCT_ID_2 = 7;

	public static final int TASK_GET_UPCOMING_PRODUCT_BY_CINEMACODE = 8;

	public static final int TASK_GET_SHOWS_SEAT_STATE = 9;
	
	/**
	 * The codes are not declared in numeric order: 15 to 19 sit next to related lower codes, and
	 * each value from 1 to 21 is used exactly once.
	 */
	public static final int TASK_GET_SHOWS_SEAT_STATE_CINEMA = 15;
	
	public static final int TASK_GET_MOVIE_COMMENT_BY_PINYIN_HOT= 10;

	public static final int TASK_GET_MOVIE_COMMENT_BY_PINYIN_NEW = 17;

	public static final int TASK_ADD_MOVIE_COMMENT_BY_PINYIN_HOT = 11;

	public static final int TASK_ADD_MOVIE_COMMENT_BY_PINYIN_NEW = 18;

	public static final int TASK_LOGIN = 12;
	
	public static final int TASK_LOCK_SEAT = 13;
	
	public static final int TASK_LOCK_SEAT_CINEMA = 19;
	
	public static final int TASK_ORDER_CONFIRM = 14;
	
	
	public static final int TASK_LOGIN_CINEMA = 16;
	public static final int TASK_GET_STORE_LIST_BY_COORDINATE = 20;
	public static final int TASK_GET_TONG_PIAO_TICKET_QUERY = 21;
	
	private int id;
	private HashMap<String, String> map;

	/**
	 * The map is stored as passed, so the caller's later changes to it show through getMap.
	 */
	public Task(int task_id, HashMap<String, String> hashMap) {
		this.id = task_id;
		this.map = hashMap;
	}

	public HashMap<String, String> getMap() {
		return map;
	}

	public int getTaskID() {
		return id;
	}

	/**
	 * setTaskID and setMap replace the code or the parameters, so one Task can be reused for
	 * another request.
	 */
	public void setTaskID(int task_id) {
		this.id = task_id;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}
	
	

}
