package com.kding.deviceunique

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

/**
 * A stable id for this device and app: the device's Android id with the salt, hashed.
 */
object OAIDHelper {
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context, salt: String): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        return MessageDigest.getInstance("MD5").digest((androidId + salt).toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
