package com.example.basebean.bean;

import java.io.Serializable;

/**
 * A user in the search results or recommendations, and whether the signed-in user follows them.
 */
public class SearchModel implements Serializable {
    public String uid = "";
    public String avatar;
    public String nickname;
    public int level;
    public int showfollowbtn = 1;
    public boolean follow;

    public boolean isFollow() {
        return follow;
    }
}
