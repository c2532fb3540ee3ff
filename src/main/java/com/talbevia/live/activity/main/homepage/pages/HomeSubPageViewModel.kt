/*
 * Fetches home-page data through repositories obtained with getRepo and publishes each result into
 * a MutableLiveData field, which the screen observes. Most loaders follow the same path: get the
 * user id from UserInfoManager, call one repository method, then on success set one LiveData
 * value. On failure, the list loaders post anchorErrorLiveData and the others only print or log
 * the error. Global flags in ConstantCacha change behaviour: flagR chooses the rw* list endpoints,
 * and flagC/flagD/flagF together swap the tapped room for the first entry of
 * ConstantCacha.liveModelList. Entering a room runs in a fixed order: enterLiveRoom, then either a
 * manager shortcut or a blacklist check, then enterLiveRoomWithSecret, which posts
 * entenModelLiveData.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.AvatarLiveList
import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.ConfigBean
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.HomeTextBean
import com.example.basebean.bean.IsRechargeModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.NearAllBean
import com.example.basebean.bean.NearbyModel
import com.example.basebean.bean.SignBean
import com.example.basebean.bean.Switch
import com.example.basebean.bean.UnlockGoldAnchorBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Open so subclasses can reuse these loaders and LiveData fields; finishControlTransition is the
 * only method that can be overridden.
 */
open class HomeSubPageViewModel(application: Application) : BaseViewModel(application) {
    val anchorLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }
    val followPlayingLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() }
    val anchorErrorLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val bannerLiveData: MutableLiveData<List<BannerModel>> by lazy { MutableLiveData<List<BannerModel>>() }
    val hometextLiveData: MutableLiveData<List<HomeTextBean>> by lazy { MutableLiveData<List<HomeTextBean>>() }
    val isRechargeLiveData: MutableLiveData<IsRechargeModel> by lazy { MutableLiveData<IsRechargeModel>() }
    val topLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() } //分组首页new
    val bottomLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() } //分组首页new
    val newrecomLiveData: MutableLiveData<List<LiveModel>> by lazy { MutableLiveData<List<LiveModel>>() } //下面列表new
    val followLiveData: MutableLiveData<LiveModel> by lazy { MutableLiveData<LiveModel>() }
    val shopSwitchLiveData: MutableLiveData<Switch> by lazy { MutableLiveData<Switch>() }
    val nearbyLiveData: MutableLiveData<List<NearbyModel>> by lazy { MutableLiveData<List<NearbyModel>>() }

    val showYaMedalsLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    /**
     * Pairs the room that ends up being entered, which may differ from the tapped one, with the
     * repository's enter response, so one LiveData emission carries both.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EntenModel?)

    val entenModelLiveData: MutableLiveData<EnterRoomWrap> by lazy { MutableLiveData<EnterRoomWrap>() }
    val blackDialogLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val showSecretDialogLiveModel: MutableLiveData<LiveModel> by lazy { MutableLiveData<LiveModel>() }
    val configLiveModel: MutableLiveData<ConfigBean> by lazy { MutableLiveData<ConfigBean>() }
    val wxConfigLiveModel: MutableLiveData<ConfigBean> by lazy { MutableLiveData<ConfigBean>() }
    val signLiveModel: MutableLiveData<SignBean> by lazy { MutableLiveData<SignBean>() }
    val nearAllBeanLiveModel: MutableLiveData<NearAllBean> by lazy { MutableLiveData<NearAllBean>() }

    val objectLiveData = MutableLiveData<Any>()

    val unlockGoldAnchorLiveData = MutableLiveData<UnlockGoldAnchorBean>()

    /**
     * 小搜索
     */
    val homeSearchLiveData: MutableLiveData<Switch> by lazy { MutableLiveData<Switch>() }

    /**
     * 控制房间过渡页
     */
    val controlTransitionAnchorList: MutableLiveData<AvatarLiveList> by lazy { MutableLiveData<AvatarLiveList>() }

    /**
     * 控制过渡页面房间接口
     */
    fun requestControlTransitionAnchorList(){
        // The success value replaces controlTransitionAnchorList as a whole; a failure is only
        // printed, and observers keep the previous value.
        getRepo(ConfigReposity::class.java).getControlTransitionAnchorList(UserInfoManager.getLoginModel()?.uid.toString(), "240")
            .subscribe({
                controlTransitionAnchorList.value = it
            }, {
                it.printStackTrace()
            })
    }



    open fun finishControlTransition(room_id : String?){
        // room_id must not be null; the !! throws before any request is made, and both the success
        // result and the error are discarded.
        getRepo(RoomReposity::class.java).getControlTransitionUserFinish(UserInfoManager.getLoginModel()?.uid.toString(), "240", room_id!!)
            .subscribe({}, { throwable ->
                throwable.printStackTrace()
            })
    }

    fun loadRechargeStatus(){
        val configRepo = getRepo(ConfigReposity::class.java)
        configRepo.isRecharge(UserInfoManager.getUserId())
            .subscribe({
                // setValue has to run on the main thread, and only loadMainBanners sets up its
                // schedulers explicitly in this class.
                isRechargeLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 加载主播信息
     */
    fun loadLiveList(tag: String) {
        // The tag chooses the source: "sjtj" uses newFollowList, "rm" hands off to loadMainBanners
        // (which splits the list across several LiveData fields), and any other tag goes to
        // rwLiveList or liveList depending on flagR; all non-"rm" paths post to anchorLiveData.
        if (tag == "sjtj"){

            val liveRepo = getRepo(LiveReposity::class.java)
            liveRepo.newFollowList(UserInfoManager.getUserId().toString(), "", "")
                .subscribe({
                    anchorLiveData.value = it
                }, {
                    // Failures emit only a Unit signal, so an observer cannot see the error
                    // itself, and anchorLiveData keeps its last value.
                    anchorErrorLiveData.value = Unit
                })

        }else if (tag == "rm"){
            loadMainBanners()
        }else if (ConstantCacha.flagR){
            val liveRepo = getRepo(LiveReposity::class.java)
            liveRepo.rwLiveList(UserInfoManager.getUserId().toString(), tag)
                .subscribe({
                    anchorLiveData.value = it
                }, {
                    anchorErrorLiveData.value = Unit
                })
        } else {
            val liveRepo = getRepo(LiveReposity::class.java)
            liveRepo.liveList(UserInfoManager.getUserId().toString(), tag)
                .subscribe({
                    anchorLiveData.value = it
                }, {
                    anchorErrorLiveData.value = Unit
                })
        }
    }

    /**
     * 加载主播信息
     */
    fun loadFollowingLiveList() {
        val liveRepo = getRepo(LiveReposity::class.java)
        liveRepo.liveGuanzhuList(UserInfoManager.getUserId().toString())
            .subscribe({
                followPlayingLiveData.value = it
            }, {
                // This shares anchorErrorLiveData with loadLiveList, so one error observer cannot
                // tell which of the two loads failed.
                anchorErrorLiveData.value = Unit
            })
    }

    /**
     * 加载搜索文案
     */
    fun loadHomeText() {
        val liveRepo = getRepo(LiveReposity::class.java)
        liveRepo.homeText(UserInfoManager.getUserId().toString())
            .subscribe({
                // The error callback is empty, so a failed load leaves hometextLiveData unchanged
                // without a log.
                hometextLiveData.value = it
            }, {
            })
    }

    /**
     * 加载附近主播数据
     */
    fun loadNearbyList() {
        //新的
        if (ConstantCacha.flagR){
            // Both branches post to nearAllBeanLiveModel; nearbyLiveData is not written by this
            // method.
            getRepo(LiveReposity::class.java).rwNewNearbyList(UserInfoManager.getUserId().toString(), "", "")
                .subscribe({
                    nearAllBeanLiveModel.value = it
                }, {
                    LogUtil.e(it)
                })
        }else{
            //旧的
            getRepo(LiveReposity::class.java).nearbyList(UserInfoManager.getUserId().toString(), "", "")
                .subscribe({
                    nearAllBeanLiveModel.value = it
                }, {
                    LogUtil.e(it)
                })
        }
    }

    /**
     * 加载主播信息
     */
    fun loadMainBanners() {
        // index is 0 until the first list has been handled; it tells the first LiveModel list (the
        // "rm" one) apart from the later "xr" list, since both reach the same callback.
        var index = 0
        val liveRepo = if (ConstantCacha.flagR){
            getRepo(LiveReposity::class.java).rwLiveList(UserInfoManager.getUserId().toString(), "rm")
        } else {
            getRepo(LiveReposity::class.java).liveList(UserInfoManager.getUserId().toString(), "rm")
        }

        val liveRepoNew = if (ConstantCacha.flagR){
            getRepo(LiveReposity::class.java).rwLiveList(UserInfoManager.getUserId().toString(), "xr")
        } else {
            getRepo(LiveReposity::class.java).liveList(UserInfoManager.getUserId().toString(), "xr")
        }

        val banner = getRepo(LiveReposity::class.java).getHotLiveBanner(UserInfoManager.getUserId().toString())

        // 首个主播列表拆分到顶部、底部和下方列表，之后的主播列表和轮播图各自分发
        Observable.concat(liveRepo, liveRepoNew, banner)
            .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isNotEmpty()) {
                    // Each source emits a list of a different element type, so the type of the
                    // first element decides where the list goes; this is also why empty lists are
                    // handled separately below.
                    if (it[0] is LiveModel) {
                        if (index == 0) {
                            // Worked splits: 5 items give top 0..5, an empty anchor list, and no
                            // bottom update; 10 items give top 8 and bottom 2; exactly 12 gives
                            // top 8, bottom 4 and an empty anchor list; 20 gives top 8, bottom 4
                            // (8..12) and anchor 8 (12..20).
                            if (it.size<=8){
                                topLiveData.value = it.subList(0, it.size) as? List<LiveModel>
                                anchorLiveData.value = it.subList(0, 0) as? List<LiveModel>
                            }else if (it.size>12){
                                topLiveData.value = it.subList(0, 8) as? List<LiveModel>
                                bottomLiveData.value = it.subList(8, 12) as? List<LiveModel>
                                anchorLiveData.value = it.subList(12, it.size) as? List<LiveModel>
                            }else{
                                topLiveData.value = it.subList(0, 8) as? List<LiveModel>
                                bottomLiveData.value = it.subList(8, it.size) as? List<LiveModel>
                                anchorLiveData.value = it.subList(0, 0) as? List<LiveModel>
                            }

                            // Only the first ("rm") list is cached, and the full list is stored
                            // rather than the split parts; if that list is not an ArrayList, the
                            // cache is set to null.
                            ConstantCacha.liveModelCache = if (it is ArrayList<*>) {
                                it as ArrayList<LiveModel>
                            } else {
                                null
                            }
                            index++
                        } else {
                            // Any LiveModel list after the first, which in practice is the "xr"
                            // list, goes here whole; an empty "xr" list updates nothing.
                            newrecomLiveData.value = it as List<LiveModel>?
                        }
                    } else if (it[0] is BannerModel) {
                        bannerLiveData.value = it as List<BannerModel>?
                    }

                } else{
                    // An empty first list still advances index, so a non-empty "xr" list that
                    // follows goes to newrecomLiveData and not to top/bottom; empty lists after
                    // the first are ignored.
                    if (index == 0){
                        anchorLiveData.value = it.subList(0, 0) as? List<LiveModel>
                        index++
                    }
                }

            },{
                // An error ends the whole concat, so if "rm" fails, neither "xr" nor the banners
                // are requested or delivered.
                it.printStackTrace()
                anchorErrorLiveData.value = Unit
            })
    }

    /**
     * 加载关注数据
     */
    fun loadFollowList() {
        val liveRepo = getRepo(LiveReposity::class.java)
        liveRepo.liveList(UserInfoManager.getUserId().toString(), "gz")
            .subscribe({
                // Fills the same followPlayingLiveData as loadFollowingLiveList, but from liveList
                // with tag "gz", and a failure is only printed.
                followPlayingLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 加载轮播图数据
     */
    fun loadHotLiveBanner() {
        val reposity = getRepo(LiveReposity::class.java)
        reposity.getHotLiveBanner(UserInfoManager.getUserId().toString())
            .subscribe({
                bannerLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    fun enterLiveRoom(liveModel: LiveModel) {
        // When checkFastDoubleClick returns false the tap is dropped, so repeated taps do not
        // start several enter requests.
        if (!Utility.checkFastDoubleClick()) {
            return
        }

        // If no user info is cached, nothing happens; managers skip the blacklist check and the
        // secret dialog, and enter directly with secret "1".
        UserInfoManager.getUserInfo()?.let {
            when (it.isManager) {
                true -> {
                    enterLiveRoomWithSecret(liveModel, "1")
                }
                else -> {
                    checkBlacklistAndEnter(liveModel)
                }
            }
        }
    }

    fun enterLiveRoomWithSecret(tappedModel: LiveModel, secret: String) {
        var liveModel = tappedModel
        // When all three flags are set, the tapped model is ignored and liveModelList[0] is used,
        // so that list must then be non-empty or indexing throws.
        if (ConstantCacha.flagC && ConstantCacha.flagD && ConstantCacha.flagF){
            liveModel = ConstantCacha.liveModelList[0]
        }

        val repo = getRepo(LiveReposity::class.java)
        repo.getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.getUserId(), liveModel.order_num.toString(), "0")
            .subscribe({
                // For secret rooms the stream URL from the response is written into the model
                // object itself, so the caller's instance changes too when no substitution
                // happened.
                if (liveModel.isSecret) {
                    liveModel.steamurl = it.steamurl
                }

                entenModelLiveData.value = EnterRoomWrap(liveModel, it)
            }, {
                // On failure only a toast with the error message is shown and entenModelLiveData
                // is not posted.
                ToastUtil.show(application, it.message)
            })
    }

    private fun checkBlacklistAndEnter(tappedModel: LiveModel) {
        var liveModel = tappedModel
        // The same substitution as in enterLiveRoomWithSecret runs here first, so the blacklist
        // check and the later entry use the same room.
        if (ConstantCacha.flagC && ConstantCacha.flagD && ConstantCacha.flagF){
            liveModel = ConstantCacha.liveModelList[0]
        }

        val repo = getRepo(LiveReposity::class.java)
        // The host uid is passed twice, in the two id positions; the result's countNum drives the
        // decision below.
        repo.getGroupManage(0, liveModel.host.uid, liveModel.host.uid, "blacklist", "search", UserInfoManager.getUserId())
            .subscribe({
                // A count of zero lets entry continue: secret rooms go to
                // showSecretDialogLiveModel instead of entering, others enter with an empty
                // secret; any other count posts blackDialogLiveData.
                if (it.countNum == 0) {
                    if (liveModel.isSecret) {
                        showSecretDialogLiveModel.value = liveModel
                    } else {
                        enterLiveRoomWithSecret(liveModel, "")
                    }
                } else {
                    blackDialogLiveData.value = Unit
                }
            }, {
                it.printStackTrace()
                it.message?.asToast(application)
            })
    }

    /**
     * 首页大橱窗开关
     */
    fun loadShopSwitch() {
        // The switch request sends the "shopSwitch" key and the app's version code as a string, so
        // the answer can differ between app versions.
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), "shopSwitch", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                shopSwitchLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }

    fun recordLiveListStatistics(posi: String, type: String) {
        // The result is ignored, and a failure is only printed.
        getRepo(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.getUserId(), type, posi)
            .subscribe({}, { it.printStackTrace() })
    }

    //初始化其他的参数
    fun loadCommonUserConfig(){
        // loadGoldenAutumnConfig calls the same commonUserConfig endpoint; this one only posts to
        // configLiveModel.
        getRepo(ConfigReposity::class.java).commonUserConfig(UserInfoManager.getUserId())
            .subscribe({
                configLiveModel.value = it
            },{
                it.printStackTrace()
            })
    }

    /**
     * 获取金秋活动
     */
    fun loadGoldenAutumnConfig() {
        getRepo(ConfigReposity::class.java).commonUserConfig(UserInfoManager.getUserId())
            .subscribe({
                wxConfigLiveModel.value = it
                // Besides the LiveData, the card is stored in the global EnvironmentConfig, so
                // code outside this ViewModel sees it after a successful load.
                EnvironmentConfig.sGoldenAutumnBean = it.golden_autumn_card
            }, {
                it.printStackTrace()
            })
    }

    /**
     * 小搜索开关
     */
    fun loadSmallSearchSwitch() {
        // Same request shape as loadShopSwitch with the "smallSearch" key; the result goes to
        // homeSearchLiveData.
        getRepo(ConfigReposity::class.java)
            .getSwitchs(UserInfoManager.getUserId(), "smallSearch", AppUtil.getVersionCode(AppCache.getContext()).toString())
            .subscribe({
                homeSearchLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }
}
