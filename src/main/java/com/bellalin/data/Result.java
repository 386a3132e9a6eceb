/*
 * Holds the result code and error message of a reply as private strings. TongPiaoOrder extends it
 * to add order data beside these two fields.
 */
package com.bellalin.data;

/**
 * Result code and message of a reply that carries no records.
 */
public class Result {
	private String resultCode;
	private String errorMsg;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
