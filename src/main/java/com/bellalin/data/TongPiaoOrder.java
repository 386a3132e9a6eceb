/*
 * Adds the order number, pay code and total price to the inherited result code and message. One
 * object therefore holds both the outcome of an order call and the order's data.
 */
package com.bellalin.data;

/**
 * Reply of a general-ticket order (orderTongPiao); payCode is the UnionPay code of the order.
 */
public class TongPiaoOrder extends Result {
	private String orderId12580;
	private String payCode;
	private String totalPrice;

	public String getOrderId12580() {
		return orderId12580;
	}

	public void setOrderId12580(String orderId12580) {
		this.orderId12580 = orderId12580;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
