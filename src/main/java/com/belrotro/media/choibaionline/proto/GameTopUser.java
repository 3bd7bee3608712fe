/*
 * Decodes a game name, a list of User entries and a session id.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * The best players of a game (services 45 and 83).
 */
public final class GameTopUser extends ProtoMessage {
	private static final Fields FIELDS = new Fields("string gameName, repeated User lstUser, int32 sessionId");

	GameTopUser() {
		super(FIELDS);
	}

	/**
	 * lstUser (field 2) is the only message field, so newMessage returns a User whatever n is, and
	 * every element of getLstUser is a User.
	 */
	ProtoMessage newMessage(int n) {
		return new User();
	}

	public static GameTopUser parseFrom(byte[] data) throws IOException {
		return (GameTopUser) new GameTopUser().mergeFrom(data);
	}

	public String getGameName() {
		return (String) get(1);
	}

	public Vector getLstUser() {
		return getList(2);
	}

	public int getSessionId() {
		return getInt(3);
	}
}
