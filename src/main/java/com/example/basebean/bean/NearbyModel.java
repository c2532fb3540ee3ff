package com.example.basebean.bean;

/**
 * A room near the user, with its distance in km.
 */
public class NearbyModel extends LiveModel {
    public String distance;
}
