package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of TienlenPlayer objects so the whole list can travel as one parcel.
 */
public class TienlenPlayers implements Parcelable {
    public List<TienlenPlayer> lstTienlenPlayer = new ArrayList<TienlenPlayer>();

    public TienlenPlayers(Parcel in) {
        // The TienlenPlayer class loader is needed to rebuild each element written by writeList.
        lstTienlenPlayer = in.readArrayList(TienlenPlayer.class.getClassLoader());
    }

    public TienlenPlayers(List<TienlenPlayer> lstTienlenPlayer) {
        // Stores the caller's list itself, not a copy.
        this.lstTienlenPlayer = lstTienlenPlayer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstTienlenPlayer);
    }

    public static final Creator<TienlenPlayers> CREATOR = new Creator<TienlenPlayers>() {
        @Override
        public TienlenPlayers createFromParcel(Parcel in) {
            return new TienlenPlayers(in);
        }

        @Override
        public TienlenPlayers[] newArray(int size) {
            return new TienlenPlayers[size];
        }
    };
}
