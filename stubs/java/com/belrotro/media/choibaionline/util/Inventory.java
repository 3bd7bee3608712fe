// Stand-in for the in-app billing v3 helper's Inventory: the products asked about; nothing is owned here.
package com.belrotro.media.choibaionline.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}

	/** No purchase is ever paid here, so there is none to give back. */
	public Purchase getPurchase(String sku) {
		return null;
	}

	void addSkuDetails(String sku, SkuDetails d) {
		skuMap.put(sku, d);
	}
}
