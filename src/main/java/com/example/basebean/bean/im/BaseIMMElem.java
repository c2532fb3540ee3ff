package com.example.basebean.bean.im;

/**
 * The data of the app's custom IM messages: what happened (70: a new follower) and the text shown for it.
 */
public class BaseIMMElem {
    public int userAction;
    public String content;
}
