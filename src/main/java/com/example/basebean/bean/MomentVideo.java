package com.example.basebean.bean;

import android.net.Uri;

import java.io.Serializable;

/**
 * A video of a moment: its author, whether they are live, the video and its cover.
 */
public class MomentVideo implements PlayAble, Serializable {
    public String uid = "";
    public boolean on_live;
    public String video_path = "";
    public String video_cover = "";

    public boolean isOn_live() {
        return on_live;
    }

    @Override
    public Uri getVideoCover() {
        return Uri.parse(video_cover == null ? "" : video_cover);
    }

    @Override
    public Uri getPlayUrl() {
        return Uri.parse(video_path == null ? "" : video_path);
    }
}
