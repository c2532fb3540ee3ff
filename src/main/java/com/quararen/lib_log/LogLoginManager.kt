package com.quararen.lib_log

import android.app.Application
import com.galmeto.base.helper.UserInfoManager

/**
 * The sign-in log: which account each start began with (files/logs/login.log).
 */
object LogLoginManager {
    @JvmStatic
    fun init(application: Application) {
        LogManager.append(application, "login.log", "uid ${UserInfoManager.getUserId()}")
    }
}
