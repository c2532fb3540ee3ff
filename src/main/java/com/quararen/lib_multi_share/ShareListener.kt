package com.quararen.lib_multi_share

/**
 * How a share went, as the platform reports it.
 */
open class ShareListener {
    open fun onSuccess() {}

    open fun onError(errorMsg: String) {}

    open fun onCancel() {}
}
