/*
 * Holds one ticket order as private strings, with a setter for every field but getters only for
 * status, film, cinema, hall, seats and order time. No value is parsed or checked, so a field that
 * is never set stays null. Money and ticket counts must be converted by whoever needs them as
 * numbers.
 */
package com.bellalin.data;

/**
 * One ticket order of the order history, one per Order element; every value is kept as text.
 */
public class MyOrder {
	/**
	 * Stored per order, so each order built from one reply keeps its own copy of the code and
	 * message it was given.
	 */
	private String resultCode;
	private String errorMsg;
	private String orderStatus;
	private String orderChannel;
	private String orderId;
	/**
	 * A second order number kept beside orderId; the two are set separately and neither is derived
	 * from the other.
	 */
	private String orderId12580;
	private String filmName;
	private String cinemaCode;
	private String cinemaName;
	private String showDate;
	private String showTime;
	private String seats;
	private String orderTime;
	/**
	 * Kept as text, e.g. "35.00", so adding up order totals needs parsing first.
	 */
	private String money;
	private String ticketCount;
	/**
	 * freeTicketCount is a separate value from ticketCount; nothing here subtracts or compares the
	 * two.
	 */
	private String freeTicketCount;
	private String orderDsc;
	private String validCode;
	private String hallName;

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderChannel(String orderChannel) {
		this.orderChannel = orderChannel;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderId12580(String orderId12580) {
		this.orderId12580 = orderId12580;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public void setCinemaCode(String cinemaCode) {
		this.cinemaCode = cinemaCode;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getSeats() {
		return seats;
	}

	public void setSeats(String seats) {
		this.seats = seats;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}

	public void setFreeTicketCount(String freeTicketCount) {
		this.freeTicketCount = freeTicketCount;
	}

	public void setOrderDsc(String orderDsc) {
		this.orderDsc = orderDsc;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public String getHallName() {
		return hallName;
	}

	public void setHallName(String hallName) {
		this.hallName = hallName;
	}
}
