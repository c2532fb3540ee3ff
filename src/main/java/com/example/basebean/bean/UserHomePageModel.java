package com.example.basebean.bean;

import java.util.List;

/**
 * A user's home page: the profile, whether the viewer follows them, whether they are live (and their room), and
 * their photos, videos and moments.
 */
public class UserHomePageModel {
    public int uid;
    public String avatar;
    public String nickname;
    public String age;
    public String sex;
    public boolean isLive;
    public LiveModel onLiving;
    public boolean isMyconcern;
    public List<PhotoOrVideoBeen> photo;
    public List<PhotoOrVideoBeen> video;
    public int photo_num;
    public int video_num;
    public Moment moment;

    /** The user's moments. */
    public static class Moment {
        public int count;
    }

    public boolean isIsLive() {
        return isLive;
    }
}
