// Stand-in for the in-app billing v3 helper's SkuDetails: a product and its price text.
package com.belrotro.media.choibaionline.util;

public class SkuDetails {

	private final String sku;
	private final String price;

	SkuDetails(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + sku + " " + price;
	}
}
