/*
 * Holds one product's details as Strings that stay null until set, including numeric-looking ones
 * such as commentScore, commentCount and amount. Fields are package-private, so other classes in
 * com.bellalin.data can bypass the accessors.
 */
package com.bellalin.data;

public class Product {
	String productName;
	String productTypeName;
	String time;
	String commentScore;
	String commentCount;
	String cooker;
	String remark;
	String imagePath;
	String amount;
	String description;
	String sourceId;

	/**
	 * Accessor names keep the field's lowercase first letter (setproductName, getcooker), while
	 * time alone uses getTime and setTime, so callers must use the exact spelling.
	 */
	public void setproductName(String productName) {
		this.productName = productName;
	}
	public String getproductName() {
		return productName;
	}
	public void setcommentScore(String commentScore) {
		this.commentScore = commentScore;
	}
	public String getcommentScore() {
		return commentScore;
	}
	public void setcommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getcommentCount() {
		return commentCount;
	}
	public void setcooker(String cooker) {
		this.cooker = cooker;
	}
	public String getcooker() {
		return cooker;
	}
	public void setremark(String remark) {
		this.remark = remark;
	}
	public String getremark() {
		return remark;
	}
	public void setimagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getimagePath() {
		return imagePath;
	}
	/**
	 * amount is text; parse it before summing, and expect null if it was never set.
	 */
	public void setamount(String amount) {
		this.amount = amount;
	}
	public String getamount() {
		return amount;
	}
	
	public void setproductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}
	public String getproductTypeName() {
		return productTypeName;
	}
	public void setdescription(String description) {
		this.description = description;
	}
	public String getdescription() {
		return description;
	}
	public void setsourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	public String getsourceId() {
		return sourceId;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
