/*
 * A titled group of rooms. The constructor starts an empty list, and addRoomInfo appends to it in
 * call order; groupId stays 0 unless it is set.
 */
package com.belrotro.media.choibaionline.data;

import java.util.ArrayList;
import java.util.List;

public class RoomGroup {
	public List<RoomInfo> lstRoom;
	public String groupTitle;
	public int groupId;
	
	public RoomGroup(String groupTitle) {
		lstRoom = new ArrayList<RoomInfo>();
		this.groupTitle = groupTitle;
	}
	
	public void addRoomInfo(RoomInfo roomInfo) {
		lstRoom.add(roomInfo);
	}
}
