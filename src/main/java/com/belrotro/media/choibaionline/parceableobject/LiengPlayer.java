/*
 * Extends BasePlayer with this game's play state, a long value named to, a vector of shown card
 * ids and an isUpbo flag. The Parcel form appends only to and isUpbo after the BasePlayer fields.
 * After a round trip, playState comes back as 0 and vShowCardId as null.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Vector;

public class LiengPlayer extends BasePlayer {

    public int playState = 0;
    public long to = 0;
    public Vector vShowCardId;
    public boolean isUpbo;

    public LiengPlayer(String name, int aUid, String aMobile, int posi, boolean isHost, boolean isReady, boolean isPlaying) {
        super(aMobile, posi, aMobile, posi, isPlaying, isPlaying, isPlaying);
        // These lines overwrite everything the super call set, taking the values from this
        // constructor's own parameters. The exception is srvposition, which super already set to
        // posi.
        id = aUid;
        mobile = aMobile;
        username = name;
        position = posi;
        this.isHost = isHost;
        this.isReady = isReady;
        this.isPlaying = isPlaying;
        avtInfo = new AvatarInfo(1, new ArrayList<Integer>());
    }

    public LiengPlayer(Parcel in) {
        super(in);
        to = in.readLong();
        isUpbo = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(to);
        dest.writeByte((byte) (isUpbo ? 1 : 0));
    }

    public static final Creator<LiengPlayer> CREATOR = new Creator<LiengPlayer>() {
        @Override
        public LiengPlayer createFromParcel(Parcel in) {
            return new LiengPlayer(in);
        }

        @Override
        public LiengPlayer[] newArray(int size) {
            return new LiengPlayer[size];
        }
    };
}
