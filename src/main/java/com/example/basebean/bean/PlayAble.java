package com.example.basebean.bean;

import android.net.Uri;

/**
 * Something a video player can play: its cover and its stream.
 */
public interface PlayAble {
    Uri getVideoCover();

    Uri getPlayUrl();
}
