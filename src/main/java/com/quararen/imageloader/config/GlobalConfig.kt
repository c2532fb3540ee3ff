package com.quararen.imageloader.config

/**
 * The image loader's set-up: which loader, the memory cache (MB) and the disk cache (MB).
 */
class GlobalConfig private constructor(val loader: String, val maxSize: Int, val cacheSize: Long) {
    class Builder {
        private var loader = "glide"
        private var maxSize = 64
        private var cacheSize = 256L

        fun loader(loader: String) = apply { this.loader = loader }
        fun maxSize(maxSize: Int) = apply { this.maxSize = maxSize }
        fun cacheSize(cacheSize: Long) = apply { this.cacheSize = cacheSize }
        fun build() = GlobalConfig(loader, maxSize, cacheSize)
    }
}
