/*
 * The dialog takes a `SignList` from its arguments and adds one equal-width label per day to a
 * row. A tap on sign calls the user repository for the current user. On success it shows the
 * granted reward and closes; on failure it shows the error and stays open.
 */
package com.talbevia.live.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.example.basebean.bean.SignList
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.talbevia.live.R

/**
 * The week's daily sign-in: each day with its reward, the signed ones marked; signing today gets its reward.
 */
class SignDialog : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_sign

    override fun init() {
        val list = requireArguments().getSerializable("signList") as SignList
        val days = requireView().findViewById<LinearLayout>(R.id.llSignDays)
        // Each label has width 0 and weight 1, so seven days split the row into seven equal parts.
        for (day in list.days) {
            days.addView(TextView(context).apply {
                text = getString(R.string.sign_day, day.day, day.reward)
                gravity = Gravity.CENTER
                // Signed beats today: if day 3 is both signed and `today`, it shows grey. An
                // unsigned today shows red, and any other day dark grey.
                setTextColor(if (day.signed) Color.parseColor("#BBBBBB") else if (day.day == list.today) Color.parseColor("#F3455B") else Color.parseColor("#333333"))
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        requireView().findViewById<TextView>(R.id.tvSign).setOnClickListener {
            // The day labels are not redrawn after signing; success closes the dialog, while a
            // failure leaves it open so the tap can be tried again.
            ReposityManager.getInstance().getRepository(UserReposity::class.java).sign(UserInfoManager.getUserId()).subscribe({
                ToastUtil.show(context, getString(R.string.sign_done, it.reward))
                dismiss()
            }, { ToastUtil.show(context, it.message) })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(list: SignList) = SignDialog().apply { arguments = Bundle().apply { putSerializable("signList", list) } }
    }
}
