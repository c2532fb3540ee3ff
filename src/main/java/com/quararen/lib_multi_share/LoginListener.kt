package com.quararen.lib_multi_share

import com.quararen.lib_multi_share.platform.wx.AuthUserInfo

/**
 * How a sign-in with a platform went: the platform's user, an error, or a cancel.
 */
open class LoginListener {
    open fun onError(errorMsg: String) {}

    open fun onCancel() {}

    open fun onGetUserInfo(userInfo: AuthUserInfo) {}
}
