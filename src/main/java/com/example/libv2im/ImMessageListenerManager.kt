package com.example.libv2im

import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The screens that follow IM: reciveMessageListeners are told of the conversations that new messages changed,
 * onRefreshMessageListeners of the unread total. Listening to the IM service starts with the first use.
 */
object ImMessageListenerManager {
    interface RefreshMessageListener {
        fun onRefreshMessage(v2TIMConversation: MutableList<V2TIMConversation>)
        fun onRefreshComplete()
        fun onUnreadCountChanged(count: Long)
    }

    val reciveMessageListeners: MutableList<RefreshMessageListener> = CopyOnWriteArrayList()
    val onRefreshMessageListeners: MutableList<RefreshMessageListener> = CopyOnWriteArrayList()

    private val conversationListener = object : V2TIMConversationListener() {
        override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>) {
            reciveMessageListeners.forEach { it.onRefreshMessage(conversationList) }
        }

        override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
            onRefreshMessageListeners.forEach { it.onUnreadCountChanged(totalUnreadCount) }
        }
    }

    init {
        V2TIMManager.getConversationManager().addConversationListener(conversationListener)
    }
}
