package com.example.basebean.bean;

import java.io.Serializable;

/**
 * What sharing the MaoTai bag shows.
 */
public class ShareMaoBean implements Serializable {
    public String title = "";
    public String desc = "";
    public String img = "";
    public String url = "";
}
