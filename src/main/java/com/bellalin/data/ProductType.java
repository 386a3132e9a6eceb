/*
 * Holds a product type; only typeName has accessors, the other fields are package-private.
 */
package com.bellalin.data;

public class ProductType {
	String parentId;
	Shop shop;
	String id;
	String typeName;

	public void settypeName(String typeName) {
		this.typeName = typeName;
	}
	public String gettypeName() {
		return typeName;
	}
}
