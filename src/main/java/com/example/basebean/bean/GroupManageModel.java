package com.example.basebean.bean;

import java.io.Serializable;

/**
 * How many entries of a room's list (its blacklist) matched a search.
 */
public class GroupManageModel implements Serializable {
    public int countNum;
}
