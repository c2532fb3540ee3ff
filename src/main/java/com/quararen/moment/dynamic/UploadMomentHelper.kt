package com.quararen.moment.dynamic

import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.kding.cos.KdingCosManager
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Posts a new moment in the background: its pictures or video are uploaded, then the moment is published; the
 * registered listener hears how it went, on whichever thread that happened.
 */
object UploadMomentHelper {
    interface UploadListenerWrap {
        fun onError(reason: String) {
            LogUtil.e("动态发布失败：$reason")
        }

        fun onSuccess()
    }

    private var listenerWrap: UploadListenerWrap? = null

    fun setListenerWrap(listener: UploadListenerWrap) {
        listenerWrap = listener
    }

    /** [paths] are the local files, comma-joined; [type] 0 text, 1 pictures, 2 a video. */
    fun publish(content: String, paths: String, type: Int) {
        Observable.fromCallable { paths.split(",").filter { it.isNotEmpty() }.joinToString(",") { KdingCosManager.upload(it) } }
            .subscribeOn(Schedulers.io())
            .flatMap {
                ReposityManager.getInstance().getRepository(MomentReposity::class.java).publish(UserInfoManager.getUserId(), content, it, type)
            }
            .subscribe({ listenerWrap?.onSuccess() }, { listenerWrap?.onError(it.message ?: "发布失败") })
    }
}
