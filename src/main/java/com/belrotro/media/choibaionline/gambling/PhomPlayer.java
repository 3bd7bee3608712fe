/*
 * Holds a Phom player's state as a Parcelable built on BasePlayer: three lists of integer ids plus
 * a list of groups. writeToParcel and the Parcel constructor move these lists after the base
 * fields in one fixed order, and CREATOR calls that constructor.
 */
package com.belrotro.media.choibaionline.gambling;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrotro.media.choibaionline.parceableobject.BasePlayer;

import java.util.ArrayList;
import java.util.List;

public class PhomPlayer extends BasePlayer {

    public List<Integer> vIdCardDrop = new ArrayList<Integer>();
    public List<Integer> vIdCardOnhand = new ArrayList<Integer>();
    // khi bấm ăn sẽ lưu lại quân đã bắt vào đây (xét cả 2 mảng này)
    public List<Integer> vIdCardCatched = new ArrayList<Integer>();
    /**
     * Nested list, where each inner list is one group of integer ids.
     */
    public List<List<Integer>> vPhom = new ArrayList<List<Integer>>();

    public PhomPlayer(String name, int id, String mobile, int position, boolean isHost, boolean isReady, boolean isPlaying) {
        super(name, id, mobile, position, isHost, isReady, isPlaying);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, then drop, catched, onhand and phom. The Parcel constructor
        // reads them back by position, so the two orders must stay identical or each list lands in
        // the wrong field.
        super.writeToParcel(dest, flags);
        dest.writeList(this.vIdCardDrop);
        dest.writeList(this.vIdCardCatched);
        dest.writeList(this.vIdCardOnhand);
        dest.writeList(this.vPhom);
    }

    public PhomPlayer(Parcel in) {
        super(in);
        // The lists read here replace the empty lists set by the field initialisers.
        this.vIdCardDrop = in.readArrayList(Integer.class.getClassLoader());
        this.vIdCardCatched = in.readArrayList(Integer.class.getClassLoader());
        this.vIdCardOnhand = in.readArrayList(Integer.class.getClassLoader());
        this.vPhom = in.readArrayList(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<PhomPlayer> CREATOR = new Parcelable.Creator<PhomPlayer>() {
        @Override
        public PhomPlayer createFromParcel(Parcel source) {
            return new PhomPlayer(source);
        }

        @Override
        public PhomPlayer[] newArray(int size) {
            return new PhomPlayer[size];
        }
    };
}
