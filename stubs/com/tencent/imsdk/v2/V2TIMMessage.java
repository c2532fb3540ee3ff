/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): see V2TIMManager.
 */
package com.tencent.imsdk.v2;

import com.alibaba.fastjson.JSONObject;

/** One message as its receiver gets it: userID is the other side of a one-to-one chat, groupID a group's. */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    private final JSONObject data;

    V2TIMMessage(JSONObject data) {
        this.data = data;
    }

    public String getMsgID() {
        return data.getString("msgID");
    }

    public String getSender() {
        return data.getString("sender");
    }

    public String getNickName() {
        return data.getString("nickName");
    }

    public String getFaceUrl() {
        return data.getString("faceUrl");
    }

    public String getUserID() {
        return data.getString("userID");
    }

    public String getGroupID() {
        return data.getString("groupID");
    }

    public long getTimestamp() {
        return data.getLongValue("timestamp");
    }

    public int getElemType() {
        return data.getIntValue("elemType");
    }

    /**
     * Only text and custom elements are built here; this stub has no image or sound getters, which
     * the SDK offers, so those message types carry no content.
     */
    public V2TIMTextElem getTextElem() {
        return getElemType() == V2TIM_ELEM_TYPE_TEXT ? new V2TIMTextElem(data.getString("text")) : null;
    }

    public V2TIMCustomElem getCustomElem() {
        return getElemType() == V2TIM_ELEM_TYPE_CUSTOM ? new V2TIMCustomElem(data.getString("customData")) : null;
    }
}
