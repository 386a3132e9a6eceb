/*
 * Holds one order-history record as sixteen String fields with a getter and setter each, plus two
 * constructors. The full constructor copies its arguments in order, and the no-argument one leaves
 * every field null until setters fill it. No value is checked or converted.
 */
package com.bellalin.data;

public class TongPiaoOrderHis {
	private String resultCode;
	private String errorMsg;
	private String servMobile;
	private String ticketId;
	private String ordersTotal;
	private String ticketName;
	private String cityCode;
	private String orderId;
	private String cinemaName;
	/**
	 * ttlPrice, amount and ordersTotal are text; parse them before arithmetic, and note that
	 * Integer.parseInt and Double.parseDouble throw on null or empty values.
	 */
	private String ttlPrice;
	private String payType;
	private String payStatus;
	private String orderId12580;
	/**
	 * PayDate and OrderDate begin with a capital letter. Their setters assign them without this.,
	 * which works because Java names are case-sensitive and the parameters payDate and orderDate
	 * do not shadow them.
	 */
	private String PayDate;
	private String OrderDate;
	private String amount;
	
	public TongPiaoOrderHis(){}
	
	/**
	 * All sixteen parameters are Strings matched by position only, so passing payDate and
	 * orderDate in the wrong order compiles and stores each date in the other's field.
	 */
	public TongPiaoOrderHis(String resultCode,String errorMsg,String servMobile,
			String ticketId,String ordersTotal,String ticketName,
			String cityCode,String orderId,String cinemaName,String ttlPrice,
			String payType,String payStatus,String orderId12580,String payDate,
			String orderDate,String amount){
		this.resultCode = resultCode;
		this.errorMsg = errorMsg;
		this.servMobile = servMobile;
		this.ticketId = ticketId;
		this.ordersTotal = ordersTotal;
		this.ticketName = ticketName;
		this.cityCode = cityCode;
		this.orderId = orderId;
		this.cinemaName = cinemaName;
		this.ttlPrice = ttlPrice;
		this.payType = payType;
		this.payStatus = payStatus;
		this.orderId12580 = orderId12580;
		this.PayDate = payDate;
		this.OrderDate = orderDate;
		this.amount = amount;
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

	public String getServMobile() {
		return servMobile;
	}

	public void setServMobile(String servMobile) {
		this.servMobile = servMobile;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getOrdersTotal() {
		return ordersTotal;
	}

	public void setOrdersTotal(String ordersTotal) {
		this.ordersTotal = ordersTotal;
	}

	public String getTicketName() {
		return ticketName;
	}

	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	public String getTtlPrice() {
		return ttlPrice;
	}

	public void setTtlPrice(String ttlPrice) {
		this.ttlPrice = ttlPrice;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getOrderId12580() {
		return orderId12580;
	}

	public void setOrderId12580(String orderId12580) {
		this.orderId12580 = orderId12580;
	}

	public String getPayDate() {
		return PayDate;
	}

	/**
	 * Writes the capitalised field PayDate directly; renaming the parameter to PayDate would make
	 * this a self-assignment that leaves the field unchanged.
	 */
	public void setPayDate(String payDate) {
		PayDate = payDate;
	}

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
