package com.belrotro.media.choibaionline.proto;

/**
 * An SMS syntax: service code and number (InitInfoResponse).
 */
public final class SmsSyntax extends ProtoMessage {
	private static final Fields FIELDS = new Fields("string serviceCode, int32 serviceNumber");

	SmsSyntax() {
		super(FIELDS);
	}

	public String getServiceCode() {
		return (String) get(1);
	}

	public int getServiceNumber() {
		return getInt(2);
	}
}
