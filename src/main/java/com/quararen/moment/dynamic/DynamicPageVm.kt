/*
 * Holds the selected tab of the moments page and controls video playback on tab switches and
 * visibility changes. pageLiveData is true only while tab 1 is selected and visible.
 * changeIndicationColorLiveData receives every selected index.
 */
package com.quararen.moment.dynamic

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.hapi.player.video.list.ListEngineManager
import com.quararen.frame.mvvm.architecture.BaseViewModel

class DynamicPageVm(application: Application) : BaseViewModel(application, null) {
    var tabIndex = 0
        private set
    val pageLiveData by lazy {
        MutableLiveData<Boolean>()
    }
    val changeIndicationColorLiveData by lazy {
        MutableLiveData<Int>()
    }

    fun selectTab(index: Int) {
        tabIndex = index
        pageLiveData.value = (index == 1)
        changeIndicationColorLiveData.value = index
        // Any tab change pauses the list player if it is playing.
        if (ListEngineManager.getCurrentPlayer()?.isPlaying() == true) {
            ListEngineManager.getCurrentPlayer()?.pause()
        }
    }

    fun onVisibilityChanged(visibility: Boolean) {
        if (visibility) {
            if (ListEngineManager.getCurrentPlayer()?.isPaused() == true) {
                ListEngineManager.getCurrentPlayer()?.resume()
            }
            if (tabIndex == 1) {
                pageLiveData.value = true
            }
        } else {
            if (ListEngineManager.getCurrentPlayer()?.isPlaying() == true) {
                ListEngineManager.getCurrentPlayer()?.pause()
            }
            // False is posted only when the value is true, so repeated hides do not notify
            // observers again.
            if (pageLiveData.value == true) {
                pageLiveData.value = false
            }
        }
    }
}
