/*
 * Fans custom one-to-one IM messages out to registered listers. Registering attaches one shared
 * listener to the IM message manager. That listener drops group messages, parses the rest and
 * passes each result to every lister.
 */
package com.im.libim

import com.example.libv2im.MessageReceiver
import com.im.libim.iminterface.IMC2cExtraMsgLister
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Between IM and the features: hands the custom one-to-one messages to the registered listers.
 */
object IMMiddleInterface {
    /**
     * Copy-on-write lets the IM callback iterate while listers come and go; duplicates are
     * ignored.
     */
    private val extraMsgListers = CopyOnWriteArraySet<IMC2cExtraMsgLister>()

    private val messageListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            if (msg?.groupID != null) return
            // Messages the parser returns null for reach no lister.
            val imMessage = MessageReceiver.parse(msg) ?: return
            extraMsgListers.forEach { it.onC2cExtraMsg(imMessage) }
        }
    }

    @JvmStatic
    fun registerExtraMsgLister(lister: IMC2cExtraMsgLister) {
        extraMsgListers.add(lister)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener)
    }

    @JvmStatic
    fun unRegisterExtraMsgLister(lister: IMC2cExtraMsgLister) {
        extraMsgListers.remove(lister)
    }
}
