/*
 * Describes one room: its id, title, description, online count, limit and blind range. These seven
 * fields are parcelled in declaration order and read back in the same order.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomInfo implements Parcelable {
    public int roomId;
    public String roomTitle;
    public String roomDescription;
    public int online;
    public int limit;
    public int minBlind, maxBlind;

    /**
     * Sets only the id and title; the description stays null and the counts and blinds stay 0
     * until assigned.
     */
    public RoomInfo(int tblId, String title) {
        roomId = tblId;
        roomTitle = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomId);
        dest.writeString(roomTitle);
        dest.writeString(roomDescription);
        dest.writeInt(online);
        dest.writeInt(limit);
        dest.writeInt(minBlind);
        dest.writeInt(maxBlind);
    }

    /**
     * Must read the same seven values in the order writeToParcel writes them; one extra or missing
     * read shifts every later field.
     */
    public RoomInfo(Parcel in) {
        roomId = in.readInt();
        roomTitle = in.readString();
        roomDescription = in.readString();
        online = in.readInt();
        limit = in.readInt();
        minBlind = in.readInt();
        maxBlind = in.readInt();
    }

    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
}
