/*
 * Holds an item id and quantity as int32 fields 1 and 2, each reading 0 when unset.
 */
package com.belrotro.media.choibaionline.proto;

/**
 * One item the user owns (UserInfo.lstItem).
 */
public final class Item extends ProtoMessage {
	private static final Fields FIELDS = new Fields("int32 id, int32 quantity");

	Item() {
		super(FIELDS);
	}

	public int getId() {
		return getInt(1);
	}

	public int getQuantity() {
		return getInt(2);
	}
}
