package com.example.basebean.bean;

/**
 * An account of this device that has seen the MaoTai guide.
 */
public class InLocalAccountBean {
    public String account = "";
}
