/*
 * Asks ConfigReposity for this app's first-charge config, then puts its cash amount into the title
 * and the image from img_url into ivChargeImg. The go button opens the wallet route and closes the
 * dialog. A failed request only prints its stack trace, so the layout's own title and image stay.
 */
package com.galmeto.base.dialog

import android.widget.ImageView
import android.widget.TextView
import com.galmeto.base.BaseApplication
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.service.config.ConfigReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter

/**
 * The first-charge offer from the backend; its button goes to the wallet to recharge.
 */
class FirstChargeDialog : BaseDialogFragment() {

    override fun getViewLayoutId() = R.layout.dialog_charge

    override fun init() {
        val view = requireView()
        ReposityManager.getInstance().getRepository(ConfigReposity::class.java)
            .getFirstChargeConfigNew(BaseApplication.appId.toString(), 1)
            .subscribe({
                // The answer can arrive after the dialog has closed; getString below needs the
                // fragment attached, so a late answer is dropped.
                if (!isAdded) return@subscribe
                view.findViewById<TextView>(R.id.tvChargeTitle).text = getString(R.string.first_charge_title, it.cash)
                ImageLoader.with(context).load(it.img_url).into(view.findViewById<ImageView>(R.id.ivChargeImg))
            }, { it.printStackTrace() })
        view.findViewById<TextView>(R.id.tvChargeGo).setOnClickListener {
            PRouter.openPath(activity, "/userCenter/myWallet")
            dismiss()
        }
    }
}
