/*
 * Describes one table: its id, seat capacity and player count, flags for playing, password, full
 * and quick, and a description. The Parcel layout is three ints, four flag bytes and then the
 * description, and the Parcel constructor reads them in that order. The flag bytes must keep the
 * sequence isPlaying, isSetPwd, isFull, isQuick on both sides.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

public class TableInfo implements Parcelable {
    public int tblId;
    public int maxPlayer;
    public int numPlayer;
    public boolean isPlaying;
    public boolean isFull;
    public boolean isSetPwd;
    /**
     * Not a constructor parameter, so it starts false and changes only when a caller sets it or it
     * is read from a Parcel.
     */
    public boolean isQuick;
    public String desc;

    public TableInfo(int tlbId, int maxPlayer, int numPlayer, boolean isPlaying, boolean isSetPwd, String desc) {
        this.tblId = tlbId;
        this.maxPlayer = maxPlayer;
        this.numPlayer = numPlayer;
        this.isPlaying = isPlaying;
        this.isSetPwd = isSetPwd;
        // isFull is worked out once, here. With 6 of 6 seats taken it is true; with 5 of 6 it is
        // false; a count above the maximum also gives false. It is not recomputed if numPlayer
        // changes later.
        this.isFull = (this.numPlayer == this.maxPlayer) ? true : false;
        this.desc = desc;
    }

    public TableInfo(Parcel in) {
        tblId = in.readInt();
        maxPlayer = in.readInt();
        numPlayer = in.readInt();
        isPlaying = in.readByte() == 1;
        isSetPwd = in.readByte() == 1;
        isFull = in.readByte() == 1;
        isQuick = in.readByte() == 1;
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tblId);
        dest.writeInt(maxPlayer);
        dest.writeInt(numPlayer);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeByte((byte) (isSetPwd ? 1 : 0));
        dest.writeByte((byte) (isFull ? 1 : 0));
        dest.writeByte((byte) (isQuick ? 1 : 0));
        dest.writeString(desc);
    }

    public static final Creator<TableInfo> CREATOR = new Creator<TableInfo>() {
        @Override
        public TableInfo createFromParcel(Parcel in) {
            return new TableInfo(in);
        }

        @Override
        public TableInfo[] newArray(int size) {
            return new TableInfo[size];
        }
    };
}
