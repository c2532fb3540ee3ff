package com.galmeto.base.bridge

import com.alibaba.android.arouter.facade.template.IProvider
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/**
 * The gift dialog outside a live room, found at "/giftview/outRoomGiftDialog": its positive answer is the sent
 * gift (OutGiftWrap).
 */
interface IOutGifProvider : IProvider {
    /** A dialog sending a gift to [uid]; [type] "2" is a gift on the moment [authid]. */
    fun newOutGiftDialog(uid: String, type: String, authid: String): BasePNdialogFragment
}
