package com.quararen.json

import com.alibaba.fastjson.JSON

object JsonUtil {
    /** The object in [json], or null when it does not parse. */
    @JvmStatic
    fun <T> fromJson(json: String, clazz: Class<T>): T? = runCatching { JSON.parseObject(json, clazz) }.getOrNull()
}
