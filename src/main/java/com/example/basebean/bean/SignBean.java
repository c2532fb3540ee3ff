package com.example.basebean.bean;

import java.io.Serializable;

/**
 * A day of the sign-in calendar.
 */
public class SignBean implements Serializable {
    public int day;
    public String reward = "";
    public boolean signed;
}
