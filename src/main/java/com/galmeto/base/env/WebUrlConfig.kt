/*
 * Builds each address on every read from the current HOST_WEB_URL, so a host reloaded by
 * EnvironmentConfig.init shows up in later reads.
 */
package com.galmeto.base.env

/**
 * The backend's web pages the app opens.
 */
object WebUrlConfig {
    /**
     * For a host h this reads h/web/recharge; the other pages differ only in the last segment.
     */
    val PAY_PAL get() = EnvironmentConfig.HOST_WEB_URL + "/recharge"
    val DEVOTE_LIST get() = EnvironmentConfig.HOST_WEB_URL + "/devoteList"
    val newUserShare get() = EnvironmentConfig.HOST_WEB_URL + "/newUserShare"
    val GET_COIN get() = EnvironmentConfig.HOST_WEB_URL + "/getCoin"
    val LUCKY_TOAST get() = EnvironmentConfig.HOST_WEB_URL + "/luckyDraw"
    val FLOWER_DRAW get() = EnvironmentConfig.HOST_WEB_URL + "/flowerDraw"
}
