/*
 * Holds the account, seat and money state shared by the game-specific player types. BacayPlayer
 * and LiengPlayer extend its Parcel layout by calling super first and then appending their own
 * fields. Avatar info goes first, written by AvatarInfo itself and read back through its CREATOR;
 * the flags, strings, ints, longs, image fields and three trailing ints follow. A field added here
 * must go in at the same point in both writeToParcel and the Parcel constructor; otherwise every
 * later field, including all subclass fields, is read from the wrong place.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BasePlayer implements Parcelable {

    /**
     * Only screen_name has an initializer; mobile and username stay null until set.
     */
    public String mobile, username, screen_name = "";    // thong tin tai khoan
    /**
     * The constructor copies the given seat into both position and srvposition, and newposition
     * stays 0 until changed.
     */
    public int id, position, newposition, srvposition;
    public boolean isPlaying;
    public boolean isHost;
    public boolean isReady;
    public long balance, blind;
    public String imgAvatar;
    public boolean hasAvatar;
    public AvatarInfo avtInfo;
    public int gender;
    public int quiter;
    public int outTable;

    public BasePlayer(String name, int aUid, String aMobile, int posi, boolean isHost, boolean isReady, boolean isPlaying) {
        id = aUid;
        mobile = aMobile;
        username = name;
        position = posi;
        srvposition = posi;
        this.isHost = isHost;
        this.isReady = isReady;
        this.isPlaying = isPlaying;
        avtInfo = new AvatarInfo(1, new ArrayList<Integer>());
    }

    /**
     * The read order must match writeToParcel field for field: avatar info, three flag bytes,
     * three strings, four ints, two longs, the image string, the hasAvatar byte, then three ints.
     */
    public BasePlayer(Parcel in) {
        avtInfo = AvatarInfo.CREATOR.createFromParcel(in);
        isPlaying = in.readByte() == 1;
        isHost = in.readByte() == 1;
        isReady = in.readByte() == 1;
        mobile = in.readString();
        username = in.readString();
        screen_name = in.readString();
        id = in.readInt();
        position = in.readInt();
        newposition = in.readInt();
        srvposition = in.readInt();

        balance = in.readLong();
        blind = in.readLong();

        imgAvatar = in.readString();
        hasAvatar = in.readByte() == 1;
        quiter = in.readInt();
        outTable = in.readInt();
        gender = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // avtInfo is called without a null check, so this public field must not be cleared before
        // the object is parcelled.
        avtInfo.writeToParcel(dest, flags);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeByte((byte) (isHost ? 1 : 0));
        dest.writeByte((byte) (isReady ? 1 : 0));
        dest.writeString(mobile);
        dest.writeString(username);
        dest.writeString(screen_name);
        dest.writeInt(id);
        dest.writeInt(position);
        dest.writeInt(newposition);
        dest.writeInt(srvposition);

        dest.writeLong(balance);
        dest.writeLong(blind);

        dest.writeString(imgAvatar);
        dest.writeByte((byte) (hasAvatar ? 1 : 0));
        dest.writeInt(quiter);
        dest.writeInt(outTable);
        dest.writeInt(gender);

    }

    public static final Creator<BasePlayer> CREATOR = new Creator<BasePlayer>() {
        @Override
        public BasePlayer createFromParcel(Parcel in) {
            return new BasePlayer(in);
        }

        @Override
        public BasePlayer[] newArray(int size) {
            return new BasePlayer[size];
        }
    };
}
