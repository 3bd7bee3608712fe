/*
 * Decodes one page of Message entries and the total page count; the count reads 0 if it was not
 * sent.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * A page of the user's mail (service 12).
 */
public final class ListMessageResponse extends ProtoMessage {
	private static final Fields FIELDS = new Fields("repeated Message lstMessage, int32 totalPage");

	ListMessageResponse() {
		super(FIELDS);
	}

	/**
	 * Field 1 is the only message field, so each lstMessage element is built as a Message.
	 */
	ProtoMessage newMessage(int n) {
		return new Message();
	}

	public static ListMessageResponse parseFrom(byte[] data) throws IOException {
		return (ListMessageResponse) new ListMessageResponse().mergeFrom(data);
	}

	public Vector getLstMessage() {
		return getList(1);
	}

	public int getTotalPage() {
		return getInt(2);
	}
}
