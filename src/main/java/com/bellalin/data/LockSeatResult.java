/*
 * Carries the result of a seat-lock request as seventeen String fields, with a getter and setter
 * for each and no logic of its own. It can be filled in one step through the full constructor, or
 * field by field after the no-argument one. Nothing checks or converts any value, so callers
 * decide what a null or empty code means.
 */
package com.bellalin.data;

public class LockSeatResult {
	private String resultCode;
	private String errorMsg;
	private String orderId12580;
	private String partnerCode;
	private String unionPayCode;
	private String cinemaCode;
	private String showCode;
	private String lockSerialNo;
	/**
	 * Amounts are kept as text, so arithmetic needs parsing first; Double.parseDouble throws on
	 * null or empty text, and compared as strings "10.5" sorts before "9".
	 */
	private String money;
	private String recvMobile;
	private String lockType;
	private String lockSeat;
	private String seatCode;
	/**
	 * Row and column are strings too: sorted as text, "10" comes before "9", so parse them to int
	 * before ordering seats.
	 */
	private String seatRow;
	private String seatCol;
	private String seatAreaCode;
	private String sellPrice;
	
	/**
	 * Leaves every field null until a setter runs.
	 */
	public LockSeatResult(){}
	
	/**
	 * Arguments are assigned strictly by position and all share the type String, so swapping two
	 * of them, say seatRow and seatCol, compiles and stores each in the other's field. Every value
	 * is stored as given, null included.
	 */
	public LockSeatResult(String resultCode,String errorMsg,String orderId12580,String partnerCode,String unionPayCode,
			String cinemaCode,String showCode,String lockSerialNo,String money,String recvMobile,String lockType,
			String lockSeat,String seatCode,String seatRow,String seatCol,String seatAreaCode,String sellPrice){
		this.resultCode = resultCode;
		this.errorMsg = errorMsg;
		this.orderId12580 = orderId12580;
		this.partnerCode = partnerCode;
		this.unionPayCode = unionPayCode;
		this.cinemaCode = cinemaCode;
		this.showCode = showCode;
		this.lockSerialNo = lockSerialNo;
		this.money = money;
		this.recvMobile = recvMobile;
		this.lockType = lockType;
		this.lockSeat = lockSeat;
		this.seatCode = seatCode;
		this.seatRow = seatRow;
		this.seatCol = seatCol;
		this.seatAreaCode = seatAreaCode;
		this.sellPrice = sellPrice;
	}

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

	public String getOrderId12580() {
		return orderId12580;
	}

	public void setOrderId12580(String orderId12580) {
		this.orderId12580 = orderId12580;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getUnionPayCode() {
		return unionPayCode;
	}

	public void setUnionPayCode(String unionPayCode) {
		this.unionPayCode = unionPayCode;
	}

	public String getCinemaCode() {
		return cinemaCode;
	}

	public void setCinemaCode(String cinemaCode) {
		this.cinemaCode = cinemaCode;
	}

	public String getShowCode() {
		return showCode;
	}

	public void setShowCode(String showCode) {
		this.showCode = showCode;
	}

	public String getLockSerialNo() {
		return lockSerialNo;
	}

	public void setLockSerialNo(String lockSerialNo) {
		this.lockSerialNo = lockSerialNo;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRecvMobile() {
		return recvMobile;
	}

	public void setRecvMobile(String recvMobile) {
		this.recvMobile = recvMobile;
	}

	public String getLockType() {
		return lockType;
	}

	public void setLockType(String lockType) {
		this.lockType = lockType;
	}

	public String getLockSeat() {
		return lockSeat;
	}

	public void setLockSeat(String lockSeat) {
		this.lockSeat = lockSeat;
	}

	public String getSeatCode() {
		return seatCode;
	}

	public void setSeatCode(String seatCode) {
		this.seatCode = seatCode;
	}

	public String getSeatRow() {
		return seatRow;
	}

	public void setSeatRow(String seatRow) {
		this.seatRow = seatRow;
	}

	public String getSeatCol() {
		return seatCol;
	}

	public void setSeatCol(String seatCol) {
		this.seatCol = seatCol;
	}

	public String getSeatAreaCode() {
		return seatAreaCode;
	}

	public void setSeatAreaCode(String seatAreaCode) {
		this.seatAreaCode = seatAreaCode;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}
	
}
