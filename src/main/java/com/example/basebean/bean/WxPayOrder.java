package com.example.basebean.bean;

import java.io.Serializable;

/**
 * A WeChat Pay order signed by the backend.
 */
public class WxPayOrder implements Serializable {
    public String appid = "";
    public String partnerid = "";
    public String prepayid = "";
    public String noncestr = "";
    public String timestamp = "";
    public String sign = "";
}
