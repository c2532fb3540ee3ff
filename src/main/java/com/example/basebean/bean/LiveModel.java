/*
 * A live-room entry from the room lists that can move between screens either as Serializable or as
 * a Parcelable. The parcel path turns the whole object, nested Host and Lbs included, into one
 * fastjson string, and the creator parses that string back.
 */
package com.example.basebean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * A live room as the lists show it: its host, place and state. Parcelled as its JSON.
 */
public class LiveModel implements Parcelable, Serializable {
    /**
     * Host and Lbs start as empty objects, so a new instance can be read as host.uid or
     * lbs.address without a null check. Both are Serializable because LiveModel is.
     */
    public Host host = new Host();
    public Lbs lbs = new Lbs();
    public int starLevel;
    public boolean isSecret;
    public int is_on_pk;
    public int room_type;
    public int is_activity;
    public int is_push;
    public int red_package_num;
    public String watchCount = "";
    public String coverFrame;
    public String cover;
    public String accompanyDay = "";
    public String online_live = "";
    public String topage = "";
    public List<String> smallSteamurl;
    public String steamurl = "";
    public String avRoomId = "";
    public int order_num;

    public static class Host implements Serializable {
        public String uid = "";
        public String avatar;
        public String username;

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }
    }

    public static class Lbs implements Serializable {
        public String address;

        public String getAddress() {
            return address;
        }
    }

    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            // Reads the single string that writeToParcel wrote, so the two must stay paired. The
            // target is always LiveModel, so a NearbyModel comes back without its distance.
            return JSON.parseObject(in.readString(), LiveModel.class);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }
}
