/*
 * Holds one store's data as text fields, a double distance, a Bitmap, and the public description
 * and wifiIP. Fields sit below the methods, which Java allows. isExist and isNull start as "",
 * filmPrice as "0", distance as 0.0 and the rest as null.
 */
package com.bellalin.data;

import android.graphics.Bitmap;

public class Store {

	private String isExist = "";

	/**
	 * Also clears description and wifiIP, so set the store name first: assigning description = "x"
	 * and then calling setStoreName("A") leaves description null.
	 */
	public void setStoreName(String storeName) {
		this.storeName = storeName;
		description=null;
		wifiIP=null;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setOption_x(String option_x) {
		this.option_x = option_x;
	}

	public String getOption_x() {
		return option_x;
	}

	public void setOption_y(String option_y) {
		this.option_y = option_y;
	}

	public String getOption_y() {
		return option_y;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getImgName() {
		return imgName;
	}

	/**
	 * Stored as given; nothing computes or checks the value, and an unset distance reads 0.0.
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getDistance() {
		return distance;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getFax() {
		return fax;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getPicName() {
		return picName;
	}

	/**
	 * Keeps a reference to the Bitmap, so its pixels stay reachable for as long as this Store is.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getStypeId() {
		return stypeId;
	}

	public void setStypeId(String stypeId) {
		this.stypeId = stypeId;
	}

	public String getIsExist() {
		return isExist;
	}

	public void setIsExist(String isExist) {
		this.isExist = isExist;
	}

	private String isNull = "";

	public String getIsNull() {
		return isNull;
	}

	public void setIsNull(String isNull) {
		this.isNull = isNull;
	}

	private String storeName;
	private String address;
	private String option_x;
	private String option_y;
	private String storeId;

	private String partnerName;
	private String areaId;
	private String phoneNumber;
	private String imgName;
	private Bitmap bitmap;
	private double distance;
	private String fax;
	private String partnerCode;
	private String picName;
	private String stypeId;
	/**
	 * Defaults to "0" rather than null, so an unset price still parses as zero.
	 */
	private String filmPrice = "0";
	/**
	 * Public and written directly, with no accessors; setStoreName resets both to null.
	 */
	public String description;
	public String wifiIP;
	public String getFilmPrice() {
		return filmPrice;
	}

	public void setFilmPrice(String filmPrice) {
		this.filmPrice = filmPrice;
	}

}
