package com.quararen.moment.dynamic.page

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.MomentVideo
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.constants.BuryTypeConstant
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil

/**
 * The moments video page's data: pages of video moments (null when loading failed), following a video's author,
 * and the gift tap's statistic.
 */
class MomentVideoVm(application: Application) : BaseViewModel(application) {
    val listLiveData = MutableLiveData<LastIdModel?>()

    fun loadPage(page: Int) {
        getRepo(MomentReposity::class.java).momentList(UserInfoManager.userId, "video", page, PAGE_SIZE, true)
            .subscribe({ listLiveData.value = it }, {
                LogUtil.e("视频列表 ${it.message}")
                listLiveData.value = null
            })
    }

    fun followClick(video: MomentVideo, position: Int) {
        getRepo(UserReposity::class.java).followUser(UserInfoManager.userId, "follow", video.uid, "")
            .subscribe({ it.message?.asToast() }, { it.message?.asToast() })
    }

    /** A tap on a video's gift button. */
    fun momentVideoClick(video: MomentVideo, position: Int) {
        BuryPointHelper.buryStatistic(BuryTypeConstant.DYNAMIC_SHORT_VIDRO_GIFT, video.uid.toInt())
    }

    companion object {
        /** The video page's page size. */
        const val PAGE_SIZE = 20
    }
}
