/*
 * Wraps a list of RoomGroup for one Parcel. writeList writes each group, which in turn writes its
 * own id, title and rooms, and the Parcel constructor reads them back using RoomGroup's class
 * loader. The list given to the constructor is stored by reference.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RoomGroups implements Parcelable {

    public List<RoomGroup> lstRoomGroup = new ArrayList<>();

    public RoomGroups(Parcel in) {
        lstRoomGroup = in.readArrayList(RoomGroup.class.getClassLoader());
    }

    public RoomGroups(List<RoomGroup> lstGroupTable) {
        lstRoomGroup = lstGroupTable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstRoomGroup);
    }

    public static Parcelable.Creator<RoomGroups> getCreator() {
        return CREATOR;
    }

    public static final Creator<RoomGroups> CREATOR = new Creator<RoomGroups>() {

        @Override
        public RoomGroups createFromParcel(Parcel in) {
            return new RoomGroups(in);
        }

        @Override
        public RoomGroups[] newArray(int size) {
            return new RoomGroups[size];
        }
    };
}
