package com.hapi.mediapicker

/**
 * The answer of a media pick: the chosen files' paths, an error, or nothing chosen.
 */
interface PickCallback {
    fun onPicked(uris: List<String>)
    fun onError(errorMsg: String)
    fun onCancel()
}
