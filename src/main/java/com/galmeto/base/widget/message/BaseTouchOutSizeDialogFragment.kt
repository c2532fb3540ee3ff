/*
 * Abstract dialog fragment over FinalTouchOutSizeDialogFragment whose two lifecycle overrides only
 * call the superclass.
 */
package com.galmeto.base.widget.message

import android.os.Bundle

abstract class BaseTouchOutSizeDialogFragment : FinalTouchOutSizeDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
