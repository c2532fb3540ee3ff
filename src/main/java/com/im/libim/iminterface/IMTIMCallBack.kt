package com.im.libim.iminterface

/**
 * How an IM sign-in went.
 */
interface IMTIMCallBack {
    fun onSuccess()
    fun onError(code: Int, msg: String)
}
