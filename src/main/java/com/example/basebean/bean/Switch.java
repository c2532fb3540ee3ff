package com.example.basebean.bean;

import java.io.Serializable;

/**
 * A feature switch from the backend.
 */
public class Switch implements Serializable {
    public boolean isSwitchs;
}
