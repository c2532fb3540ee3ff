package com.galmeto.base.helper

import com.example.basebean.bean.LoginModel

/**
 * Tells the screens that registered when the user signs in, switches account or signs out.
 */
object UserStatusMonitor {
    interface UserStatusListener {
        fun onLoginOut()
        fun onSwitch(loginData: LoginModel)
        fun onLogin(loginModel: LoginModel)
    }

    private val listeners = LinkedHashSet<UserStatusListener>()

    /** Adds the listener, or with [add] false removes it. */
    @JvmStatic
    fun register(listener: UserStatusListener, add: Boolean) {
        if (add) listeners.add(listener) else listeners.remove(listener)
    }

    @JvmStatic
    fun notifyLoginOut() = ArrayList(listeners).forEach { it.onLoginOut() }
}
