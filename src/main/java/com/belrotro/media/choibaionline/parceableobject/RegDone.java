/*
 * Carries a username and password pair through a Parcel as two strings, username first. It is
 * built either from the two strings or by CREATOR from a Parcel.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

public class RegDone implements Parcelable {
    public String username;
    public String password;

    public RegDone(Parcel in) {
        username = in.readString();
        password = in.readString();
    }

    public RegDone(String name, String passwd) {
        username = name;
        password = passwd;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If these two writes were swapped without also swapping the reads in the Parcel
        // constructor, the name and password would be exchanged.
        dest.writeString(username);
        dest.writeString(password);
    }

    public static final Creator<RegDone> CREATOR = new Creator<RegDone>() {
        @Override
        public RegDone createFromParcel(Parcel in) {
            return new RegDone(in);
        }

        @Override
        public RegDone[] newArray(int size) {
            return new RegDone[size];
        }
    };
}
