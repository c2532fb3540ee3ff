package com.galmeto.im

import android.content.Context
import com.galmeto.base.helper.UserInfoManager
import com.quararen.logger.LogUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.im.libim.iminterface.IMTIMCallBack
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Signs the saved session's user in to IM and tells the registered callbacks how it went; joins groups.
 */
class IMManager private constructor() {
    private val loginCallbacks = CopyOnWriteArraySet<IMTIMCallBack>()

    /** Adds the callback, or with [add] false removes it. */
    fun registerLoginCallback(callback: IMTIMCallBack, add: Boolean) {
        if (add) loginCallbacks.add(callback) else loginCallbacks.remove(callback)
    }

    /** Signs in as the saved session's uid, with its token as the user sig. */
    fun login(context: Context) {
        val login = UserInfoManager.loginModel
        if (login == null) {
            loginCallbacks.forEach { it.onError(-1, "未登录") }
            return
        }
        V2TIMManager.getInstance().login(login.uid.toString(), login.token, object : V2TIMCallback {
            override fun onSuccess() = loginCallbacks.forEach { it.onSuccess() }

            override fun onError(code: Int, desc: String?) = loginCallbacks.forEach { it.onError(code, desc ?: "") }
        })
    }

    companion object {
        private val instance = IMManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun joinBigGroup(groupId: String) {
            V2TIMManager.getInstance().joinGroup(groupId, "", object : V2TIMCallback {
                override fun onSuccess() = LogUtil.debug("im--- joined $groupId")

                override fun onError(code: Int, desc: String?) = LogUtil.e("im--- join $groupId: $code $desc")
            })
        }
    }
}
