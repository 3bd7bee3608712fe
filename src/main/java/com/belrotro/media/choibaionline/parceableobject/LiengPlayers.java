/*
 * Wraps a list of LiengPlayer for passing through a Parcel. writeList writes the elements, and the
 * Parcel constructor rebuilds them using LiengPlayer's class loader. The list constructor keeps
 * the caller's list reference rather than copying it.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LiengPlayers implements Parcelable {
    public List<LiengPlayer> lstLiengPlayer = new ArrayList<LiengPlayer>();

    public LiengPlayers(Parcel in) {
        lstLiengPlayer = in.readArrayList(LiengPlayer.class.getClassLoader());
    }

    public LiengPlayers(List<LiengPlayer> lstTienlenPlayer) {
        this.lstLiengPlayer = lstTienlenPlayer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstLiengPlayer);
    }
    /**
     * Returns the CREATOR constant itself, offered as a method next to the public field.
     */
    public static Parcelable.Creator<LiengPlayers> getCreator() {
        return CREATOR;
    }
    public static final Creator<LiengPlayers> CREATOR = new Creator<LiengPlayers>() {
        @Override
        public LiengPlayers createFromParcel(Parcel in) {
            return new LiengPlayers(in);
        }

        @Override
        public LiengPlayers[] newArray(int size) {
            return new LiengPlayers[size];
        }
    };
}
