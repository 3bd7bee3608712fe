/*
 * Holds one player profile decoded from bytes: FIELDS lists the wire fields in order, parseFrom
 * merges bytes into a fresh instance, and each getter reads one field by number. Strings are cast
 * from get, numbers come from getInt or getLong, and the repeated exp field comes back as a
 * Vector.
 */
package com.belrotro.media.choibaionline.proto;

import java.io.IOException;
import java.util.Vector;

/**
 * A player's profile: received for service 10, and inside LoginResponse, GameTopUser and
 * ListUserResponse.
 */
public final class User extends ProtoMessage {
	/**
	 * Each getter's number is its field's position in this string, counting from 1: exp is 28th,
	 * so getExp reads 28. Inserting a field shifts every later number, so new fields belong at the
	 * end.
	 */
	private static final Fields FIELDS = new Fields("string username, int64 balance, int32 gender, string imgAvatar, "
			+ "string screenName, int32 userStatus, int32 status, int32 level, int64 winMatch, "
			+ "int64 looseMatch, int64 experience, int32 god, int32 online, string gameName, "
			+ "string roomName, int32 roomId, string tableName, int32 tableId, string birthday, "
			+ "string name, string guildIcon, string guildName, int32 relationship, "
			+ "string mobile, string address, string addtionInfor, int32 session, "
			+ "repeated ExperienceInfo exp");

	User() {
		super(FIELDS);
	}

	/**
	 * n is not consulted because exp is the only message-typed field in FIELDS, so every nested
	 * message this class creates is an ExperienceInfo.
	 */
	ProtoMessage newMessage(int n) {
		return new ExperienceInfo();
	}

	/**
	 * The constructor is package-private, so outside the package a User comes only from here; an
	 * IOException from mergeFrom reaches the caller.
	 */
	public static User parseFrom(byte[] data) throws IOException {
		return (User) new User().mergeFrom(data);
	}

	public String getUsername() {
		return (String) get(1);
	}

	public long getBalance() {
		return getLong(2);
	}

	public int getGender() {
		return getInt(3);
	}

	public String getImgAvatar() {
		return (String) get(4);
	}

	public String getScreenName() {
		return (String) get(5);
	}

	public int getUserStatus() {
		return getInt(6);
	}

	public int getStatus() {
		return getInt(7);
	}

	public int getLevel() {
		return getInt(8);
	}

	public long getWinMatch() {
		return getLong(9);
	}

	public long getLooseMatch() {
		return getLong(10);
	}

	public long getExperience() {
		return getLong(11);
	}

	public int getGod() {
		return getInt(12);
	}

	public int getOnline() {
		return getInt(13);
	}

	public String getGameName() {
		return (String) get(14);
	}

	public String getRoomName() {
		return (String) get(15);
	}

	public int getRoomId() {
		return getInt(16);
	}

	public String getTableName() {
		return (String) get(17);
	}

	public int getTableId() {
		return getInt(18);
	}

	public String getBirthday() {
		return (String) get(19);
	}

	public String getName() {
		return (String) get(20);
	}

	public String getGuildIcon() {
		return (String) get(21);
	}

	public String getGuildName() {
		return (String) get(22);
	}

	public int getRelationship() {
		return getInt(23);
	}

	public String getMobile() {
		return (String) get(24);
	}

	public String getAddress() {
		return (String) get(25);
	}

	public String getAddtionInfor() {
		return (String) get(26);
	}

	public int getSession() {
		return getInt(27);
	}

	/**
	 * A raw Vector of the exp entries; callers cast each element.
	 */
	public Vector getExp() {
		return getList(28);
	}
}
