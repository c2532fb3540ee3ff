/*
 * Builds its content in code, a centred column with a 120 dp coin image above the reward text. On
 * show, it grows the whole window from 30% to full size over 400 ms and then closes itself after 3
 * s if still showing. The cancelable flag only governs back and outside taps; the timed close
 * happens either way.
 */
package com.galmeto.base.msg.system

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import com.galmeto.base.R
import com.quararen.ut.ViewUtil

/**
 * A money reward: the coins grow in with the reward's text, and the dialog goes by itself after a moment.
 */
class MoneyAnimationDialog(activity: Activity?, cancelable: Boolean, private val contents: String) : Dialog(activity!!) {
    init {
        setCancelable(cancelable)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ImageView(context).apply { setImageResource(R.drawable.money_reward) }, ViewUtil.dp2px(120f), ViewUtil.dp2px(120f))
            addView(TextView(context).apply {
                id = R.id.tvMoneyReward
                text = contents
                // The literal is a Long; toInt() keeps its ARGB bits as the Int setTextColor
                // takes.
                setTextColor(0xFFFFC107.toInt())
                textSize = 18f
            })
        })
    }

    override fun show() {
        super.show()
        window?.decorView?.apply {
            scaleX = 0.3f
            scaleY = 0.3f
            animate().scaleX(1f).scaleY(1f).setDuration(400).start()
            // isShowing skips the dismiss when the dialog was already closed within the 3 s.
            postDelayed({ if (isShowing) dismiss() }, 3000)
        }
    }
}
