package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields of data.VersionUpdate, as a parcel. action should be one of the ACT_ constants. The
 * no-arg constructor means ACT_NONE with an empty message and wap.
 */
public class VersionUpdate implements Parcelable {
    public static final int ACT_NONE = 0;
    public static final int ACT_RECOMMEND_UPDATE = 1;
    public static final int ACT_FORCE_UPDATE = 2;
    public String message = "";
    public String wap = "";
    public int action = ACT_NONE;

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
