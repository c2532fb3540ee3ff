package com.example.basebean.bean;

import java.io.Serializable;

/**
 * The gift bags the user holds.
 */
public class UserGiftBagBean implements Serializable {
    public int count;
    public boolean isBuy;
}
