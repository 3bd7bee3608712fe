/*
 * Holds a player's profile, room and table location, and per-game records as plain fields, most of
 * them behind getters and setters. Fields start unset: Strings are null, numbers 0, and online and
 * loaded false. A decoded avatar image and a loaded flag are carried alongside the data. The
 * nested GameLevel holds one game's level and record, and the vLevel list collects them.
 */
package com.belrotro.media.choibaionline.data;

import android.graphics.drawable.Drawable;

import java.util.Vector;

/**
 * A player as the friend, top and profile screens show it. Every field may stay unset: blank
 * Users fill empty rows.
 */
public class User {
	public String screen_name;
	public String gameCode;
	public String gameName;
	public String roomName;
	public String tableName;
	public int roomId;
	public int tableId;
	/**
	 * 0 means no server is known for the player.
	 */
	public int serverID;
	public long point;
	/**
	 * Starts empty, so callers can iterate over it or add to it without a null check.
	 */
	public Vector<GameLevel> vLevel = new Vector<GameLevel>();

	private String username;
	private long balance;
	private int gender;
	private String imgAvatar;
	private int god;
	private boolean online = false;
	private String birthDay;
	private String experience;
	private String rank;
	private String guildName;
	private String guildIcon;
	private int level;
	private int win;
	private int loose;
	private long status;
	private String address;
	private String fullname;
	private int relationship;
	private String phone;
	private String info;

	/**
	 * Starts false; only setLoaded changes it.
	 */
	private boolean loaded = false;
	/**
	 * The avatar image that getAvatar returns and setAvatar sets; null until it is set.
	 */
	private Drawable avatarDra;

	public User() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getImgAvatar() {
		return imgAvatar;
	}

	public void setImgAvatar(String imgAvatar) {
		this.imgAvatar = imgAvatar;
	}

	public int getGod() {
		return god;
	}

	public void setGod(int god) {
		this.god = god;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	/**
	 * Reads the public serverID field, so this getter and direct access to the field always see
	 * the same value.
	 */
	public int getServerId() {
		return serverID;
	}

	public void setServerId(int serverId) {
		this.serverID = serverId;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	/**
	 * The experience points as a decimal integer string.
	 */
	public String getExperience() {
		// Null until setExperience is called.
		return experience;
	}

	/**
	 * Stores the number as text: 1500 becomes "1500".
	 */
	public void setExperience(long experience) {
		this.experience = String.valueOf(experience);
	}

	public String getRank() {
		return rank;
	}

	/**
	 * Kept as text like experience: a rank of 3 is stored as "3".
	 */
	public void setRank(int rank) {
		this.rank = String.valueOf(rank);
	}

	public String getGuildName() {
		return guildName;
	}

	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	public void setGuildIcon(String guildIcon) {
		this.guildIcon = guildIcon;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getWin() {
		return win;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public int getLoose() {
		return loose;
	}

	public void setLoose(int loose) {
		this.loose = loose;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public Drawable getAvatar() {
		return avatarDra;
	}

	public void setAvatar(Drawable avatar) {
		this.avatarDra = avatar;
	}

	/**
	 * The player's level and record in one game.
	 */
	public static class GameLevel {
		private String game;
		private int level;
		private int win;
		private int loose;
		private int percentToNextLevel;
		private long exp;

		/**
		 * Starts with every field unset; the setters fill the fields one by one.
		 */
		public GameLevel() {
		}

		public String getGame() {
			return game;
		}

		public void setGame(String game) {
			this.game = game;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public int getWin() {
			return win;
		}

		public void setWin(int win) {
			this.win = win;
		}

		public int getLoose() {
			return loose;
		}

		public void setLoose(int loose) {
			this.loose = loose;
		}

		public void setPercentToNextLevel(int percentToNextLevel) {
			this.percentToNextLevel = percentToNextLevel;
		}

		public void setExp(long exp) {
			this.exp = exp;
		}
	}
}
