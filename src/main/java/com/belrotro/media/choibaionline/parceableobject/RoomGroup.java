/*
 * Groups room entries under an id and a title, and travels in a Parcel as the id, the title and
 * then the room list. Rooms are added one at a time with addRoomInfo or replaced all at once with
 * setLstRoom. Both work on the same lstRoom list that writeToParcel sends.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RoomGroup implements Parcelable {
    public int groupId;
    public String groupTitle;
    public List<RoomInfo> lstRoom = new ArrayList<>();

    public RoomGroup(Parcel in) {
        groupId = in.readInt();
        groupTitle = in.readString();
        lstRoom = in.readArrayList(RoomGroup.class.getClassLoader());
    }

    /**
     * Leaves groupId at 0 and starts with the empty default room list.
     */
    public RoomGroup(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    /**
     * Keeps the given list reference; groupId stays 0 and groupTitle stays null until set.
     */
    public RoomGroup(ArrayList<RoomInfo> lstRoom) {
        this.lstRoom = lstRoom;
    }

    /**
     * Appends to whatever list lstRoom currently points to. If that list came from the list
     * constructor or setLstRoom, the caller's list changes as well.
     */
    public void addRoomInfo(RoomInfo info) {
        lstRoom.add(info);
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public List<RoomInfo> getLstRoom() {
        return lstRoom;
    }

    public void setLstRoom(List<RoomInfo> lstTable) {
        this.lstRoom = lstTable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(groupTitle);
        dest.writeList(lstRoom);
    }

    public static Parcelable.Creator<RoomGroup> getCreator() {
        return CREATOR;
    }

    public static final Creator<RoomGroup> CREATOR = new Creator<RoomGroup>() {
        @Override
        public RoomGroup createFromParcel(Parcel in) {
            return new RoomGroup(in);
        }

        @Override
        public RoomGroup[] newArray(int size) {
            return new RoomGroup[size];
        }
    };
}
