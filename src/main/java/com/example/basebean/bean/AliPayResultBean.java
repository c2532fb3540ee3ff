package com.example.basebean.bean;

import java.io.Serializable;

/**
 * An Alipay order: the signed order string for the Alipay SDK.
 */
public class AliPayResultBean implements Serializable {
    public String mdata = "";
}
