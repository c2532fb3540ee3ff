package com.galmeto.base.dialog

import android.view.View
import android.widget.TextView
import com.galmeto.base.R

/**
 * "购买成功": the MaoTai gift bag is bought, with what it brings.
 */
class BuyMaoTaiSuccessDailog : CommonDialog3() {
    override fun init() {
        super.init()
        requireView().findViewById<TextView>(R.id.tvTipContent).apply {
            visibility = View.VISIBLE
            setText(R.string.maotai_buy_success_content)
        }
    }
}
