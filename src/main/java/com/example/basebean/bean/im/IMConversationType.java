package com.example.basebean.bean.im;

/**
 * A one-to-one chat or a group's.
 */
public enum IMConversationType {
    C2C, Group
}
