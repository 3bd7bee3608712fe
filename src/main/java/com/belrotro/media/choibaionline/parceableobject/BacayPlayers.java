/*
 * Wraps a list of BacayPlayer so the whole list can travel in one Parcel. writeList writes each
 * element, and the Parcel constructor reads them back using BacayPlayer's class loader so that
 * each element's CREATOR can be found.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BacayPlayers implements Parcelable {
    public List<BacayPlayer> lstBacayPlayer = new ArrayList<>();

    public BacayPlayers(Parcel in) {
        lstBacayPlayer = in.readArrayList(BacayPlayer.class.getClassLoader());
    }

    public BacayPlayers(List<BacayPlayer> lstBPlayer) {
        lstBacayPlayer = lstBPlayer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstBacayPlayer);
    }

    /**
     * Returns the same CREATOR constant, for callers that want it through a method.
     */
    public static Parcelable.Creator<BacayPlayers> getCreator() {
        return CREATOR;
    }

    public static final Creator<BacayPlayers> CREATOR = new Creator<BacayPlayers>() {
        @Override
        public BacayPlayers createFromParcel(Parcel in) {
            return new BacayPlayers(in);
        }

        @Override
        public BacayPlayers[] newArray(int size) {
            return new BacayPlayers[size];
        }
    };
}
