package com.quararen.lib_multi_share.platform.wx

/**
 * The WeChat user of a sign-in: the access token WeChat's sign-in server gave, and the openid.
 */
class AuthUserInfo(val token: String, val openId: String)
