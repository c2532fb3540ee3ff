package com.example.basebean.bean;

/**
 * The user's wallet: the coins left.
 */
public class WalletModel {
    public int coin_remain;
}
