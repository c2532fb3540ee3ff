/*
 * Wraps the Tencent IM SDK's conversation and message managers to fetch every conversation, mark
 * conversations read, pin and delete them, and turn each into an IMConversationItem. Fetching,
 * marking and deleting report through Kotlin callbacks. The calls that only succeed or fail share
 * answer, which logs SDK errors and passes true or false.
 */
package com.example.libv2im

import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.quararen.logger.LogUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * The signed-in IM user's operations on the IM SDK, and its conversations as the lists show them.
 */
class V2MessageTool {
    fun getLoginUser(): String? = V2TIMManager.getInstance().loginUser

    /** Every conversation, page by page, pinned first; null when the IM service refuses. */
    fun getConversationList(callback: (List<V2TIMConversation>?) -> Unit) {
        val all = ArrayList<V2TIMConversation>()
        // page calls itself from each success, starting at seq 0 and following nextSeq in steps of
        // 50 until isFinished. With 120 conversations, three requests return 50, 50 and 20, and
        // the callback gets all 120 once.
        fun page(seq: Long) {
            V2TIMManager.getConversationManager().getConversationList(seq, 50, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) {
                    all.addAll(result.conversationList)
                    if (result.isFinished) callback(all) else page(result.nextSeq)
                }

                // An error on any page drops the pages already gathered and gives null, so null
                // means failure while an empty list means no conversations.
                override fun onError(code: Int, desc: String?) {
                    LogUtil.e("会话列表 $code $desc")
                    callback(null)
                }
            })
        }
        page(0)
    }

    /**
     * Group conversations are marked by group id and all others by the peer's user id, so id must
     * match type.
     */
    fun markConversationRead(type: IMConversationType, id: String?, callback: (Boolean) -> Unit) {
        if (type == IMConversationType.Group) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(id, answer(callback))
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(id, answer(callback))
        }
    }

    fun markAllRead(callback: (Boolean) -> Unit) = V2TIMManager.getMessageManager().markAllMessageAsRead(answer(callback))

    /**
     * The callback here does nothing, so a failed pin shows only in the log.
     */
    fun pinConversation(conversationID: String, pinned: Boolean) =
        V2TIMManager.getConversationManager().pinConversation(conversationID, pinned, answer {})

    fun deleteConversation(conversationID: String, callback: (Boolean) -> Unit) =
        V2TIMManager.getConversationManager().deleteConversation(conversationID, answer(callback))

    fun toConversationItem(conversation: V2TIMConversation): IMConversationItem = IMConversationItem().apply {
        conversationID = conversation.conversationID
        val group = conversation.type == V2TIMConversation.V2TIM_GROUP
        imConversationType = if (group) IMConversationType.Group else IMConversationType.C2C
        // Uses the group id for groups and the user id otherwise, with "" when the SDK gives null.
        peer = (if (group) conversation.groupID else conversation.userID) ?: ""
        showName = conversation.showName
        faceUrl = conversation.faceUrl
        unreadCount = conversation.unreadCount
        topType = if (conversation.isPinned) 1 else 0
        // Without a last message, message stays "" and time stays 0.
        conversation.lastMessage?.let {
            message = summary(it)
            time = it.timestamp
        }
    }

    /** What a list shows of a message: its text, or a custom message's text. */
    private fun summary(message: V2TIMMessage): String =
        message.textElem?.text ?: MessageReceiver.parse(message)?.convShowContent?.toString() ?: ""

    private fun answer(callback: (Boolean) -> Unit) = object : V2TIMCallback {
        override fun onSuccess() = callback(true)

        override fun onError(code: Int, desc: String?) {
            LogUtil.e("IM $code $desc")
            callback(false)
        }
    }
}
