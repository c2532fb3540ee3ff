package com.quararen.moment.dynamic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.MomentShare
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import io.reactivex.Observable

/**
 * The moments lists' data: pages of moments (the first page on refreshResult, the next ones on loadMoreResult;
 * null when loading failed), and the row actions that ask the backend: follow, delete, pin, share.
 */
open class DynamicVm(application: Application) : BaseViewModel(application) {
    private val refreshResult = MutableLiveData<LastIdModel?>()
    private val loadMoreResult = MutableLiveData<LastIdModel?>()
    private val deleteResult = MutableLiveData<MomentModel?>()
    private val followResult = MutableLiveData<Int>()

    fun refreshResult(): LiveData<LastIdModel?> = refreshResult

    fun loadMoreResult(): LiveData<LastIdModel?> = loadMoreResult

    fun deleteResult(): LiveData<MomentModel?> = deleteResult

    /** The position of the row whose author was followed. */
    fun followResult(): LiveData<Int> = followResult

    private val repo get() = getRepo(MomentReposity::class.java)

    fun loadMoments(page: Int, type: String) = load(page, repo.momentList(UserInfoManager.userId, type, page, PAGE_SIZE, false))

    /** The same, with the authors' live state. */
    fun loadMomentsFull(page: Int, type: String) = load(page, repo.momentList(UserInfoManager.userId, type, page, PAGE_SIZE, true))

    /** The moments of topic [topicId] or of user [uid] when given, containing [keyword] when given. */
    fun loadMomentList(page: Int, type: String, topicId: String, keyword: String, lastId: String, uid: String) =
        load(page, repo.momentList(UserInfoManager.userId, type, page, PAGE_SIZE, true, topicId, uid, keyword))

    private fun load(page: Int, request: Observable<LastIdModel>) {
        val target = if (page == 0) refreshResult else loadMoreResult
        request.subscribe({ target.value = it }, {
            LogUtil.e("动态列表 ${it.message}")
            target.value = null
        })
    }

    /** Tells the backend which moments were seen; the ids may end with an empty one. */
    fun reportVisibleAuthIds(ids: List<String>) {
        val seen = ids.filter { it.isNotEmpty() }
        if (seen.isEmpty()) return
        repo.reportVisible(UserInfoManager.userId, seen.joinToString(",")).subscribe({}, { LogUtil.e("曝光上报 ${it.message}") })
    }

    fun follow(follow: Boolean, uid: Int, position: Int) {
        getRepo(UserReposity::class.java).followUser(UserInfoManager.userId, if (follow) "follow" else "unfollow", uid.toString(), "")
            .subscribe({
                if (it.code == CODE_OK) followResult.value = position else it.message?.asToast()
            }, { it.message?.asToast() })
    }

    fun delete(item: MomentModel) {
        repo.delete(UserInfoManager.userId, item.authid).subscribe({ deleteResult.value = item }, { it.message?.asToast() })
    }

    /** Pins ([state] 1) or unpins the moment, then [cancelTop] (the list reloads). */
    fun updateState(authid: String, state: Int, cancelTop: () -> Unit) {
        repo.updateState(UserInfoManager.userId, authid, state).subscribe({ cancelTop() }, { it.message?.asToast() })
    }

    fun share(item: MomentModel, call: LifeCircleCall<MomentShare>) {
        repo.share(UserInfoManager.userId, item.authid).subscribe({ call.onResult(it) }, { it.message?.asToast() })
    }

    fun confirmShare(item: MomentModel, authRandStr: String, call: LifeCircleCall<MomentModel>) {
        repo.confirmShare(UserInfoManager.userId, item.authid, authRandStr).subscribe({ call.onResult(it) }, { it.message?.asToast() })
    }

    companion object {
        /** The lists' page size. */
        const val PAGE_SIZE = 5
    }
}
