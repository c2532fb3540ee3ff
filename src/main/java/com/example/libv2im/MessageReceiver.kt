package com.example.libv2im

import com.alibaba.fastjson.JSON
import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.msg.IMMessage
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Reads the app's custom IM messages: JSON data with the user action and the text shown for it.
 */
object MessageReceiver {
    /** The custom message [message] carries, or null for another kind or unreadable data. */
    @JvmStatic
    fun parse(message: V2TIMMessage?): IMMessage<BaseIMMElem>? {
        val data = message?.customElem?.data ?: return null
        val elem = runCatching { JSON.parseObject(String(data), BaseIMMElem::class.java) }.getOrNull() ?: return null
        return IMMessage(elem, elem.content)
    }
}
