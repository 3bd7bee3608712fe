package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of TableInfo objects so the whole list can travel as one parcel.
 */
public class Tables implements Parcelable {
    public List<TableInfo> lstTable = new ArrayList<TableInfo>();

    public Tables(Parcel in) {
        // The TableInfo class loader is needed to rebuild each element written by writeList.
        lstTable = in.readArrayList(TableInfo.class.getClassLoader());
    }

    public Tables(List<TableInfo> lstTable) {
        // Stores the caller's list itself, not a copy.
        this.lstTable = lstTable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstTable);
    }

    public static final Creator<Tables> CREATOR = new Creator<Tables>() {
        @Override
        public Tables createFromParcel(Parcel in) {
            return new Tables(in);
        }

        @Override
        public Tables[] newArray(int size) {
            return new Tables[size];
        }
    };
}
