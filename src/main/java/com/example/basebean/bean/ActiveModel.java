package com.example.basebean.bean;

import java.io.Serializable;

/**
 * An activity the app announces on start: its title, picture and page.
 */
public class ActiveModel implements Serializable {
    public String title = "";
    public String img = "";
    public String href = "";
}
