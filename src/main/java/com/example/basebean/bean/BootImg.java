package com.example.basebean.bean;

import java.io.Serializable;

/**
 * The image the splash shows, the page it opens, and when the privacy terms last changed.
 */
public class BootImg implements Serializable {
    public String image = "";
    public String href = "";
    public String title = "";
    public String last_referer = "";
    public String privacysc_update_time = "";
}
