package com.example.basebean.bean;

import java.io.Serializable;

/**
 * A banner of the hot page: its picture and the web page it opens.
 */
public class BannerModel implements Serializable {
    public String id = "";
    public String img = "";
    public String title = "";
    public String href = "";
}
