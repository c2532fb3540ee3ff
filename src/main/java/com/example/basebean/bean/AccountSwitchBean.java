package com.example.basebean.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The accounts linked to the user, to switch between.
 */
public class AccountSwitchBean implements Serializable {
    public List<LoginModel> list = new ArrayList<>();
}
