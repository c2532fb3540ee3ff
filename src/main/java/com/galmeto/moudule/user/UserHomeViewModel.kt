package com.galmeto.moudule.user

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.UserHomePageModel
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * A user's home page: the page from the backend, following and unfollowing (the state the backend answers), and
 * entering the user's live room.
 */
class UserHomeViewModel(application: Application) : BaseViewModel(application) {
    /** The room to open and what entering it answered. */
    class EnterRoomWrap(val liveModel: LiveModel, val enterModel: EntenModel)

    val userHomePageLiveData = MutableLiveData<UserHomePageModel?>()
    val enterRoomLiveData = MutableLiveData<EnterRoomWrap?>()
    val followStateLiveData = MutableLiveData<Boolean>()

    fun loadUserHomePage(uid: Int) {
        getRepo(UserReposity::class.java).getUserHomePage(UserInfoManager.getUserId(), uid)
            .subscribe({ userHomePageLiveData.value = it }, { it.message?.asToast() })
    }

    /** Follows ([follow]) or unfollows [uid]; the state then follows the backend's answer. */
    fun followUser(follow: Boolean, uid: Int) {
        getRepo(UserReposity::class.java).followUser(UserInfoManager.getUserId(), if (follow) "follow" else "unfollow", uid.toString(), "")
            .subscribe({
                if (it.code == CODE_OK) followStateLiveData.value = follow else it.message?.asToast()
            }, { it.message?.asToast() })
    }

    fun enterLiveRoom(liveModel: LiveModel) {
        getRepo(LiveReposity::class.java).getEntenModel(liveModel.host.uid, liveModel.avRoomId, "", UserInfoManager.getUserId(),
            liveModel.order_num.toString(), "0")
            .subscribe({ enterRoomLiveData.value = EnterRoomWrap(liveModel, it) }, { it.message?.asToast() })
    }
}
