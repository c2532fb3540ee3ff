/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): see V2TIMManager.
 */
package com.tencent.imsdk.v2;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The signed-in user's conversations: the list in pages, pinning, deleting, and the listeners of changes. */
public class V2TIMConversationManager {
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    public void addConversationListener(V2TIMConversationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /** [count] conversations from [nextSeq] (0 for the first page): pinned first, then the latest first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager.ask(callback, () -> {
            JSONArray all = V2TIMManager.server().conversations(V2TIMManager.user());
            List<V2TIMConversation> page = new ArrayList<>();
            long end = Math.min(all.size(), nextSeq + count);
            for (long i = nextSeq; i < end; i++) page.add(new V2TIMConversation(all.getJSONObject((int) i)));
            return new V2TIMConversationResult(page, end, end >= all.size());
        });
    }

    /** The unread messages of all the user's conversations. */
    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        V2TIMManager.ask(callback, () -> {
            long total = 0;
            JSONArray all = V2TIMManager.server().conversations(V2TIMManager.user());
            for (int i = 0; i < all.size(); i++) total += all.getJSONObject(i).getIntValue("unreadCount");
            return total;
        });
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.server().pin(V2TIMManager.user(), conversationID, isPinned);
            return null;
        });
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.server().delete(V2TIMManager.user(), conversationID);
            return null;
        });
    }

    /**
     * Every change is reported through onConversationChanged, even for a conversation new to the
     * list. The real SDK reports new conversations through onNewConversation.
     */
    void changed(V2TIMConversation conversation, long totalUnread) {
        for (V2TIMConversationListener l : listeners) {
            l.onConversationChanged(new ArrayList<>(Collections.singletonList(conversation)));
            l.onTotalUnreadMessageCountChanged(totalUnread);
        }
    }
}
