/*
 * Offers a recharge. Its button opens the wallet route. Each time the dialog resumes, including on
 * return from the wallet, it asks the config repository whether the signed-in user has recharged.
 * On a yes it tells the optional callback and closes; without a callback, a yes only closes it.
 */
package com.galmeto.base.dialog

import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter

/**
 * The recharge offer of the floating entry: it goes to the wallet; once the backend says the user has recharged it
 * tells its callback and closes.
 */
class TranceChargeDialog : BaseDialogFragment() {

    /**
     * Told when the backend reports a recharge, just before the dialog dismisses itself.
     */
    interface ChargeCallback {
        fun hasCharge()
    }

    private var callback: ChargeCallback? = null

    fun setCallback(callback: ChargeCallback) {
        this.callback = callback
    }

    override fun getViewLayoutId() = R.layout.dialog_charge

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvChargeTitle).setText(R.string.trance_charge_title)
        requireView().findViewById<TextView>(R.id.tvChargeGo).setOnClickListener {
            PRouter.openPath(activity, "/userCenter/myWallet")
        }
    }

    override fun onResume() {
        super.onResume()
        // Asked on every resume, with -1 as the id when nobody is signed in; the answer arrives on
        // the main thread, and isAdded skips it once the dialog is no longer attached.
        ReposityManager.getInstance().getRepository(ConfigReposity::class.java).isRecharge(UserInfoManager.getUserId())
            .subscribe({
                if (it.isRecharge && isAdded) {
                    callback?.hasCharge()
                    dismiss()
                }
            }, { it.printStackTrace() })
    }
}
