package com.im.libim.iminterface

import com.example.basebean.bean.im.BaseIMMElem
import com.example.basebean.bean.im.msg.IMMessage

/**
 * Told of each custom one-to-one IM message (a new follower, ...).
 */
interface IMC2cExtraMsgLister {
    fun onC2cExtraMsg(imMessage: IMMessage<BaseIMMElem>)
}
