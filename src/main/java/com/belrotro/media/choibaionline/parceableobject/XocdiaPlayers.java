package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrotro.media.choibaionline.gambling.XocdiaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of XocdiaPlayer objects so the whole list can travel as one parcel.
 */
public class XocdiaPlayers implements Parcelable {
    public List<XocdiaPlayer> lstXocdiaPlayer = new ArrayList<XocdiaPlayer>();

    public XocdiaPlayers(Parcel in) {
        // The XocdiaPlayer class loader is needed to rebuild each element written by writeList.
        lstXocdiaPlayer = in.readArrayList(XocdiaPlayer.class.getClassLoader());
    }

    public XocdiaPlayers(List<XocdiaPlayer> lstXocdiaPlayer) {
        // Stores the caller's list itself, not a copy.
        this.lstXocdiaPlayer = lstXocdiaPlayer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstXocdiaPlayer);
    }

    public static final Creator<XocdiaPlayers> CREATOR = new Creator<XocdiaPlayers>() {
        @Override
        public XocdiaPlayers createFromParcel(Parcel in) {
            return new XocdiaPlayers(in);
        }

        @Override
        public XocdiaPlayers[] newArray(int size) {
            return new XocdiaPlayers[size];
        }
    };
}
