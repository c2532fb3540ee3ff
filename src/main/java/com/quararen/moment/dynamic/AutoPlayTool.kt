package com.quararen.moment.dynamic

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row that plays a video when the list comes to rest with it in view. */
interface AutoPlayItem {
    fun getPlayerView(): View
    fun pausePlayback()
    fun playFromStart()
}

/**
 * Plays the list's videos as the list comes to rest: the rows whose player is at least [visiblePercent]% on screen
 * play (with [mode] 1 only the first of them), the others pause. While scrolling, a playing row that has gone below
 * that share pauses.
 */
class AutoPlayTool(private val visiblePercent: Int, private val mode: Int) {
    private val playing = ArrayList<AutoPlayItem>()

    fun onScrollIdle(recyclerView: RecyclerView) {
        val items = (0 until recyclerView.childCount).mapNotNull { recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) as? AutoPlayItem }
        val chosen = items.filter(::inView).let { if (mode == 1) it.take(1) else it }
        items.filter { it !in chosen }.forEach { it.pausePlayback() }
        chosen.forEach { it.playFromStart() }
        playing.clear()
        playing.addAll(chosen)
    }

    fun onScrolling() {
        playing.filter { !inView(it) }.forEach {
            it.pausePlayback()
            playing.remove(it)
        }
    }

    private fun inView(item: AutoPlayItem): Boolean {
        val view = item.getPlayerView()
        val rect = Rect()
        return view.isShown && view.height > 0 && view.getLocalVisibleRect(rect) && rect.height() * 100 >= view.height * visiblePercent
    }
}
