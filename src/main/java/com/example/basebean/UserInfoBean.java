package com.example.basebean;

import com.example.basebean.bean.LoginModel;
import com.galmeto.base.helper.UserInfoManager;

/**
 * The signed-in user for Java callers.
 */
public class UserInfoBean {
    /** The user's id; -1 means nobody is signed in here. */
    public static int getUid() {
        return UserInfoManager.getUserId();
    }

    public static LoginModel getLoginModel() {
        return UserInfoManager.getLoginModel();
    }
}
