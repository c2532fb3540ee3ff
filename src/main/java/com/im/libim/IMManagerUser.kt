package com.im.libim

import com.example.libv2im.V2MessageTool
import com.tencent.imsdk.v2.V2TIMManager

/**
 * The app's IM user side: the settings handed in, and the signed-in IM user's operations.
 */
object IMManagerUser {
    val instance: IMManagerUser
        get() = this

    private var sdkConfig: SdkConfig? = null
    private var userinfoProvider: UserinfoProvider? = null
    private val operator = V2MessageTool()

    fun setSdkConfig(config: SdkConfig) {
        sdkConfig = config
    }

    fun setUserinfoProvider(provider: UserinfoProvider) {
        userinfoProvider = provider
    }

    /** The operations of the signed-in IM user; null before IM sign-in. */
    fun getMessageOperator(): V2MessageTool? = if (V2TIMManager.getInstance().loginUser != null) operator else null
}
