/*
 * Holds a shop; only shopName has accessors, enable and id stay package-private.
 */
package com.bellalin.data;

public class Shop {
	String enable;
	String id;
	String shopName;
	public void setshopName(String shopName) {
		this.shopName = shopName;
	}
	public String getshopName() {
		return shopName;
	}
}
