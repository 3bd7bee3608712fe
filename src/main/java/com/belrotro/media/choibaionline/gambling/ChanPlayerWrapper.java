/*
 * Wraps a list of ChanPlayer so the whole list can be passed as one Parcelable. writeList stores
 * each player through its own writeToParcel, and the Parcel constructor rebuilds them with
 * ChanPlayer's class loader.
 */
package com.belrotro.media.choibaionline.gambling;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChanPlayerWrapper implements Parcelable {
    public static final Creator<ChanPlayerWrapper> CREATOR = new Creator<ChanPlayerWrapper>() {
        @Override
        public ChanPlayerWrapper createFromParcel(Parcel in) {
            return new ChanPlayerWrapper(in);
        }

        @Override
        public ChanPlayerWrapper[] newArray(int size) {
            return new ChanPlayerWrapper[size];
        }
    };
    public List<ChanPlayer> lstChanPlayer = new ArrayList<>();

    /**
     * Keeps the caller's list itself, not a copy, so changes made through either reference are
     * shared.
     */
    public ChanPlayerWrapper(List<ChanPlayer> lstChanPlayer) {
        this.lstChanPlayer = lstChanPlayer;
    }

    /**
     * Players come back in the order they were written.
     */
    public ChanPlayerWrapper(Parcel in) {
        lstChanPlayer = in.readArrayList(ChanPlayer.class.getClassLoader());
    }

    public static Creator<ChanPlayerWrapper> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstChanPlayer);
    }
}
