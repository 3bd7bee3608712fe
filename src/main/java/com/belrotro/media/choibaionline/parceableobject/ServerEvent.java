/*
 * Carries one server event as a type code with content and tag strings, parcelled in the order
 * content, eventType, tag.
 */
package com.belrotro.media.choibaionline.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerEvent implements Parcelable {
    public String content;
    public int eventType;
    public String tag;

    /**
     * Takes eventType first, while the Parcel layout puts content first. Only the read and write
     * methods have to agree with each other.
     */
    public ServerEvent(int eventType, String content, String tag) {
        this.content = content;
        this.eventType = eventType;
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(eventType);
        dest.writeString(tag);
    }

    public ServerEvent(Parcel in) {
        content = in.readString();
        eventType = in.readInt();
        tag = in.readString();
    }

    public static final Creator<ServerEvent> CREATOR = new Creator<ServerEvent>() {
        @Override
        public ServerEvent createFromParcel(Parcel in) {
            return new ServerEvent(in);
        }

        @Override
        public ServerEvent[] newArray(int size) {
            return new ServerEvent[size];
        }
    };
}
