package com.quararen.lib_multi_share.platform.wx

/**
 * The WeChat user of a sign-in: d() is the openid, f() the unionid.
 */
class AuthUserInfo(private val openId: String, private val unionId: String) {
    fun d() = openId

    fun f() = unionId
}
