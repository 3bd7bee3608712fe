package com.belrotro.media.choibaionline.proto;

import java.io.IOException;

/**
 * The reply of service 18; the client reads none of its fields.
 */
public final class ListAvatarResponse extends ProtoMessage {
	private static final Fields FIELDS = new Fields("");

	ListAvatarResponse() {
		super(FIELDS);
	}

	public static ListAvatarResponse parseFrom(byte[] data) throws IOException {
		return (ListAvatarResponse) new ListAvatarResponse().mergeFrom(data);
	}
}
