package com.belrotro.media.choibaionline.gambling;

/**
 * One table of a room listing, as the table list reply gives it. The constructor sets every field
 * once.
 */
public class PhomTable {
	public int id;
	public int roomId;
	public String name;
	public String desc;
	public int numPlayer;
	public boolean isPlaying;
	public boolean isLocked;
	public int maxPlayer;

	public PhomTable(int id, int roomId, String name, String desc, int numPlayer, boolean isPlaying, boolean isLocked, int maxPlayer) {
		this.id = id;
		this.roomId = roomId;
		this.name = name;
		this.desc = desc;
		this.numPlayer = numPlayer;
		this.isPlaying = isPlaying;
		this.isLocked = isLocked;
		this.maxPlayer = maxPlayer;
	}
}
