/*
 * Decodes up to five repeated int32 room lists. Each is a live Vector of Integer that reads as
 * empty when its field was not sent.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * The rooms of a game (service 2): each list holds pairs [roomId, online].
 */
public final class ListGambRoomResponse extends ProtoMessage {
	/**
	 * Each list alternates roomId and online count. For example, [3, 40, 4, 12] describes room 3
	 * with 40 online and room 4 with 12.
	 */
	private static final Fields FIELDS = new Fields("repeated int32 lstRoom1, repeated int32 lstRoom2, repeated int32 lstRoom3, "
			+ "repeated int32 lstRoom4, repeated int32 lstRoom5");

	ListGambRoomResponse() {
		super(FIELDS);
	}

	public static ListGambRoomResponse parseFrom(byte[] data) throws IOException {
		return (ListGambRoomResponse) new ListGambRoomResponse().mergeFrom(data);
	}

	public Vector getLstRoom1() {
		return getList(1);
	}

	public Vector getLstRoom2() {
		return getList(2);
	}

	public Vector getLstRoom3() {
		return getList(3);
	}

	public Vector getLstRoom5() {
		return getList(5);
	}
}
