/*
 * Describes one general ticket offer as package-private strings filled one setter at a time.
 * Nothing is parsed or checked, so every unset field except prf and preferentialType is null.
 * Prices, number ranges, limits and times stay as text, and the raw and Layout forms of each time
 * are independent fields that a filler must set separately.
 */
package com.bellalin.data;

/**
 * One general ticket (ParseSoapObj.getTongPiaoList, TongPiaoContentHandler). prf and
 * preferentialType start as "", since the order screens compare them without a null check; the rest start null.
 */
public class TongPiaoTicket {
	String id;
	String isShow;
	/**
	 * id and ticketId are separate values with separate setters; neither is copied from the other.
	 */
	String ticketId;
	/**
	 * cityCode and cityCodes are two unrelated strings here; nothing splits cityCodes or checks
	 * cityCode against it.
	 */
	String cityCode;
	String ticketType;
	String ticketName;
	String cinemaName;
	/**
	 * price, custPrice, stanPrice and activityPrice are four independent texts; no method picks
	 * among them or derives one from another.
	 */
	String price;
	String payType;
	String preferential;
	String integral;
	String seniorIntegral;
	/**
	 * startTime and endTime sit apart from startTimeLayout and endTimeLayout. Setting one form
	 * never updates the other, so a ticket filled from only one source shows null for the other.
	 */
	String startTime;
	String endTime;
	String custPrice;
	/**
	 * Two number ranges are held: noMarketStartNumber to noMarketEndNumber, and startNumber to
	 * endNumber, each bound as text. Only the second range has getters, and no order between a
	 * start and its end is enforced.
	 */
	String noMarketStartNumber;
	String noMarketEndNumber;
	String stanPrice;
	String prf = "";
	String cityCodes;
	/**
	 * astartTime and aendTime are a further pair of times, kept apart from both forms of startTime
	 * and endTime.
	 */
	String astartTime;
	String aendTime;
	String preferentialName;
	String preferentialType = "";
	String aPreferentialInfo;
	String activityPrice;
	/**
	 * numLimit is text too; any cap on the ticket count needs it parsed first, and it is null when
	 * never set.
	 */
	String numLimit;
	String startNumber;
	String endNumber;
	String startTimeLayout;
	String endTimeLayout;
	String payTypeLayout;
	String payCode;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}

	public String getTicketName() {
		return ticketName;
	}

	public void setCinemaName(String cinemaName) {
		this.cinemaName = cinemaName;
	}

	public String getCinemaName() {
		return cinemaName;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPreferential(String preferential) {
		this.preferential = preferential;
	}

	public String getPreferential() {
		return preferential;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setSeniorIntegral(String seniorIntegral) {
		this.seniorIntegral = seniorIntegral;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setCustPrice(String custPrice) {
		this.custPrice = custPrice;
	}

	public void setNoMarketStartNumber(String noMarketStartNumber) {
		this.noMarketStartNumber = noMarketStartNumber;
	}

	public void setNoMarketEndNumber(String noMarketEndNumber) {
		this.noMarketEndNumber = noMarketEndNumber;
	}

	public void setStanPrice(String stanPrice) {
		this.stanPrice = stanPrice;
	}

	public void setPrf(String prf) {
		this.prf = prf;
	}

	public String getPrf() {
		return prf;
	}

	public void setCityCodes(String cityCodes) {
		this.cityCodes = cityCodes;
	}

	public void setAstartTime(String astartTime) {
		this.astartTime = astartTime;
	}

	public void setAendTime(String aendTime) {
		this.aendTime = aendTime;
	}

	public void setPreferentialName(String preferentialName) {
		this.preferentialName = preferentialName;
	}

	public void setPreferentialType(String preferentialType) {
		this.preferentialType = preferentialType;
	}

	public String getPreferentialType() {
		return preferentialType;
	}

	public void setAPreferentialInfo(String aPreferentialInfo) {
		this.aPreferentialInfo = aPreferentialInfo;
	}

	public String getAPreferentialInfo() {
		return aPreferentialInfo;
	}

	public void setActivityPrice(String activityPrice) {
		this.activityPrice = activityPrice;
	}

	public void setNumLimit(String numLimit) {
		this.numLimit = numLimit;
	}

	public void setStartNumber(String startNumber) {
		this.startNumber = startNumber;
	}

	public String getStartNumber() {
		return startNumber;
	}

	public void setEndNumber(String endNumber) {
		this.endNumber = endNumber;
	}

	public String getEndNumber() {
		return endNumber;
	}

	public void setStartTimeLayout(String startTimeLayout) {
		this.startTimeLayout = startTimeLayout;
	}

	public String getStartTimeLayout() {
		return startTimeLayout;
	}

	public void setEndTimeLayout(String endTimeLayout) {
		this.endTimeLayout = endTimeLayout;
	}

	public String getEndTimeLayout() {
		return endTimeLayout;
	}

	public void setPayTypeLayout(String payTypeLayout) {
		this.payTypeLayout = payTypeLayout;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}
}
