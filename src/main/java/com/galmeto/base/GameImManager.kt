package com.galmeto.base

import com.example.basebean.bean.event.MessageEvent
import com.quararen.logger.LogUtil
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.EventBus

/**
 * The games' IM channel while the main screen lives: a text message in a game group ("game_...") goes on to the
 * screens as a MessageEvent.
 */
object GameImManager {
    private val listener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            val group = msg?.groupID ?: return
            if (!group.startsWith("game_")) return
            LogUtil.debug("game message in $group")
            msg.textElem?.text?.let { EventBus.getDefault().post(MessageEvent(it)) }
        }
    }

    @JvmStatic
    fun init() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(listener)
    }

    @JvmStatic
    fun release() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(listener)
    }
}
