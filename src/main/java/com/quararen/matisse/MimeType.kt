package com.quararen.matisse

/**
 * The media types a pick offers.
 */
enum class MimeType(val mime: String) {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/bmp"), MP4("video/mp4")
}
