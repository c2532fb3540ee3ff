/*
 * Each request method starts one call to a repository or the IM SDK and puts its answer into one
 * LiveData field, into a shared cache, or only into the log. Every Rx subscription is added to one
 * CompositeDisposable, so cancelRequests drops all pending answers and still lets new requests
 * run. The user id is read from UserInfoManager at each call. Entering by user id takes two steps:
 * enterRoomByUid fetches the room info and hands it to enterRoom, which fetches the entry data and
 * returns both through the call.
 */
package com.talbevia.live.activity.main

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.ActiveModel
import com.example.basebean.bean.AvatarLiveList
import com.example.basebean.bean.IsRechargeModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.MaoTaiGuideBean
import com.example.basebean.bean.MiddleButtonConfigBean
import com.example.basebean.bean.SignList
import com.example.basebean.bean.UpDataModel
import com.galmeto.base.BaseApplication
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The main screen's data: the start-up requests and what they answer (each LiveData feeds one of the screen's
 * dialogs or marks), the IM unread count, and entering a room.
 */
class MainViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The subscribers below set these with value; LiveData.setValue works only on the main thread,
     * so their answers have to arrive there.
     */
    val updateData = MutableLiveData<UpDataModel>()
    val secretRoomData = MutableLiveData<LiveModel>()
    val prohibitData = MutableLiveData<Any>()
    val maoTaiGuideData = MutableLiveData<MaoTaiGuideBean>()
    val rechargeData = MutableLiveData<IsRechargeModel>()
    val signData = MutableLiveData<SignList>()
    val activeData = MutableLiveData<ActiveModel>()
    val unreadCountData = MutableLiveData<Int>()
    val middleButtonData = MutableLiveData<MiddleButtonConfigBean>()
    val socketSwitchData = MutableLiveData<Int>()
    val emulatorCheckData = MutableLiveData<Boolean>()
    val avatarLiveData = MutableLiveData<AvatarLiveList>()

    /**
     * clear disposes every subscription yet keeps the container usable, which dispose would not.
     */
    private val requests = CompositeDisposable()
    /**
     * A getter, so each request uses the user id current at that moment.
     */
    private val uid get() = UserInfoManager.getUserId()
    private val user get() = getRepo(UserReposity::class.java)
    private val config get() = getRepo(ConfigReposity::class.java)

    /** Runs [request]: its answer goes to [onAnswer]; a failure is logged under [what]. */
    private fun <T> ask(what: String, request: Observable<T>, onAnswer: (T) -> Unit) {
        // On failure only the message is logged; no field is set, so observers keep the last
        // value.
        requests.add(request.subscribe(onAnswer) { LogUtil.e("$what: ${it.message}") })
    }

    /** Today's sign-in, unless it is done. */
    fun requestSignList() = ask("签到", user.signList(uid)) { if (!it.signedToday) signData.value = it }

    fun requestActiveInfo() = ask("活动", config.activeInfo(uid)) { activeData.value = it }

    fun requestMaoTaiGuide() {
        // Unlike the requests made through ask, a failure here sets the field to null, so its
        // observer sees null.
        requests.add(config.maoTaiGuide(uid).subscribe({ maoTaiGuideData.value = it }, { maoTaiGuideData.value = null }))
    }

    fun requestSocketSwitch() = ask("长连接", config.socketSwitch(uid)) { socketSwitchData.value = it }

    fun requestEmulatorCheck() = ask("模拟器", config.emulatorCheck(uid)) { emulatorCheckData.value = it }

    fun requestUpdateInfo() = ask("版本", config.getVersion("android", BaseApplication.appId.toString(), "1")) { updateData.value = it }

    fun requestMiddleButton() = ask("中间按钮", config.middleButton(uid)) { middleButtonData.value = it }

    fun requestAvatarLiveList() = ask("过渡房间", config.getControlTransitionAnchorList(uid.toString(), BaseApplication.appId.toString())) {
        avatarLiveData.value = it
    }

    fun requestIsRecharge() = ask("充值", config.isRecharge(uid)) { rechargeData.value = it }

    /** The user's configuration: the promotion card. */
    fun requestUserConfig() = ask("用户配置", config.commonUserConfig(uid)) { EnvironmentConfig.sGoldenAutumnBean = it.golden_autumn_card }

    /**
     * The answer is only logged by its size.
     */
    fun requestGiftConfig() = ask("礼物", getRepo(RoomReposity::class.java).giftList()) { LogUtil.debug("礼物 ${it.size}") }

    /** Fetches the gifts' pictures ahead, so the panels show them at once. */
    fun getResources() {
        // Fetches the gift list again, apart from requestGiftConfig, and preloads each picture
        // with the application context, so the preload is tied to no screen.
        requests.add(getRepo(RoomReposity::class.java).giftList().subscribe({ list ->
            list.forEach { Glide.with(getApplication<Application>()).load(it.img).preload() }
        }, { LogUtil.e("资源: ${it.message}") }))
    }

    fun requestLiveConfig() = ask("直播配置", config.liveConfig(uid)) { LogUtil.debug("直播配置 $it") }

    /** The live rooms the floating live card offers. */
    fun requestLiveModels() = ask("直播卡片", getRepo(LiveReposity::class.java).liveList(uid.toString(), "rm")) {
        // Two separate copies of the list, so a change to one leaves the other as it was.
        ConstantCacha.liveModelList = ArrayList(it)
        ConstantCacha.liveModelCache = ArrayList(it)
    }

    fun requestUnreadCount() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(object : V2TIMValueCallback<Long> {
            override fun onSuccess(count: Long) {
                // The Long count is narrowed with toInt; this callback is not in the
                // CompositeDisposable, so cancelRequests does not stop it.
                unreadCountData.value = count.toInt()
            }

            override fun onError(code: Int, desc: String?) {
                LogUtil.e("未读数 $code $desc")
            }
        })
    }

    fun requestUserInfo() = ask("个人信息", user.getUserInfo(uid)) { UserInfoManager.updateUserInfo(it) }

    /** A secret room the user left behind is offered again (its password is asked). */
    fun requestRoomStatus() = ask("房间", user.roomStatus(uid)) { if (it.isSecret) secretRoomData.value = it }

    /**
     * Only a true answer is posted; false leaves the field untouched.
     */
    fun requestProhibitStatus() = ask("禁入", user.prohibitStatus(uid)) { if (it) prohibitData.value = it }

    /** Whether the user is live now. */
    fun requestAnchorStatus() = ask("主播", getRepo(LiveReposity::class.java).roomInfo(uid.toString())) { LogUtil.debug("直播中 ${it.avRoomId}") }

    fun requestNoticeStatus() = ask("通知", user.getNoticeCount(uid)) { LogUtil.debug("通知 $it") }

    fun requestTaskStatus() = ask("任务", user.taskStatus(uid)) { LogUtil.debug("任务 $it") }

    /** Drops the answers of requests still running. */
    fun cancelRequests() = requests.clear()

    /**
     * The uid parameter hides the property: it names the room's owner, not the current user.
     */
    fun enterRoomByUid(uid: Int, call: LifeCircleCall<HomeSubPageViewModel.EnterRoomWrap>) {
        requests.add(getRepo(LiveReposity::class.java).roomInfo(uid.toString())
            .subscribe({ enterRoom(it, call) }, { ToastUtil.show(getApplication(), it.message) }))
    }

    /** Enters [liveModel]'s room, a secret one with its [secret]. */
    @JvmOverloads
    fun enterRoom(liveModel: LiveModel, call: LifeCircleCall<HomeSubPageViewModel.EnterRoomWrap>, secret: String = "") {
        // Here uid is the current user's id, while the room's owner comes from liveModel.host; a
        // failure's message is shown as a toast, and a null message shows nothing.
        requests.add(getRepo(LiveReposity::class.java).getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, uid,
            liveModel.order_num.toString(), "0").subscribe({
            // For a secret room the passed-in model's stream URL is replaced with the one in the
            // entry answer, so the caller's object changes.
            if (liveModel.isSecret) liveModel.steamurl = it.steamurl
            // The room and its entry answer reach the caller together.
            call.onResult(HomeSubPageViewModel.EnterRoomWrap(liveModel, it))
        }, { ToastUtil.show(getApplication(), it.message) }))
    }
}
