/*
 * Builds its two text rows once, at construction, and stays hidden until show is called. Each row
 * keeps its sort type in its tag: show compares the tag to colour the chosen row, and the row's
 * click handler passes the same type to the listener. Hiding on stop happens only once the owner
 * adds this view as an observer of a lifecycle.
 */
package com.quararen.moment.dynamic.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.moment.R
import com.quararen.moment.dynamic.TopicDetailsVm
import com.quararen.ut.ViewUtil

/**
 * The topic screen's sort menu under its tool bar: the most liked or the newest first; a choice closes it and goes
 * to the listener. It closes when the screen stops.
 */
class TopicDetailToolbarPop @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), LifecycleObserver {
    private var onSelect: ((String) -> Unit)? = null
    /**
     * The order of the pairs is the order of the rows from top to bottom: most liked, then newest.
     */
    private val options = listOf(TopicDetailsVm.topicSelectLike to R.string.topic_sort_like, TopicDetailsVm.topicSelectNew to R.string.topic_sort_new)
        .map { (type, label) ->
            TextView(context).apply {
                setText(label)
                gravity = Gravity.CENTER
                // show matches this tag against its argument with equals.
                tag = type
                setOnClickListener {
                    // The menu hides before the listener runs, so the listener may show it again.
                    this@TopicDetailToolbarPop.visibility = View.GONE
                    onSelect?.invoke(type)
                }
            }
        }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        // Each row is full width and 44 dp high; ViewUtil.dp2px reads AppCache's context, so that
        // has to be set before this view is built.
        options.forEach { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, ViewUtil.dp2px(44f))) }
        visibility = View.GONE
    }

    fun setOnSelectListener(listener: (String) -> Unit) {
        onSelect = listener
    }

    /** Opens the menu with [selectType] marked. */
    fun show(selectType: String) {
        // A selectType that matches neither tag leaves both rows in the second colour.
        options.forEach { it.setTextColor(if (it.tag == selectType) Color.parseColor("#F3455B") else Color.parseColor("#333333")) }
        visibility = View.VISIBLE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        visibility = View.GONE
    }
}
