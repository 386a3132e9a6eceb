/*
 * Text-only holder for one show: its several prices, time, unit, state, hall, discount, city and
 * preferential fields, with getters for only some of them. Nothing here parses, checks or derives
 * a value, so nulls, empty strings and numbers all stay exactly as set.
 */
package com.bellalin.data;

/**
 * One show with its prices, all as text. price is the one getSellPrice picked; it stays null until
 * then.
 */
public class FilmDisplayList {
	/**
	 * All prices are strings; parse them before comparing or adding, because string comparison
	 * orders "9" after "10".
	 */
	String referencePrice;
	String standardPrice;
	String sellPrice;
	String promotionPrice;
	String limitPrice;
	String definePrice;
	String time;
	String unit;
	String state;
	String priceUnit;
	String hallCode;
	String sellDiscount;
	String prf;
	String cityCodes;
	String startTime;
	String endTime;
	String preferentialName;
	String preferentialType;
	String preferentialInfo;
	/**
	 * setPrice accepts any string, so the rule that chooses the price among the others lives
	 * outside this class.
	 */
	String price;

	public void setReferencePrice(String referencePrice) {
		this.referencePrice = referencePrice;
	}

	public String getReferencePrice() {
		return referencePrice;
	}

	public void setStandardPrice(String standardPrice) {
		this.standardPrice = standardPrice;
	}

	public String getStandardPrice() {
		return standardPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public String getPromotionPrice() {
		return promotionPrice;
	}

	public void setLimitPrice(String limitPrice) {
		this.limitPrice = limitPrice;
	}

	public String getLimitPrice() {
		return limitPrice;
	}

	public void setDefinePrice(String definePrice) {
		this.definePrice = definePrice;
	}

	public String getDefinePrice() {
		return definePrice;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public void setHallCode(String hallCode) {
		this.hallCode = hallCode;
	}

	public void setSellDiscount(String sellDiscount) {
		this.sellDiscount = sellDiscount;
	}

	public void setPrf(String prf) {
		this.prf = prf;
	}

	public void setCityCodes(String cityCodes) {
		this.cityCodes = cityCodes;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setPreferentialName(String preferentialName) {
		this.preferentialName = preferentialName;
	}

	public void setPreferentialType(String preferentialType) {
		this.preferentialType = preferentialType;
	}

	public void setPreferentialInfo(String preferentialInfo) {
		this.preferentialInfo = preferentialInfo;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
