package com.example.basebean.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rooms near the user.
 */
public class NearAllBean implements Serializable {
    public List<NearbyModel> list = new ArrayList<>();
}
