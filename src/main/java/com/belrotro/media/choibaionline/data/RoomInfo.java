/*
 * Describes a room by id and title. The description, blinds, limit and online count are public
 * fields left at null or 0 until set.
 */
package com.belrotro.media.choibaionline.data;

public class RoomInfo {
	public String roomTitle;
	public String roomDescription;
	public int minBlind;
	public int maxBlind;
	public int limit;
	public int online;
	public int roomId;
	
	public RoomInfo(int roomId, String roomTitle) {
		this.roomId = roomId;
		this.roomTitle = roomTitle;
	}
	
	
}
