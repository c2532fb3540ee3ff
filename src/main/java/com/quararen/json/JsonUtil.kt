package com.quararen.json

import com.alibaba.fastjson.JSON

object JsonUtil {
    @JvmStatic
    fun getInstance() = this

    /** The list in [json]. */
    fun <T> fromJsonArray(json: String, clazz: Class<T>): List<T> = JSON.parseArray(json, clazz)

    /** The object in [json], or null when it does not parse. */
    @JvmStatic
    fun <T> fromJson(json: String, clazz: Class<T>): T? = runCatching { JSON.parseObject(json, clazz) }.getOrNull()
}
