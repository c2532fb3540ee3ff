package com.quararen.moment.dynamic

import android.app.Application
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * The topic screen's sort: the most liked ("like") or the newest ("new") first.
 */
class TopicDetailsVm(application: Application) : BaseViewModel(application) {
    private var selectType = topicSelectLike

    fun setSelectType(type: String) {
        selectType = type
    }

    fun getSelectType() = selectType

    companion object {
        const val topicSelectLike = "like"
        const val topicSelectNew = "new"
    }
}
