package com.quararen.prouter

import android.content.Intent

/**
 * What became of a navigation; every member has a default, so callers take only what they need.
 */
interface PRouterCallBack {
    enum class TYPE { LOST, INTERRUPT }

    fun onSuccess() {}

    fun onFail(type: TYPE, s: String) {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
