/*
 * Holds a target username and the card ids sent on to that player's phom, as a live Vector of
 * Integer; PhomSendCardResponse creates and fills it.
 */
package com.belrotro.media.choibaionline.proto;

import java.util.Vector;

/**
 * Cards sent on to one player's phom (PhomSendCardResponse).
 */
public final class PhomSendCard extends ProtoMessage {
	private static final Fields FIELDS = new Fields("string toUser, repeated int32 lstCardId");

	PhomSendCard() {
		super(FIELDS);
	}

	public String getToUser() {
		return (String) get(1);
	}

	public Vector getLstCardId() {
		return getList(2);
	}
}
