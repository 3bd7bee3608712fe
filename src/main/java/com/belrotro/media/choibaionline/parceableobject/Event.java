/*
 * Carries a title and a message between Android components by writing both strings to a Parcel and
 * reading them back in the same order.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One server event notice: a title and its text.
 */
public class Event implements Parcelable {
    public String title;
    public String message;

    public Event(String title, String message) {
        this.title = title;
        this.message = message;
    }

    /**
     * Must read title and then message, the order writeToParcel uses; swapping either side swaps
     * the two fields.
     */
    public Event(Parcel in) {
        title = in.readString();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
    }

    /**
     * Parcelable needs this static CREATOR field so the framework can rebuild Events from a
     * Parcel.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
