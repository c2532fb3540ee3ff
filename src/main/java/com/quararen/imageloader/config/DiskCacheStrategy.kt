package com.quararen.imageloader.config

/**
 * What the disk cache keeps of a loaded image (Glide's strategies of the same names).
 */
enum class DiskCacheStrategy(val glide: com.bumptech.glide.load.engine.DiskCacheStrategy) {
    ALL(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL),
    AUTOMATIC(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
}
