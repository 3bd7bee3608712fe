package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A player's gender and avatar item ids. BasePlayer parcels it first, before its own fields.
 */
public class AvatarInfo implements Parcelable {
    public int gender;
    public ArrayList<Integer> lstAvatarId = new ArrayList<Integer>();

    /**
     * Stores the caller's list itself, not a copy.
     */
    public AvatarInfo(int gender, ArrayList<Integer> lstAvatarId) {
        this.gender = gender;
        this.lstAvatarId = lstAvatarId;
    }

    /**
     * Reads gender, then the id list, in the order writeToParcel writes them.
     */
    public AvatarInfo(Parcel in) {
        gender = in.readInt();
        lstAvatarId = in.readArrayList(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gender);
        dest.writeList(lstAvatarId);
    }

    public static final Creator<AvatarInfo> CREATOR = new Creator<AvatarInfo>() {
        @Override
        public AvatarInfo createFromParcel(Parcel in) {
            return new AvatarInfo(in);
        }

        @Override
        public AvatarInfo[] newArray(int size) {
            return new AvatarInfo[size];
        }
    };
}
