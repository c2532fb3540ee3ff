package com.example.basebean.bean;

import android.net.Uri;

import java.io.Serializable;

/**
 * A video to play by its path, with its cover.
 */
public class ComPlayAble implements PlayAble, Serializable {
    public String cover = "";
    public String path = "";

    @Override
    public Uri getVideoCover() {
        return Uri.parse(cover);
    }

    @Override
    public Uri getPlayUrl() {
        return Uri.parse(path);
    }
}
