/*
 * Extends BasePlayer with per-round data: a flag for whether a round bet was placed, a money
 * amount and a list of card ids to show. Its Parcel form is every BasePlayer field followed by the
 * card-id list and then the round-bet byte, so both the reader and the writer must keep that
 * order. moneyPos is not parcelled and comes back as 0.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;

import java.util.ArrayList;

public class BacayPlayer extends BasePlayer {

    public boolean hasRoundBet = false;
    public long moneyPos = 0;
    public ArrayList<Integer> vShowCardId = new ArrayList<>();

    public BacayPlayer(String name, int id, String mobile, int posi, boolean isHost, boolean isReady, boolean isPlaying, ArrayList<Integer> cId) {
        super(name, id, mobile, posi, isHost, isReady, isPlaying);
        // Stores the caller's list reference rather than a copy, so later changes to cId show up
        // here. A null cId replaces the empty default list.
        vShowCardId = cId;
        avtInfo = new AvatarInfo(1, new ArrayList<Integer>());
    }

    public long getMoneyPos() {
        return moneyPos;
    }

    public void setMoneyPos(long i) {
        moneyPos = i;
    }

    public BacayPlayer(Parcel in) {
        super(in);
        vShowCardId = in.readArrayList(Integer.class.getClassLoader());
        hasRoundBet = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(vShowCardId);
        dest.writeByte((byte) (hasRoundBet ? 1 : 0));
    }

    public static final Creator<BacayPlayer> CREATOR = new Creator<BacayPlayer>() {
        @Override
        public BacayPlayer createFromParcel(Parcel in) {
            return new BacayPlayer(in);
        }

        @Override
        public BacayPlayer[] newArray(int size) {
            return new BacayPlayer[size];
        }
    };
}
