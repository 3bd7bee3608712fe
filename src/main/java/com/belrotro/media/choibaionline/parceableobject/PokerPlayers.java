/*
 * Wraps a list of PokerPlayer so it can be sent in one Parcel. writeList writes the elements, and
 * the Parcel constructor reads them back using PokerPlayer's class loader. CREATOR, or getCreator,
 * rebuilds the wrapper on the receiving side.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrotro.media.choibaionline.gambling.PokerPlayer;

import java.util.ArrayList;
import java.util.List;

public class PokerPlayers implements Parcelable {
    public List<PokerPlayer> lstPokerPlayer = new ArrayList<>();

    public PokerPlayers(Parcel in) {
        lstPokerPlayer = in.readArrayList(PokerPlayer.class.getClassLoader());
    }

    /**
     * Keeps the caller's list reference. If the list is null, writeList writes a null marker and
     * readArrayList gives null back.
     */
    public PokerPlayers(List<PokerPlayer> lstPlayer) {
        lstPokerPlayer = lstPlayer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstPokerPlayer);
    }

    public static Parcelable.Creator<PokerPlayers> getCreator() {
        return CREATOR;
    }

    public static final Creator<PokerPlayers> CREATOR = new Creator<PokerPlayers>() {
        @Override
        public PokerPlayers createFromParcel(Parcel in) {
            return new PokerPlayers(in);
        }

        @Override
        public PokerPlayers[] newArray(int size) {
            return new PokerPlayers[size];
        }
    };
}
