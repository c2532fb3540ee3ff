package com.example.basebean.bean;

/**
 * A picture or video chosen for a new moment.
 */
public class PublishPicBean {
    public String picPath = "";
    public boolean isVideo;
}
