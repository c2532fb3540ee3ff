/*
 * Holds five LiveData values that the conversation screen observes, all written on the callbacks'
 * thread. loadConversations takes IM's conversation list and splits it three ways: the official
 * conversation and the first group conversation for the header, and the one-to-one rows, which
 * leave out the official one. It then always asks the backend for the notice counts. startListen
 * and stopListen must be paired, because the listener sits in a shared list; pinning changes a row
 * in place without posting a new value.
 */
package com.galmeto.module.chat.conv

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.example.libv2im.ImMessageListenerManager
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.im.libim.IMManagerUser
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.tencent.imsdk.v2.V2TIMConversation

/**
 * The conversation list's data: the signed-in user's one-to-one conversations from IM, the official conversation
 * and the guild group for the header, and the guild-apply and moment notice counts from the backend.
 */
class ConversationViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    private val officialMsgData = MutableLiveData<IMConversationItem?>()
    private val applyMemberData = MutableLiveData<Int?>()
    private val groupConversationData = MutableLiveData<IMConversationItem?>()
    private val unReadMomentData = MutableLiveData<Int?>()
    /**
     * The list is built as an ArrayList; it stays null until the first load succeeds.
     */
    private val conversationListData = MutableLiveData<List<IMConversationItem>?>()

    /** Keeps the header's official conversation current while the list listens. */
    private val officialListener = object : ImMessageListenerManager.RefreshMessageListener {
        // Only the official conversation is taken from each refresh, and the other conversations
        // in it are ignored here.
        override fun onRefreshMessage(v2TIMConversation: MutableList<V2TIMConversation>) {
            v2TIMConversation.firstOrNull { it.conversationID == OFFICIAL_ID }?.let {
                officialMsgData.value = IMManagerUser.getMessageOperator()?.toConversationItem(it)
            }
        }

        override fun onRefreshComplete() {}

        override fun onUnreadCountChanged(count: Long) {}
    }

    fun getOfficialMsgData(): LiveData<IMConversationItem?> = officialMsgData

    fun getApplyMemberData(): LiveData<Int?> = applyMemberData

    fun getGroupConversationData(): LiveData<IMConversationItem?> = groupConversationData

    fun getUnReadMomentData(): LiveData<Int?> = unReadMomentData

    fun getConversationListData(): LiveData<List<IMConversationItem>?> = conversationListData

    /** The live room the list is shown in (the "anchorUid" argument); empty outside a room. */
    fun getLiveRoomId(): String? = arguments?.getString("anchorUid")

    /** The conversations, then the notice counts, whose arrival ends a refresh. */
    fun loadConversations() {
        // Without an operator, the IM part is skipped but the notice counts still load.
        val operator = IMManagerUser.getMessageOperator() ?: return loadNoticeCount()
        operator.getConversationList { list ->
            if (list != null) {
                val items = list.map { operator.toConversationItem(it) }
                officialMsgData.value = items.firstOrNull { it.conversationID == OFFICIAL_ID }
                // Only the first group conversation is used, and its peer becomes the shared guild
                // groupId.
                groupConversationData.value = items.firstOrNull { it.imConversationType == IMConversationType.Group }
                    ?.also { GuildInfoManager.groupId = it.peer }
                conversationListData.value =
                    items.filterTo(ArrayList()) { it.imConversationType == IMConversationType.C2C && it.conversationID != OFFICIAL_ID }
            }
            loadNoticeCount()
        }
    }

    private fun loadNoticeCount() {
        // A key missing from the map gives null, which the header's count hides.
        getRepo(UserReposity::class.java).getNoticeCount(UserInfoManager.userId).subscribe({
            applyMemberData.value = it["apply"]
            unReadMomentData.value = it["moment"]
        }, {
            // On failure only the moment count is cleared, and the apply count keeps its last
            // value.
            LogUtil.e("消息数 ${it.message}")
            unReadMomentData.value = null
        })
    }

    fun readAllMessage(callback: () -> Unit) {
        // Without an operator, the callback runs at once.
        val operator = IMManagerUser.getMessageOperator() ?: return callback()
        operator.markAllRead { callback() }
    }

    fun setTop(conversationID: String) = pin(conversationID, true)

    fun cancelTop(conversationID: String) = pin(conversationID, false)

    /** Pins or unpins the row at once, for the screen's re-sort, and with IM. */
    private fun pin(conversationID: String, pinned: Boolean) {
        // Only the matching object's topType is changed and LiveData is not re-posted, so
        // observers are not told; IM's pin result is not awaited.
        conversationListData.value?.firstOrNull { it.conversationID == conversationID }?.topType = if (pinned) 1 else 0
        IMManagerUser.getMessageOperator()?.pinConversation(conversationID, pinned)
    }

    fun startListen() {
        // The listener list is shared, so stopListen must follow, or the listener stays
        // registered.
        ImMessageListenerManager.reciveMessageListeners.add(officialListener)
    }

    fun stopListen() {
        ImMessageListenerManager.reciveMessageListeners.remove(officialListener)
    }

    companion object {
        const val OFFICIAL_ID = "c2c_admin"
    }
}
