/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): see V2TIMManager.
 */
package com.tencent.imsdk.v2;

import com.alibaba.fastjson.JSONObject;

/** One conversation as the server lists it for the signed-in user. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
    private final JSONObject data;

    /**
     * Each getter reads a key of the IM server's JSON; fastjson gives null, 0 or false for a
     * missing key.
     */
    V2TIMConversation(JSONObject data) {
        this.data = data;
    }

    public String getConversationID() {
        return data.getString("conversationID");
    }

    public int getType() {
        return data.getIntValue("type");
    }

    public String getUserID() {
        return data.getString("userID");
    }

    public String getGroupID() {
        return data.getString("groupID");
    }

    public String getShowName() {
        return data.getString("showName");
    }

    public String getFaceUrl() {
        return data.getString("faceUrl");
    }

    public int getUnreadCount() {
        return data.getIntValue("unreadCount");
    }

    public boolean isPinned() {
        return data.getBooleanValue("pinned");
    }

    public V2TIMMessage getLastMessage() {
        JSONObject last = data.getJSONObject("lastMessage");
        return last == null ? null : new V2TIMMessage(last);
    }
}
