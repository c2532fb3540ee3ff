package com.galmeto.base.pay

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment

/**
 * Paying with the phone's payment apps.
 */
class PayBottomDialogFragment : DialogFragment() {
    companion object {
        /** Whether an app on this phone answers Alipay's scheme. */
        @JvmStatic
        fun isAliPayInstalled(context: Context?): Boolean =
            context != null && Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")).resolveActivity(context.packageManager) != null
    }
}
