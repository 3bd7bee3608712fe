/*
 * Decodes an error flag, a message text and two SmsSyntax messages.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;

/**
 * The reply to the first request of the app (service 150).
 */
public final class InitInfoResponse extends ProtoMessage {
	private static final Fields FIELDS = new Fields("bool hasError, string message, SmsSyntax smsDK, SmsSyntax smsRecoverPwd");

	InitInfoResponse() {
		super(FIELDS);
	}

	/**
	 * Fields 3 and 4 are the only message fields and both are SmsSyntax, so returning a new
	 * SmsSyntax without checking n covers both.
	 */
	ProtoMessage newMessage(int n) {
		return new SmsSyntax();
	}

	public static InitInfoResponse parseFrom(byte[] data) throws IOException {
		return (InitInfoResponse) new InitInfoResponse().mergeFrom(data);
	}

	public boolean getHasError() {
		return getBool(1);
	}

	public String getMessage() {
		return (String) get(2);
	}

	/**
	 * Returns null when the reply left this field out, so callers must check it before reading
	 * from it.
	 */
	public SmsSyntax getSmsDK() {
		return (SmsSyntax) get(3);
	}

	public SmsSyntax getSmsRecoverPwd() {
		return (SmsSyntax) get(4);
	}
}
