package com.galmeto.bzupdate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.example.basebean.bean.UpDataModel
import com.galmeto.base.R
import com.quararen.toast.ToastUtil

/**
 * Offers a newer version of the app: a dialog with its notes that opens its download page (a forced update cannot
 * be put off); [authority] is the app's file provider, for the downloaded package.
 */
class UpdateHelper private constructor(private val activity: Activity, private val authority: String) {

    /** [manual]: the user asked, so "up to date" is said too. */
    fun checkUpdate(model: UpDataModel, manual: Boolean) {
        val current = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        if (model.versionCode <= current) {
            if (manual) ToastUtil.show(activity, activity.getString(R.string.update_latest))
            return
        }
        AlertDialog.Builder(activity).setTitle(activity.getString(R.string.update_title, model.versionName)).setMessage(model.content)
            .setCancelable(!model.force)
            .setPositiveButton(R.string.update_go) { _, _ -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.url))) }
            .apply { if (!model.force) setNegativeButton(R.string.tip_cancel, null) }
            .show()
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity, authority: String) = UpdateHelper(activity, authority)
    }
}
