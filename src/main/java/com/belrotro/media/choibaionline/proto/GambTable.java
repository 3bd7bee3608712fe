/*
 * Holds one table as fields 1 to 8: id, room, player counts, playing and locked flags, blind and
 * quick flag. It is filled as an element of ListGambTableResponse's lstTable.
 */
package com.belrotro.media.choibaionline.proto;

/**
 * One table of ListGambTableResponse.
 */
public final class GambTable extends ProtoMessage {
	/**
	 * isPlaying, isLocked and isQuick are int32 flags, so their getters return ints, and an unset
	 * one reads as 0.
	 */
	private static final Fields FIELDS = new Fields("int32 id, int32 roomId, int32 numPlayer, int32 maxPlayer, int32 isPlaying, "
			+ "int32 isLocked, int64 blind, int32 isQuick");

	GambTable() {
		super(FIELDS);
	}

	public int getId() {
		return getInt(1);
	}

	public int getRoomId() {
		return getInt(2);
	}

	public int getNumPlayer() {
		return getInt(3);
	}

	public int getMaxPlayer() {
		return getInt(4);
	}

	public int getIsPlaying() {
		return getInt(5);
	}

	public int getIsLocked() {
		return getInt(6);
	}

	public long getBlind() {
		return getLong(7);
	}

	public int getIsQuick() {
		return getInt(8);
	}
}
