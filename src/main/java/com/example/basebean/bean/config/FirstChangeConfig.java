package com.example.basebean.bean.config;

import java.io.Serializable;

/**
 * The first-charge offer: its price and what it gives.
 */
public class FirstChangeConfig implements Serializable {
    public int cash;
    public String img_url = "";
    public String desc = "";
}
