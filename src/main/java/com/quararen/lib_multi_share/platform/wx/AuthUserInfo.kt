package com.quararen.lib_multi_share.platform.wx

/**
 * The WeChat user of a sign-in: d() is the access token WeChat's sign-in server gave, f() the openid.
 */
class AuthUserInfo(private val token: String, private val openId: String) {
    fun d() = token

    fun f() = openId
}
