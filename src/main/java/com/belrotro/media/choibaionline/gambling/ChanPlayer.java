/*
 * Extends BasePlayer with card id lists for the right, left, on-hand and boc zones, a list of chan
 * groups, and card views for the right and left zones. It is Parcelable: writeToParcel writes the
 * base fields and then five lists, and the Parcel constructor reads them back in that same order.
 */
package com.belrotro.media.choibaionline.gambling;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrotro.media.choibaionline.parceableobject.BasePlayer;
import com.belrotro.media.choibaionline.views.CardChanView;

import java.util.ArrayList;
import java.util.List;

public class ChanPlayer extends BasePlayer {

    public List<Integer> vIdCardRight = new ArrayList<>();
    public List<Integer> vIdCardOnhand = new ArrayList<>();
    public List<Integer> vIdCardLeft = new ArrayList<>();
    public List<Integer> vIdCardBoc = new ArrayList<>();
    /**
     * The card view lists are never written to the Parcel, so a copy rebuilt from a Parcel has
     * these two lists empty.
     */
    public List<CardChanView> vCardRight = new ArrayList<>();
    public List<CardChanView> vCardLeft = new ArrayList<>();

    public List<List<Integer>> vChan = new ArrayList<>();

    public ChanPlayer(String username, int id, String mobile, int position, boolean isHost, boolean isReady, boolean isPlaying) {
        super(username, id, mobile, position, isHost, isReady, isPlaying);
    }

    public ChanPlayer(Parcel in) {
        super(in);
        // The read order must match writeToParcel exactly (right, left, on-hand, chan, boc). If it
        // does not, lists land in the wrong fields.
        vIdCardRight = in.readArrayList(Integer.class.getClassLoader());
        vIdCardLeft = in.readArrayList(Integer.class.getClassLoader());
        vIdCardOnhand = in.readArrayList(Integer.class.getClassLoader());
        vChan = in.readArrayList(Integer.class.getClassLoader());
        vIdCardBoc = in.readArrayList(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(vIdCardRight);
        dest.writeList(vIdCardLeft);
        dest.writeList(vIdCardOnhand);
        dest.writeList(vChan);
        dest.writeList(vIdCardBoc);
    }

    /**
     * Android finds this CREATOR when a list of ChanPlayer is read back, for example by
     * ChanPlayerWrapper, and uses it to rebuild each player.
     */
    public static final Parcelable.Creator<ChanPlayer> CREATOR = new Parcelable.Creator<ChanPlayer>() {
        @Override
        public ChanPlayer createFromParcel(Parcel in) {
            return new ChanPlayer(in);
        }

        @Override
        public ChanPlayer[] newArray(int size) {
            return new ChanPlayer[size];
        }
    };
}
