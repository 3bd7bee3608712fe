package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the list of Event objects so the whole list can travel as one parcel.
 */
public class Events implements Parcelable {
    public List<Event> lstEvent = new ArrayList<Event>();

    public Events(Parcel in) {
        // The Event class loader is needed to rebuild each element written by writeList.
        lstEvent = in.readArrayList(Event.class.getClassLoader());
    }

    public Events(ArrayList<Event> lstEvent) {
        // Stores the caller's list itself, not a copy.
        this.lstEvent = lstEvent;
    }

    public List<Event> getEvents() {
        return lstEvent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstEvent);
    }

    public static final Creator<Events> CREATOR = new Creator<Events>() {
        @Override
        public Events createFromParcel(Parcel in) {
            return new Events(in);
        }

        @Override
        public Events[] newArray(int size) {
            return new Events[size];
        }
    };
}
