package com.quararen.prouter

import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Navigation over ARouter. A route with no target in this program is reported as lost (a warning in the log and
 * onFail on the callback); it never crashes.
 */
object PRouter {
    private const val TAG = "PRouter"

    @JvmStatic
    @JvmOverloads
    fun navigation(context: Context?, postcard: Postcard, callBack: PRouterCallBack? = null) {
        postcard.navigation(context, object : NavigationCallback {
            override fun onFound(postcard: Postcard) {}

            override fun onLost(postcard: Postcard) {
                val msg = "lost route ${postcard.path} ${postcard.extras}"
                Log.w(TAG, msg)
                callBack?.onFail(PRouterCallBack.TYPE.LOST, msg)
            }

            override fun onArrival(postcard: Postcard) {
                callBack?.onSuccess()
            }

            override fun onInterrupt(postcard: Postcard) {
                val msg = "interrupted route ${postcard.path}"
                Log.w(TAG, msg)
                callBack?.onFail(PRouterCallBack.TYPE.INTERRUPT, msg)
            }
        })
    }

    @JvmStatic
    fun openPath(context: Context?, path: String) {
        navigation(context, ARouter.getInstance().build(path))
    }

    /** The provider registered at [path], or null when there is none. */
    @JvmStatic
    fun getService(path: String): Any? = ARouter.getInstance().build(path).navigation()
}
