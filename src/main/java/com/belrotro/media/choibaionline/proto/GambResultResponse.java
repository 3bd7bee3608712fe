/*
 * Decodes a hand's result as a list of GambPlayerResult entries plus the host's name.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * The result of a hand (service 62).
 */
public final class GambResultResponse extends ProtoMessage {
	private static final Fields FIELDS = new Fields("repeated GambPlayerResult lstResult, string hostPlayer");

	GambResultResponse() {
		super(FIELDS);
	}

	/**
	 * lstResult is the only message field, so newMessage ignores n and supplies a new
	 * GambPlayerResult for each entry read.
	 */
	ProtoMessage newMessage(int n) {
		return new GambPlayerResult();
	}

	public static GambResultResponse parseFrom(byte[] data) throws IOException {
		return (GambResultResponse) new GambResultResponse().mergeFrom(data);
	}

	public Vector getLstResult() {
		return getList(1);
	}

	public String getHostPlayer() {
		return (String) get(2);
	}
}
