package com.example.basebean.bean;

import java.io.Serializable;

/**
 * A photo or video on a user's page: its address, a video's cover, and its review status ("1" under review).
 */
public class PhotoOrVideoBeen implements Serializable {
    public String url = "";
    public String cover = "";
    public String status = "0";
}
