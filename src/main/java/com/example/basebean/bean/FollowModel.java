package com.example.basebean.bean;

/**
 * The reply to a follow: its code and message, whether it was done, and whether it earned a medal.
 */
public class FollowModel {
    public int code;
    public String message;
    public Boolean data;
    public boolean isYaMedals;

    public boolean isData() {
        return Boolean.TRUE.equals(data);
    }
}
