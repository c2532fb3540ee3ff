package com.example.basebean.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The rooms a new user is led through, and whether that lead-in is on.
 */
public class AvatarLiveList implements Serializable {
    public String is_transition = "0";
    public int is_first_room;
    public ArrayList<LiveModel> list = new ArrayList<>();
}
