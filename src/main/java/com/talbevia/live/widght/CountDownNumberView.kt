/*
 * Counts down once a second on the main looper, writing each value through the `splash_skip`
 * string. `startCountDown` restarts from `seconds`, `stopCountDown` cancels, and `release` also
 * drops the listener.
 */
package com.talbevia.live.widght

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.talbevia.live.R

/**
 * A countdown from [seconds] shown as its number; at zero it tells its listener.
 */
class CountDownNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface OnCountDownFinishListener {
        fun onCountDownFinish()
    }

    /**
     * Read only when `startCountDown` runs, so changing it mid-count takes effect on the next
     * start.
     */
    var seconds = 5
    private var left = 0
    private var listener: OnCountDownFinishListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            // With `seconds = 5`: the start shows 5, then each tick shows 4, 3, 2, 1 and finally
            // 0, calling the listener after five seconds. With `seconds = 0`, the first tick shows
            // -1 and finishes.
            left--
            show()
            if (left > 0) handler.postDelayed(this, 1000) else listener?.onCountDownFinish()
        }
    }

    fun setOnCountDownFinishListener(listener: OnCountDownFinishListener) {
        this.listener = listener
    }

    fun startCountDown() {
        // Removing any pending tick first keeps a restart from running two ticks at once.
        handler.removeCallbacks(tick)
        left = seconds
        show()
        handler.postDelayed(tick, 1000)
    }

    fun stopCountDown() {
        handler.removeCallbacks(tick)
    }

    /** Stops and forgets the listener. */
    fun release() {
        stopCountDown()
        listener = null
    }

    private fun show() {
        // The current value is the format argument of `R.string.splash_skip`.
        text = context.getString(R.string.splash_skip, left)
    }
}
