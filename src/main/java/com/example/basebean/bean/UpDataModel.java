package com.example.basebean.bean;

import java.io.Serializable;

/**
 * The newest version of the app and where to get it.
 */
public class UpDataModel implements Serializable {
    public int versionCode;
    public String versionName = "";
    public String url = "";
    public String content = "";
    public boolean force;
}
