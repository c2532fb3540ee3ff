package com.example.basebean.bean;

import java.io.Serializable;

/**
 * A line of text the home search box suggests.
 */
public class HomeTextBean implements Serializable {
    public String text = "";
}
