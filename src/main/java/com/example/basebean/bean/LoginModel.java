package com.example.basebean.bean;

import java.io.Serializable;

/**
 * A signed-in session: the user, the token that proves it, and what the backend decided for this login.
 */
public class LoginModel implements Serializable {
    public int uid;
    public String token;
    public String nickname;
    public String avatar;
    public String room_show_newshell;
    public boolean isluckydraw;
    public boolean openAdolescent;
    public boolean newAnchorTJ;
    public boolean newX;
    public JyInviteInfo jyInviteInfo;

    /** An invitation into a live room the user got at sign-up. */
    public static class JyInviteInfo implements Serializable {
        public String auid;
        public int is_jylive;
    }

    public String getRoom_show_newshell() {
        return room_show_newshell;
    }

    public boolean isIsluckydraw() {
        return isluckydraw;
    }

    public boolean isOpenAdolescent() {
        return openAdolescent;
    }

    public boolean isNewAnchorTJ() {
        return newAnchorTJ;
    }

    public boolean isNewX() {
        return newX;
    }

    public JyInviteInfo getJyInviteInfo() {
        return jyInviteInfo;
    }
}
