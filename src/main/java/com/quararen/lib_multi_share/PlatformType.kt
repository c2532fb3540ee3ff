package com.quararen.lib_multi_share

/**
 * The platforms to share to or sign in with: WeChat chats and WeChat moments.
 */
enum class PlatformType {
    WEIXIN, WEIXIN_CIRCLE
}
