/*
 * Decodes the login reply: the User, unread and payment counts, seed settings, disabled game
 * names, event data and a Version. parseFrom fills a new instance, and each getter reads its field
 * by position.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * The reply to login and to trial play (services 1 and 90).
 */
public final class LoginResponse extends ProtoMessage {
	private static final Fields FIELDS = new Fields("User user, int32 unreadMsg, int32 payment, bool genSeed, int32 seedCode, "
			+ "repeated string lstDisableGame, int32 eventType, string eventDesc, "
			+ "string eventUrl, Version version");

	LoginResponse() {
		super(FIELDS);
	}

	/**
	 * Only fields 1 and 10 hold messages, so n == 1 yields a User and any other n yields the
	 * Version.
	 */
	ProtoMessage newMessage(int n) {
		return n == 1 ? new User() : new Version();
	}

	public static LoginResponse parseFrom(byte[] data) throws IOException {
		return (LoginResponse) new LoginResponse().mergeFrom(data);
	}

	public User getUser() {
		return (User) get(1);
	}

	public int getUnreadMsg() {
		return getInt(2);
	}

	public int getPayment() {
		return getInt(3);
	}

	public boolean getGenSeed() {
		return getBool(4);
	}

	public int getSeedCode() {
		return getInt(5);
	}

	/**
	 * A live Vector of String game names, empty when none were sent.
	 */
	public Vector getLstDisableGame() {
		return getList(6);
	}

	public int getEventType() {
		return getInt(7);
	}

	public String getEventDesc() {
		return (String) get(8);
	}

	public String getEventUrl() {
		return (String) get(9);
	}

	public Version getVersion() {
		return (Version) get(10);
	}
}
