package com.example.basebean.bean;

/**
 * A gift sent outside a live room: what it added to the heat, and the gift for its animation.
 */
public class OutGiftWrap {
    public Result result;
    public GiftBean bean;

    public static class Result {
        public String addHeat = "0";
    }

    /** A gift: its name, picture, price in coins and the heat it adds. */
    public static class GiftBean {
        public String id;
        public String name;
        public String img;
        public int price;
        public int heat;
    }
}
