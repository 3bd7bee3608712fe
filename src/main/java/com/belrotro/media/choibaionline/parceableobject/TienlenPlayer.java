/*
 * Carries one Tiến lên player as a parcel: writeToParcel appends numCardLeft after the BasePlayer
 * fields, and the Parcel constructor (through CREATOR) reads them back in that same order.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;

/**
 * Adds the number of cards left in hand after the BasePlayer fields in the parcel.
 */
public class TienlenPlayer extends BasePlayer {

    public int numCardLeft = 0;

    public TienlenPlayer(String name, int id, String mobile, int posi, boolean isHost, boolean isReady, boolean isPlaying) {
        super(name, id, mobile, posi, isHost, isReady, isPlaying);
    }

    public TienlenPlayer(Parcel in) {
        super(in);
        // Must come after super(in) has read the base fields, mirroring writeToParcel; reading it
        // earlier would misread every field.
        numCardLeft = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(numCardLeft);
    }

    public static final Creator<TienlenPlayer> CREATOR = new Creator<TienlenPlayer>() {
        @Override
        public TienlenPlayer createFromParcel(Parcel in) {
            return new TienlenPlayer(in);
        }

        @Override
        public TienlenPlayer[] newArray(int size) {
            return new TienlenPlayer[size];
        }
    };
}
