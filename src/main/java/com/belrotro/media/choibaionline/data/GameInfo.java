/*
 * Carries one table's game code and name, its room name and id, its table name and id, and its
 * blind limits. All of them are set once by the constructor.
 */
package com.belrotro.media.choibaionline.data;

public class GameInfo {
	public String gameCode;
	public String gameName;
	public String roomName;
	public String tableName;
	public int roomId;
	public int tableId;
	public int minBlind;
	public int maxBlind;

	/**
	 * In the argument order, roomId sits between roomName and tableName.
	 */
	public GameInfo(String gameCode, String gameName, String roomName,
			int roomId, String tableName, int tableId, int minBlind,
			int maxBlind) {
		super();
		this.gameCode = gameCode;
		this.gameName = gameName;
		this.roomName = roomName;
		this.roomId = roomId;
		this.tableId = tableId;
		this.tableName = tableName;
		this.minBlind = minBlind;
		this.maxBlind = maxBlind;
	}
}
