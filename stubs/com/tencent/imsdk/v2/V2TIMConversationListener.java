/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): see V2TIMManager.
 */
package com.tencent.imsdk.v2;

import java.util.List;

/** Told when conversations changed, and of the unread total. */
public abstract class V2TIMConversationListener {
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
