/*
 * A topic chosen for a new moment, passed between screens as a Parcelable by writing its two
 * strings in a fixed order.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic: its name and id.
 */
public class TopicBean implements Parcelable {
    public String content = "";
    public String id = "";

    public TopicBean() {
    }

    /**
     * Reads content then id, the same order writeToParcel writes them; swapping either side would
     * swap the two values.
     */
    protected TopicBean(Parcel in) {
        content = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
}
