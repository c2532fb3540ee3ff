package com.ibanner.interfaces

import android.content.Context
import android.view.View

/** One page of a Banner: its view, and binding it to a datum. */
interface ViewPagerHolder {
    fun onCreateView(context: Context): View
    fun onBind(context: Context?, position: Int, data: Any)
}
