package com.bellalin.data;

/**
 * Fields are package-private, so code in com.bellalin.data can read and write them directly without
 * the setters. All start null, and money stays a String.
 */
public class OrderResult {
	String errorMessage;
	String orderId12580;
	String money;
	String phoneNum;
	String validCode;
	String orderId;
	String resultCode;

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setOrderId12580(String orderId12580) {
		this.orderId12580 = orderId12580;
	}

	public String getOrderId12580() {
		return orderId12580;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoney() {
		return money;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
