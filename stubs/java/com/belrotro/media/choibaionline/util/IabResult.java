// Stand-in for the in-app billing v3 helper's IabResult: the outcome of a billing operation.
package com.belrotro.media.choibaionline.util;

public class IabResult {

	private final int response;
	private final String message;

	IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
