package com.example.basebean.bean;

/**
 * What a shared moment shows on the platform, and the token that confirms the share.
 */
public class MomentShare {
    public String title;
    public String desc;
    public String avatar;
    public String authRandStr;
}
