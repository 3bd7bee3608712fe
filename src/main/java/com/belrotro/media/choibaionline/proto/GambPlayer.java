/*
 * Decodes one seated player from protobuf fields 1 to 24, in the order written in FIELDS:
 * identity, seat and state flags, balance, avatar data, and card or score data for individual
 * games. parseFrom reads a whole buffer into a new instance, and each getter reads its field back
 * by number. Unset numbers read as 0 and unset strings as null.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * A player at a table: inside JoinTableResponse, and alone for service 500.
 */
public final class GambPlayer extends ProtoMessage {
	/**
	 * The getter's field number is the entry's position in this list; for example, balance is
	 * seventh, hence getLong(7). isHost, isReady and isPlaying are int32 rather than bool, so
	 * their getters return ints for callers to compare.
	 */
	private static final Fields FIELDS = new Fields("string username, int32 id, int32 seatPosition, int32 isHost, int32 isReady, "
			+ "int32 isPlaying, int64 balance, int32 gender, repeated int32 lstAvatarId, "
			+ "string imgAvatar, string screenName, int32 quiter, int64 blind, int32 isUpBo, "
			+ "repeated int32 bacayLstShowCard, repeated int32 phomLstPlayCard, "
			+ "repeated int32 phomLstStealCard, repeated int32 phomLstShowCard, "
			+ "int32 tlNumCardLeft, int32 olpCurrentAnswer, int32 olpPoint, int64 pokerMoney, "
			+ "int32 pokerStatus, int64 pokerPotMoney");

	GambPlayer() {
		super(FIELDS);
	}

	public static GambPlayer parseFrom(byte[] data) throws IOException {
		return (GambPlayer) new GambPlayer().mergeFrom(data);
	}

	public String getUsername() {
		return (String) get(1);
	}

	public int getId() {
		return getInt(2);
	}

	public int getSeatPosition() {
		return getInt(3);
	}

	public int getIsHost() {
		return getInt(4);
	}

	public int getIsReady() {
		return getInt(5);
	}

	public int getIsPlaying() {
		return getInt(6);
	}

	public long getBalance() {
		return getLong(7);
	}

	public int getGender() {
		return getInt(8);
	}

	/**
	 * Repeated int32 fields come back as live Vectors of Integer, never null; a field the bytes
	 * left out reads as an empty Vector.
	 */
	public Vector getLstAvatarId() {
		return getList(9);
	}

	public String getImgAvatar() {
		return (String) get(10);
	}

	public String getScreenName() {
		return (String) get(11);
	}

	public int getQuiter() {
		return getInt(12);
	}

	public long getBlind() {
		return getLong(13);
	}

	public int getIsUpBo() {
		return getInt(14);
	}

	public Vector getBacayLstShowCard() {
		return getList(15);
	}

	public Vector getPhomLstPlayCard() {
		return getList(16);
	}

	public Vector getPhomLstStealCard() {
		return getList(17);
	}

	public Vector getPhomLstShowCard() {
		return getList(18);
	}

	public int getTlNumCardLeft() {
		return getInt(19);
	}

	public int getOlpCurrentAnswer() {
		return getInt(20);
	}

	public int getOlpPoint() {
		return getInt(21);
	}

	public long getPokerMoney() {
		return getLong(22);
	}

	public int getPokerStatus() {
		return getInt(23);
	}

	public long getPokerPotMoney() {
		return getLong(24);
	}
}
