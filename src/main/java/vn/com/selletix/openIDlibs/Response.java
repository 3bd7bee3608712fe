package vn.com.selletix.openIDlibs;

import com.google.gson.annotations.SerializedName;

/**
 * A reply of the OpenID server: status "00" on success, the encrypted data and its signature, or a message.
 */
class Response {
	String status;
	String data;
	@SerializedName("message")
	String messeage;
	String signature;

	public String getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

	public String getSignature() {
		return signature;
	}
}
