/*
 * Decodes a repeated User field into a live Vector. newMessage supplies a new User for each
 * element read, since field 1 is the only message field.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * A list of users (service 30).
 */
public final class ListUserResponse extends ProtoMessage {
	private static final Fields FIELDS = new Fields("repeated User lstUser");

	ListUserResponse() {
		super(FIELDS);
	}

	ProtoMessage newMessage(int n) {
		return new User();
	}

	public static ListUserResponse parseFrom(byte[] data) throws IOException {
		return (ListUserResponse) new ListUserResponse().mergeFrom(data);
	}

	public Vector getLstUser() {
		return getList(1);
	}
}
