package com.galmeto.base.helper.soundpool

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/**
 * The app's short sounds: one sound pool for the app, made at start.
 */
object MediaManager {
    private var soundPool: SoundPool? = null

    @JvmStatic
    fun init(context: Context) {
        if (soundPool != null) return
        soundPool = SoundPool.Builder().setMaxStreams(4)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()).build()
    }
}
