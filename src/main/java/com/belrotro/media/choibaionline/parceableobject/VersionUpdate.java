package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields of data.VersionUpdate, as a parcel. action is 0 for no update, 1 for a recommended
 * and 2 for a forced one, as BaseLoginActivity sets it. The no-arg constructor means no update
 * with an empty message and wap.
 */
public class VersionUpdate implements Parcelable {
    public String message = "";
    public String wap = "";
    public int action = 0;

    public VersionUpdate() {
    }

    public VersionUpdate(Parcel in) {
        action = in.readInt();
        message = in.readString();
        wap = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(message);
        dest.writeString(wap);
    }

    public static final Creator<VersionUpdate> CREATOR = new Creator<VersionUpdate>() {
        @Override
        public VersionUpdate createFromParcel(Parcel in) {
            return new VersionUpdate(in);
        }

        @Override
        public VersionUpdate[] newArray(int size) {
            return new VersionUpdate[size];
        }
    };
}
