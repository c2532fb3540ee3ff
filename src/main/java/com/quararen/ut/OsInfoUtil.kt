package com.quararen.ut

import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration

object OsInfoUtil {
    /** A device without hardware back and menu keys shows a navigation bar. */
    @JvmStatic
    fun hasNavigationBar(): Boolean =
        !ViewConfiguration.get(AppCache.getContext()).hasPermanentMenuKey() &&
            !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
}
