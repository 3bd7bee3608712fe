/*
 * Holds one result line as fields 1 to 8: username, position, point, balance, money, card ids and
 * two int flags. GambResultResponse creates and fills it while decoding, since it has no
 * parseFrom.
 */
package com.belrotro.media.choibaionline.proto;

import java.util.Vector;

/**
 * One player's line in GambResultResponse.
 */
public final class GambPlayerResult extends ProtoMessage {
	private static final Fields FIELDS = new Fields("string username, int64 position, int32 point, int64 balance, int64 money, "
			+ "repeated int32 lstCardId, int32 tlThoi, int32 bigWinner");

	GambPlayerResult() {
		super(FIELDS);
	}

	public String getUsername() {
		return (String) get(1);
	}

	public long getPosition() {
		return getLong(2);
	}

	public int getPoint() {
		return getInt(3);
	}

	public long getBalance() {
		return getLong(4);
	}

	public long getMoney() {
		return getLong(5);
	}

	/**
	 * A live Vector of Integer card ids, empty when none were sent.
	 */
	public Vector getLstCardId() {
		return getList(6);
	}

	public int getTlThoi() {
		return getInt(7);
	}

	public int getBigWinner() {
		return getInt(8);
	}
}
