/*
 * In `init`, appends the current user id to a JSON list kept in preferences, then shows the guide
 * text. Confirm closes the guide and opens `BuyMaoTaiDialog`. The account is recorded as soon as
 * the guide is shown, not when it is confirmed.
 */
package com.talbevia.live.dialog

import com.alibaba.fastjson.JSON
import com.example.basebean.bean.InLocalAccountBean
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.BuyMaoTaiDialog
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.SpUtil
import com.talbevia.live.R
import android.widget.TextView
import android.view.View

/**
 * The MaoTai gift bag's guide, shown once per account of this device: showing it adds the account to the list of
 * those that have seen it.
 */
class GuideMaotaiDialog : BasePNdialogFragment() {
    override fun getViewLayoutId() = com.galmeto.base.R.layout.dialog_common_tip

    override fun init() {
        val sp = SpUtil.getInstance(SPConstant.MaoTai.spName)
        // A null stored value falls back to "[]", so the first run parses an empty list.
        val seen = JSON.parseArray(sp.getString(SPConstant.MaoTai.KEY_HAS_SHOW) ?: "[]", InLocalAccountBean::class.java)
        // Appends without checking for the id, so each time this runs the same account is added
        // again.
        seen.add(InLocalAccountBean().apply { account = UserInfoManager.getUserId().toString() })
        // Writes the whole list back under the same key.
        sp.putString(SPConstant.MaoTai.KEY_HAS_SHOW, JSON.toJSONString(seen))
        requireView().findViewById<TextView>(R.id.tvTipTitle).setText(R.string.maotai_guide_title)
        requireView().findViewById<TextView>(R.id.tvTipContent).setText(R.string.maotai_guide_content)
        requireView().findViewById<View>(R.id.tvTipCancel).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvTipConfirm).apply {
            setText(R.string.tip_confirm)
            setOnClickListener {
                dismiss()
                // Shown on the parent fragment manager because this dialog has just been
                // dismissed.
                BuyMaoTaiDialog().show(parentFragmentManager, "buyMaoTai")
            }
        }
    }
}
