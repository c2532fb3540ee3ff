/*
 * The signed-in user's profile as read from the backend's JSON, kept Serializable so it can be
 * stored or passed whole. The nested Medals, Vip and Invester types are Serializable too, since
 * the profile holds them as fields.
 */
package com.example.basebean.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's profile as the backend keeps it.
 */
public class UserInfo implements Serializable {
    public String uid;
    public String nickname;
    public String avatar;
    public String cellphone;
    /**
     * concern and fans start as "0" rather than null, so a reply without them still gives text to
     * show.
     */
    public String concern = "0";
    public String fans = "0";
    public boolean isManager;
    public boolean isMember;
    public boolean uidBindWeiXin;
    public int is_tourist;
    public String showGrowfund = "";
    public String groupFundUrl;
    public boolean completeGrowfund;
    /**
     * A boxed Boolean that stays null until set, so isGetHonorCoin can return null and callers
     * must not unbox it directly.
     */
    public Boolean getHonorCoin;
    /**
     * medals starts as an empty Medals whose img is "", while vip and invester stay null until the
     * data sets them.
     */
    public Medals medals = new Medals();
    public Vip vip;
    public List<Invester> invester;

    public static class Medals implements Serializable {
        public String img = "";
    }

    public static class Vip implements Serializable {
        public String level;
    }

    /** One of the user's top fans. */
    public static class Invester implements Serializable {
        public String uid;
        public String nickname;
        public String avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getConcern() {
        return concern;
    }

    public String getFans() {
        return fans;
    }

    public String getShowGrowfund() {
        return showGrowfund;
    }

    public String getGroupFundUrl() {
        return groupFundUrl;
    }

    public boolean isCompleteGrowfund() {
        return completeGrowfund;
    }

    public Boolean isGetHonorCoin() {
        return getHonorCoin;
    }

    public Medals getMedals() {
        return medals;
    }

    public List<Invester> getInvester() {
        return invester;
    }
}
