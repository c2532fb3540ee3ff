package com.hapi.player.cache

import android.content.Context

/**
 * The videos to load ahead: each url with how much of it (percent) to load before it plays.
 */
class HttpProxyCacheManager private constructor() {
    private val preloads = LinkedHashMap<String, Int>()

    /** Remembers [url] to load its first [percent] ahead. */
    fun preload(context: Context?, url: String?, percent: Int) {
        if (url.isNullOrEmpty()) return
        preloads[url] = percent
    }

    companion object {
        private val instance = HttpProxyCacheManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
