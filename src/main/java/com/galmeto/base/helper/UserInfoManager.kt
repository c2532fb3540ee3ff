package com.galmeto.base.helper

import android.content.Context
import com.alibaba.fastjson.JSON
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.UserInfo
import com.quararen.ut.AppCache

/**
 * The signed-in user: the session (LoginModel) and profile (UserInfo) that sign-in saved, read back by init().
 * Callers use both the property and the getter forms.
 */
object UserInfoManager {
    /** Where sign-in saves the session: SharedPreferences SP_NAME, JSON under KEY_LOGIN and KEY_USER. */
    const val SP_NAME = "user_session"
    const val KEY_LOGIN = "login_model"
    const val KEY_USER = "user_info"
    private const val KEY_REFERER = "last_referer"

    private var login: LoginModel? = null
    private var info: UserInfo? = null

    private fun sp() = AppCache.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /** Reads the saved session, if any. */
    @JvmStatic
    fun init() {
        login = sp().getString(KEY_LOGIN, null)?.let { JSON.parseObject(it, LoginModel::class.java) }
        info = sp().getString(KEY_USER, null)?.let { JSON.parseObject(it, UserInfo::class.java) }
    }

    @get:JvmName("loginModelValue")
    val loginModel: LoginModel?
        get() = login

    @JvmStatic
    fun getLoginModel(): LoginModel? = login

    /** The signed-in user's id, -1 when nobody is signed in. */
    @get:JvmName("userIdValue")
    val userId: Int
        get() = login?.uid ?: -1

    @JvmStatic
    fun getUserId(): Int = userId

    @get:JvmName("userInfoValue")
    val userInfo: UserInfo?
        get() = info

    @JvmStatic
    fun getUserInfo(): UserInfo? = info

    @JvmStatic
    fun getUserName(): String = info?.nickname ?: login?.nickname ?: ""

    @JvmStatic
    fun getUserToken(): String? = login?.token

    /** Forgets the session. */
    @JvmStatic
    fun logout() {
        login = null
        info = null
        sp().edit().clear().apply()
    }

    @JvmStatic
    fun updateUserInfo(userInfo: UserInfo) {
        info = userInfo
        sp().edit().putString(KEY_USER, JSON.toJSONString(userInfo)).apply()
    }

    /** The referrer the boot image names, kept for later statistics. */
    @JvmStatic
    fun setLastReferer(referer: String) {
        sp().edit().putString(KEY_REFERER, referer).apply()
    }
}
