package com.example.basebean.bean.im;

import java.io.Serializable;

/**
 * One conversation of the signed-in user as the lists show it: the peer is the other user's id, or the group's.
 */
public class IMConversationItem implements Serializable {
    public String conversationID = "";
    public String peer = "";
    public IMConversationType imConversationType = IMConversationType.C2C;
    /** 1 pinned, 0 not. */
    public int topType;
    public int unreadCount;
    public String showName;
    public String faceUrl;
    /** What the last message shows. */
    public String message = "";
    /** When the last message came, in seconds. */
    public long time;
    public boolean hasDraft;
    public String draftStr = "";

    public void setReadMessage() {
        unreadCount = 0;
    }
}
