/*
 * Decodes a room's tables as GambTable entries, plus a balance and a game code.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * The tables of a room (services 3, 5, 354 and 355).
 */
public final class ListGambTableResponse extends ProtoMessage {
	private static final Fields FIELDS = new Fields("repeated GambTable lstTable, int64 balance, string gameCode");

	ListGambTableResponse() {
		super(FIELDS);
	}

	/**
	 * lstTable is the only message field, so every element decoded into it becomes a GambTable,
	 * whatever n is.
	 */
	ProtoMessage newMessage(int n) {
		return new GambTable();
	}

	public static ListGambTableResponse parseFrom(byte[] data) throws IOException {
		return (ListGambTableResponse) new ListGambTableResponse().mergeFrom(data);
	}

	public Vector getLstTable() {
		return getList(1);
	}

	public long getBalance() {
		return getLong(2);
	}

	public String getGameCode() {
		return (String) get(3);
	}
}
