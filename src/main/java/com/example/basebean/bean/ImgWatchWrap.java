package com.example.basebean.bean;

import java.io.Serializable;

/**
 * A picture for the picture viewer, and whether the viewer shows its buttons.
 */
public class ImgWatchWrap implements Serializable {
    public String thumbnail;
    public boolean needShowButton = true;
}
