// Stand-in for the in-app billing v3 helper's Purchase: a product bought, with the payload the app sent
// and the token that consumes it.
package com.belrotro.media.choibaionline.util;

public class Purchase {

	private final String sku;
	private final String developerPayload;
	private final String token;

	Purchase(String sku, String developerPayload, String token) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.token = token;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "Purchase:" + sku + " token:" + token;
	}
}
