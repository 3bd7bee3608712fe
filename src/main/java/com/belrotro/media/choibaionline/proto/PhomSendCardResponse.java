/*
 * Decodes a username, a turn string and one PhomSendCard per player who received cards.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * The cards a player sent on to others' phoms (service 61).
 */
public final class PhomSendCardResponse extends ProtoMessage {
	private static final Fields FIELDS = new Fields("string username, string turn, repeated PhomSendCard lstSendCard");

	PhomSendCardResponse() {
		super(FIELDS);
	}

	/**
	 * lstSendCard is the only message field, so newMessage returns a PhomSendCard for every
	 * element read.
	 */
	ProtoMessage newMessage(int n) {
		return new PhomSendCard();
	}

	public static PhomSendCardResponse parseFrom(byte[] data) throws IOException {
		return (PhomSendCardResponse) new PhomSendCardResponse().mergeFrom(data);
	}

	public String getUsername() {
		return (String) get(1);
	}

	public String getTurn() {
		return (String) get(2);
	}

	public Vector getLstSendCard() {
		return getList(3);
	}
}
