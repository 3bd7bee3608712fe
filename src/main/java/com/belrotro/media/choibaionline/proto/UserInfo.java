/*
 * Decodes the balance-and-items reply: parseFrom merges bytes into a new instance, getBalance
 * reads field 1, and getLstItem returns field 2 as a raw Vector.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * The user's balance and items (service 263).
 */
public final class UserInfo extends ProtoMessage {
	private static final Fields FIELDS = new Fields("int64 balance, repeated Item lstItem");

	UserInfo() {
		super(FIELDS);
	}

	/**
	 * Item is the only nested type, so n is ignored.
	 */
	ProtoMessage newMessage(int n) {
		return new Item();
	}

	public static UserInfo parseFrom(byte[] data) throws IOException {
		return (UserInfo) new UserInfo().mergeFrom(data);
	}

	public long getBalance() {
		return getLong(1);
	}

	public Vector getLstItem() {
		return getList(2);
	}
}
