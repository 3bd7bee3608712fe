/*
 * Wraps a list of PhomPlayer so the whole list can travel as one Parcelable. writeToParcel writes
 * the list, and the Parcel constructor reads it back with the PhomPlayer class loader so each
 * element can be rebuilt.
 */
package com.belrotro.media.choibaionline.gambling;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PhomPlayerWrapper implements Parcelable {
    public List<PhomPlayer> lstPhomPlayer = new ArrayList<PhomPlayer>();

    public PhomPlayerWrapper(List<PhomPlayer> list) {
        // Keeps the given list itself, not a copy, so later changes to that list show through the
        // wrapper.
        this.lstPhomPlayer = list;
    }

    public static Parcelable.Creator<PhomPlayerWrapper> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.lstPhomPlayer);
    }

    public PhomPlayerWrapper(Parcel in) {
        this.lstPhomPlayer = in.readArrayList(PhomPlayer.class.getClassLoader());
    }

    public static final Parcelable.Creator<PhomPlayerWrapper> CREATOR = new Parcelable.Creator<PhomPlayerWrapper>() {
        public PhomPlayerWrapper createFromParcel(Parcel source) {
            return new PhomPlayerWrapper(source);
        }

        public PhomPlayerWrapper[] newArray(int size) {
            return new PhomPlayerWrapper[size];
        }
    };
}
