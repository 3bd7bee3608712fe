/*
 * Holds a poker player's state as a Parcelable built on BasePlayer: money, status, two positions,
 * an animation value, three blind amounts and a list of integer card ids. writeToParcel appends
 * these after the base data, and the Parcel constructor, called by CREATOR, reads them back in the
 * same order.
 */
package com.belrotro.media.choibaionline.gambling;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrotro.media.choibaionline.parceableobject.BasePlayer;

import java.util.ArrayList;

public class PokerPlayer extends BasePlayer {

    public long pokerMoney;
    public int pokerStatus;
    public int newPosition;
    public int currentPosition;
    public int currentAnimation;
    public long smallBlind;
    public long bigBlind;
    public long currentBlind;
    public ArrayList<Integer> cards;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The longs and ints carry no tags and are read back purely by position. A new field must
        // therefore be added at the same point here and in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(pokerMoney);
        dest.writeInt(pokerStatus);
        dest.writeInt(newPosition);
        dest.writeInt(currentPosition);
        dest.writeInt(currentAnimation);
        dest.writeLong(smallBlind);
        dest.writeLong(bigBlind);
        dest.writeLong(currentBlind);
        dest.writeList(cards);
    }

    public static final Parcelable.Creator<PokerPlayer> CREATOR = new Parcelable.Creator<PokerPlayer>() {

        @Override
        public PokerPlayer createFromParcel(Parcel source) {
            return new PokerPlayer(source);
        }


        @Override
        public PokerPlayer[] newArray(int size) {
            return new PokerPlayer[size];
        }
    };

    public PokerPlayer(Parcel source) {
        super(source);
        this.pokerMoney = source.readLong();
        this.pokerStatus = source.readInt();
        this.newPosition = source.readInt();
        this.currentPosition = source.readInt();
        this.currentAnimation = source.readInt();
        this.smallBlind = source.readLong();
        this.bigBlind = source.readLong();
        this.currentBlind = source.readLong();
        this.cards = source.readArrayList(Integer.class.getClassLoader());
    }

    /**
     * Builds a player from plain values. The poker fields keep their zero defaults, and cards
     * stays null until it is assigned or read from a parcel.
     */
    public PokerPlayer(String username, int id, String mobile, int position, boolean isHost, boolean isReady, boolean isPlaying) {
        super(username, id, mobile, position, isHost, isReady, isPlaying);
    }

}
