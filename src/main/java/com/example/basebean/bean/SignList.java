package com.example.basebean.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The week's daily sign-in: each day's reward and whether it is signed, and which day is today.
 */
public class SignList implements Serializable {
    public int today;
    public boolean signedToday;
    public List<Day> days = new ArrayList<>();

    public static class Day implements Serializable {
        public int day;
        public String reward = "";
        public boolean signed;
    }
}
