/*
 * Holds one game's title, level, win and loss counts, rate and experience as fields 1 to 6. It has
 * no parseFrom or Builder of its own, so an enclosing message creates and fills it while decoding.
 */
package com.belrotro.media.choibaionline.proto;

/**
 * A player's level in one game (User.exp).
 */
public final class ExperienceInfo extends ProtoMessage {
	private static final Fields FIELDS = new Fields("string gameTitle, int32 level, int32 winMatch, int32 looseMatch, int32 rate, "
			+ "int64 experience");

	ExperienceInfo() {
		super(FIELDS);
	}

	public String getGameTitle() {
		return (String) get(1);
	}

	public int getLevel() {
		return getInt(2);
	}

	public int getWinMatch() {
		return getInt(3);
	}

	public int getLooseMatch() {
		return getInt(4);
	}

	public int getRate() {
		return getInt(5);
	}

	public long getExperience() {
		return getLong(6);
	}
}
