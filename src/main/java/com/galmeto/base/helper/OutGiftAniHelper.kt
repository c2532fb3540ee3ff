/*
 * Each call inflates a fresh gift view into the container and loads the picture. It grows the view
 * from 30% to full size over 300 ms and removes it 1.5 s after the growth ends. Gifts are not
 * queued, so several can be on screen at once. Views still showing are tracked so that, when the
 * helper observes a lifecycle, ON_DESTROY removes them.
 */
package com.galmeto.base.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.example.basebean.bean.OutGiftWrap
import com.galmeto.base.R
import com.quararen.imageloader.ImageLoader

/**
 * Plays a gift sent outside a room over [container]: the gift's picture and name grow in, stay a moment and go.
 */
class OutGiftAniHelper(private val container: ViewGroup) : LifecycleObserver {
    /**
     * Gift views currently in the container; each one leaves this list and the container together.
     */
    private val shown = ArrayList<View>()

    fun onNewAnima(bean: OutGiftWrap.GiftBean?) {
        // A null gift shows nothing.
        bean ?: return
        val view = LayoutInflater.from(container.context).inflate(R.layout.layout_out_gift_anim, container, false)
        ImageLoader.with(container.context).load(bean.img).into(view.findViewById<ImageView>(R.id.ivGiftAnim))
        view.findViewById<TextView>(R.id.tvGiftAnim).text = container.context.getString(R.string.gift_sent, bean.name)
        container.addView(view)
        shown.add(view)
        view.scaleX = 0.3f
        view.scaleY = 0.3f
        // The 1500 ms wait starts only when the 300 ms growth ends, so each gift stays about 1.8
        // s.
        view.animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction { view.postDelayed({ remove(view) }, 1500) }.start()
    }

    private fun remove(view: View) {
        container.removeView(view)
        shown.remove(view)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Iterates over a copy because remove() edits the list while the loop runs.
        shown.toList().forEach(::remove)
    }
}
