/*
 * Converts between dp and px with the application's density, adding 0.5 before truncating so the
 * result rounds half up: 10 dp at density 2.75 is 27.5, which becomes 28 px.
 */
package com.quararen.ut

object ViewUtil {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * AppCache.getContext().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun px2dp(px: Number): Int = (px.toFloat() / AppCache.getContext().resources.displayMetrics.density + 0.5f).toInt()
}
