package com.example.basebean.bean;

/**
 * A fan in a user's fans rank, with the coins they gave.
 */
public class FansRankModel {
    public String uid;
    public String nickname;
    public String avatar;
    public int contribution;
}
