/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): see V2TIMManager.
 */
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Messages: the listeners of new ones, and marking them read. */
public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        // Marking read asks the in-process IM server rather than the SDK's own state; once
        // initialised but signed out, the callback gets error 6014.
        V2TIMManager.call(callback, () -> {
            V2TIMManager.server().markRead(V2TIMManager.user(), "c2c_" + userID);
            return null;
        });
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.server().markRead(V2TIMManager.user(), "group_" + groupID);
            return null;
        });
    }

    public void markAllMessageAsRead(V2TIMCallback callback) {
        V2TIMManager.call(callback, () -> {
            V2TIMManager.server().markRead(V2TIMManager.user(), null);
            return null;
        });
    }

    void received(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener l : listeners) l.onRecvNewMessage(message);
    }
}
