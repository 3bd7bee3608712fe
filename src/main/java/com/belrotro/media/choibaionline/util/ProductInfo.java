package com.belrotro.media.choibaionline.util;

/**
 * An in-app product: its SKU id and the price text the store shows.
 */
public class ProductInfo {
	public String id;
	public String title;
	public String price;

	public ProductInfo(String id, String title, String price) {
		this.id = id;
		this.title = title;
		this.price = price;
	}
}
