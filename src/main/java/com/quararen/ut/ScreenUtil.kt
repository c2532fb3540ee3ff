/*
 * Screen width and height in pixels, read from AppCache's context, which has to be set first.
 */
package com.quararen.ut

object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(): Int = AppCache.getContext().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppCache.getContext().resources.displayMetrics.heightPixels
}
