/*
 * Each getInstance call opens the named preferences file through AppCache's context and wraps it.
 * Every typed getter and putter goes through get or put, and those two pick the SharedPreferences
 * method from the runtime type of the default or the value.
 */
package com.quararen.ut

import android.content.Context
import android.content.SharedPreferences

/**
 * One SharedPreferences file by name.
 */
class SpUtil private constructor(name: String) {

    /**
     * The file is opened at construction, so AppCache's context has to be set by then or
     * getContext throws.
     */
    private val sp: SharedPreferences = AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    /** The value under [key], of the default's type, or the default. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T = when (default) {
        is Boolean -> sp.getBoolean(key, default)
        is Int -> sp.getInt(key, default)
        is Long -> sp.getLong(key, default)
        is Float -> sp.getFloat(key, default)
        else -> sp.getString(key, default as String?)
    } as T

    /**
     * A type other than Boolean, Int, Long or Float is stored as its text: a Double 1.5 is saved
     * as the string "1.5", and a null value goes to putString as null.
     */
    fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply writes in the background and returns no result.
        editor.apply()
    }

    /**
     * Null when the key is absent.
     */
    fun getString(key: String): String? = sp.getString(key, null)

    fun getString(key: String, default: String): String = get(key, default)

    fun getStringDefault(key: String, default: String): String = get(key, default)

    fun putString(key: String, value: String?) = put(key, value)

    fun getBoolean(key: String, default: Boolean): Boolean = get(key, default)

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    /**
     * No instance is cached: each call builds a new wrapper.
     */
    companion object {
        @JvmStatic
        fun getInstance(name: String): SpUtil = SpUtil(name)
    }
}
