package com.galmeto.live.room.maotai

import com.example.basebean.ConstantCacha

/**
 * The MaoTai gift bag state of the signed-in account; release forgets it when the account goes.
 */
object MaotaiHelper {
    @JvmStatic
    fun release() {
        ConstantCacha.flagK = false
        ConstantCacha.countL = 0
    }
}
