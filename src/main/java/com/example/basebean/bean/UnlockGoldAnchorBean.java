package com.example.basebean.bean;

import java.io.Serializable;

/**
 * A gold anchor the user unlocked.
 */
public class UnlockGoldAnchorBean implements Serializable {
    public String uid = "";
}
