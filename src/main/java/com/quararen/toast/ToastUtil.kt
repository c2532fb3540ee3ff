/*
 * Shows a short toast through the application context; a null context and a null or empty text,
 * including a resource string that is empty, show nothing.
 */
package com.quararen.toast

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun show(context: Context?, msg: String?) {
        if (context == null || msg.isNullOrEmpty()) return
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(context: Context?, resId: Int) {
        show(context, context?.getString(resId))
    }
}
