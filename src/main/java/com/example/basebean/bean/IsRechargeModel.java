package com.example.basebean.bean;

import java.io.Serializable;

/**
 * Whether the user has ever recharged.
 */
public class IsRechargeModel implements Serializable {
    public boolean isRecharge;
}
