package com.example.basebean.bean;

/**
 * The main screen's middle button: its picture.
 */
public class MiddleButtonConfigBean {
    public String image;
}
