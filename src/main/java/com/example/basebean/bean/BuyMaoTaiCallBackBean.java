package com.example.basebean.bean;

/**
 * The result of a MaoTai gift bag payment, posted on the event bus: code 0 is paid.
 */
public class BuyMaoTaiCallBackBean {
    public int code;

    public BuyMaoTaiCallBackBean(int code) {
        this.code = code;
    }
}
