/*
 * Holds the WeChat and QQ app ids and secrets, set through a chainable Builder and fixed once
 * built; a key never passed to the builder is built as an empty string.
 */
package com.quararen.lib_multi_share

/**
 * The share platforms' keys: WeChat's and QQ's app ids (platformKeys) and secrets (appKeys).
 */
class IcedShareConfiguration private constructor(
    val weixinAppId: String, val qqAppId: String, val weixinSecret: String, val qqAppKey: String
) {
    class Builder {
        private var weixinAppId = ""
        private var qqAppId = ""
        private var weixinSecret = ""
        private var qqAppKey = ""

        /**
         * Each setter sets its pair of keys and returns the same builder, so calls chain before
         * build().
         */
        fun platformKeys(weixinAppId: String, qqAppId: String) = apply { this.weixinAppId = weixinAppId; this.qqAppId = qqAppId }
        fun appKeys(weixinSecret: String, qqAppKey: String) = apply { this.weixinSecret = weixinSecret; this.qqAppKey = qqAppKey }
        fun build() = IcedShareConfiguration(weixinAppId, qqAppId, weixinSecret, qqAppKey)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
