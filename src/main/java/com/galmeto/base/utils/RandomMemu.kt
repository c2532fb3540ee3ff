package com.galmeto.base.utils

/**
 * The labels of the app's menus and entries, and the span of the hot grids.
 */
object RandomMemu {
    @JvmStatic fun getLive(): String = "直播"
    @JvmStatic fun getMy(): String = "我的"
    @JvmStatic fun getFans(): String = "粉丝"
    @JvmStatic fun getVip(): String = "贵族"
    @JvmStatic fun getWallet(): String = "钱包"
    @JvmStatic fun getLevel(): String = "等级"
    @JvmStatic fun getAchievement(): String = "成就"
    @JvmStatic fun getService(): String = "客服"
    @JvmStatic fun getHotSpan(): Int = 2
}
