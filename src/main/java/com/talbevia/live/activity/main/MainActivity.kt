/*
 * Runs the app's main screen: a three-page ViewPager (home, moments, me) under a custom bottom
 * bar, plus the start-up work around it. onActivityCreateStart sets up SDKs and starts the IM
 * login behind a blocking dialog. imLoginCallback then dismisses that dialog and either keeps the
 * session or sends the user back to login. setViewData, initView and onResume fire view-model
 * requests, and observeLiveData turns the results into dialogs, tab switches and flags in
 * ConstantCacha. Tab state lives in refreshing and rotateAnimator and is redrawn by
 * updateTabColors, while a floating live card is timed by showRunnable and hideRunnable on two
 * Handlers.
 */
package com.talbevia.live.activity.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.AnchorProposeDialog
import com.talbevia.live.dialog.GuideMaotaiDialog
import com.talbevia.live.dialog.InviteRoomDialog
import com.talbevia.live.dialog.SignDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.example.basebean.AbnirmityListenerImp
import com.example.basebean.AbnormityListener
import com.example.basebean.ConstantCacha
import com.example.basebean.UserInfoBean
import com.example.basebean.bean.ActiveModel
import com.example.basebean.bean.AvatarLiveList
import com.example.basebean.bean.InLocalAccountBean
import com.example.basebean.bean.IsRechargeModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.MaoTaiGuideBean
import com.example.basebean.bean.MiddleButtonConfigBean
import com.example.basebean.bean.SignList
import com.example.basebean.bean.UpDataModel
import com.example.basebean.bean.WebTransportModel
import com.example.basebean.bean.event.MessageEvent
import com.hapi.player.video.list.ListEngineManager
import com.im.libim.IMManagerUser
import com.im.libim.SdkConfig
import com.im.libim.UserinfoProvider
import com.im.libim.iminterface.IMTIMCallBack
import com.kding.cos.KdingCosManager
import com.quararen.beautify.BeautyConfig
import com.quararen.frame.mvvm.FinalVMActivity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.moment.dynamic.MomentFragment
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.GameImManager
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.LoadDialogNoCancal
import com.galmeto.base.constants.BuryTypeConstant
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.WebViewDailog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.msg.system.MoneyAnimationDialog
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.RandomMemu
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.SocketIOUtilsNew
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.biz.login.ProtocolTipDialog
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import com.galmeto.live.room.maotai.MaotaiHelper
import com.galmeto.moudule.user.MeFragment
import com.snail.antifake.jni.EmulatorDetectUtil
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.rtmp.TXLiveBase
import com.tencent.tauth.Tencent

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import web.OpenLiveRoomReceiver
import web.WebDialogFragment

/**
 * Registered with ARouter under this path so other modules can open it by path alone. As a
 * BaseDialogListener its positive click does nothing and its negative click only runs the default.
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity<MainViewModel>(), BaseDialogFragment.BaseDialogListener {
    private lateinit var pageAdapter: CommonPagerAdapter
    /**
     * Created in onActivityCreateStart before the IM login callback is registered; both IM
     * callbacks dereference it with !!, so that order must stay.
     */
    var loadDialog: LoadDialogNoCancal? = null

    /**
     * True while the home page reports a pending refresh; it is set only from
     * onRefreshStatusChanged while page 0 is current. It switches the home tab to its refresh icon
     * and makes a home tap reload and spin.
     */
    var refreshing: Boolean = false
    /**
     * The spin currently running on ivHome; it is replaced on each refreshing home tap and
     * cancelled when refresh ends, when the me tab is tapped, or on a "stopRotation" event.
     */
    var rotateAnimator: ObjectAnimator? = null

    /**
     * Created on first use in this activity's scope; the page listener and the avatar observer
     * only tell it whether page 1 is showing.
     */
    private val mDynamicPageVm: DynamicPageVm by lazy {
        ViewModelProviders.of(this).get(DynamicPageVm::class.java)
    }

    override fun onDialogNegativeClick(
        fragment: DialogFragment,
        o: Any
    ) {
        super.onDialogNegativeClick(fragment, o)
    }
    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
    }

    /**
     * Page order is home, moments, me, so indexes 0, 1 and 2 match the tab numbers used by the
     * click handlers and updateTabColors; fragments[0] is cast to HomeFragment on that basis.
     */
    private var fragments = arrayListOf<Fragment>()
    /**
     * A single instance is kept so the isAdded check in the page listener stops the same dialog
     * from being shown twice.
     */
    private var firstChargeDialog = FirstChargeDialog()

    /**
     * 外部打开直播间的广播，uid 为纯数字时进入对应直播间
     */
    var openLiveRoomReceiver: OpenLiveRoomReceiver = OpenLiveRoomReceiver().apply {
        // The room activity class is looked up by name. If a room is already open, it switches
        // rooms in place instead of launching a new one. The uid must be non-empty, not the text
        // "undefined", and all digits. The emptiness check comes first because isNumber also
        // accepts "". For example "2048" passes, while "12a" and "" are dropped.
        setOnOpenRoomListener { uid ->
            val roomClass = Class.forName("com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity")
            if (ActivityManager.getInstance().hasActivity(roomClass)) {
                if (!TextUtils.isEmpty(uid) && uid != "undefined" && isNumber(uid)) {
                    (ActivityManager.getActivity(ViewerLiveRoomActivity::class.java) as ViewerLiveRoomActivity).switchRoom(uid)
                }
            } else if (!TextUtils.isEmpty(uid) && uid != "undefined" && isNumber(uid)) {
                // With no room open, the room data is fetched by uid and the viewer room is opened
                // from the callback with the returned liveModel and entenModel and an empty
                // ROOM_LIST.
                viewModel.enterRoomByUid(Integer.valueOf(uid),
                    LifeCircleCall<HomeSubPageViewModel.EnterRoomWrap>(this@MainActivity) {
                        PRouter.navigation(this@MainActivity,
                            ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                                .withParcelable("liveModel", it.liveModel)
                                .withSerializable("entenModel", it.entenModel)
                                .withSerializable("ROOM_LIST", ArrayList<LiveModel>()), null)
                    })
            }
        }
    }

    /**
     * The IM SDK config and user-info provider are set before login, and the login callback is
     * registered before login() so a quick result still reaches imLoginCallback. The
     * abnormal-account listener is installed last.
     */
    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        LogUtil.debug("MainActivity --- onActivityCreateStart")
        loadDialog = LoadDialogNoCancal(this@MainActivity)

        // 创建app内部表情列表
        EmotionHelper.getInstance().init()

        // Full customer-service setup needs both keys non-empty; otherwise it falls back to
        // initWithReceiver with a null receiver.
        if(!TextUtils.isEmpty(EnvironmentConfig.ZHICHI_APP_KEY) && !TextUtils.isEmpty(EnvironmentConfig.ZHICHI_GROUP_ID)){
            CustomerserviceManager.getInstance().init(AppCache.getContext(),EnvironmentConfig.ZHICHI_APP_KEY,EnvironmentConfig.ZHICHI_GROUP_ID)
        } else {
            CustomerserviceManager.getInstance().initWithReceiver(AppCache.getContext(), null)
        }

        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false)
        // With no login model, the ?. chain yields null and toString() turns it into the text
        // "null", which becomes the user id.
        CrashReport.setUserId(UserInfoManager.getLoginModel()?.uid.toString())
        MediaManager.init(AppCache.getContext())
        TXLiveBase.getInstance().setLicence(AppCache.getContext(), EnvironmentConfig.TX_LICENCE, EnvironmentConfig.TX_KEY)

        // 设置iM sdk的配置类
        IMManagerUser.instance.setSdkConfig(object : SdkConfig(){})

        // iM的用户信息回调
        IMManagerUser.instance.setUserinfoProvider(object : UserinfoProvider(){})

        LogUtil.debug("im--- 开始登录")
        // Blocks interaction until imLoginCallback dismisses it in onSuccess or onError.
        loadDialog!!.show("登录中...")//阻止用户操作，等im回调
        IMManager.getInstance().registerLoginCallback(imLoginCallback, true)
        IMManager.getInstance().login(applicationContext)

        initAbnormalListener()
    }

    /**
     * Handles a re-launch that carries rooms in the "liveModel" extra. Only the first LiveModel is
     * used, and only when its host uid is non-empty; an intent without that extra does nothing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.e("im login start onNewIntent")
        intent ?: return
        intent.getParcelableArrayListExtra<LiveModel>("liveModel")?.let { list ->
            if(!TextUtils.isEmpty(list[0].host.uid)){
                viewModel.enterRoom(list[0], LifeCircleCall<HomeSubPageViewModel.EnterRoomWrap>(this) {
                    PRouter.navigation(this@MainActivity,
                        ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                            .withParcelable("liveModel", it.liveModel)
                            .withSerializable("entenModel", it.entenModel)
                            .withSerializable("ROOM_LIST", ArrayList<LiveModel>()), null)
                })
            }
        }
    }

    /**
     * 是否为纯数字
     */
    private fun isNumber(str: String): Boolean {
        // matches() tests the whole string against digits repeated zero or more times. "007" is
        // true, "-1" and "1.5" are false, and "" is true.
        val pattern = Pattern.compile("[0-9]*")
        val matcher = pattern.matcher(str)
        return matcher.matches()
    }

    /**
     * Hooks the trace view to this lifecycle and starts the live card timer, then fires the
     * view-model requests whose results observeLiveData handles. It also registers for EventBus
     * and marks several preference stores. Finally it registers the broadcast receiver and paints
     * the home tab.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        lifecycle.addObserver(tranceAddiction)
        tranceAddiction.setTranceData(UserInfoManager.getLoginModel()?.uid.toString(), supportFM)

        if (ConstantCacha.flagC) {
            // 1000 * 60 ms, so showRunnable first runs one minute after the views are set up.
            showHandler.postDelayed(showRunnable, (1000 * 60).toLong())
            setLiveDialog()
        }

        UserStatusMonitor.register(userSTatusMonitor, true)
        Tencent.setIsPermissionGranted(true)
        viewModel.requestSignList()
        viewModel.requestActiveInfo()
        viewModel.requestMaoTaiGuide()
        viewModel.requestSocketSwitch()
        viewModel.requestEmulatorCheck()
        viewModel.requestUpdateInfo()
        viewModel.requestMiddleButton()
        viewModel.requestAvatarLiveList()
        viewModel.requestIsRecharge()
        EventBus.getDefault().register(this)

        RoomStartCheckHelper(this).check()
        // Each named store gets isShow = true every time this screen's views are set up.
        SpUtil.getInstance("lastliveRoome").putBoolean("isShow", true)
        SpUtil.getInstance("fortifiedDialog").putBoolean("isShow", true)
        SpUtil.getInstance("flowerNoticeDialog").putBoolean("isShow", true)
        SpUtil.getInstance("sendMsgFloat").putBoolean("isShow", true)
        SpUtil.getInstance(SPConstant.User.spName).putBoolean("yiyuanbixin", true)


        // Requires a login model, since !! throws without one. An empty value leaves
        // isUseGiftShell unchanged; "1" sets it true, and any other non-empty value sets it false.
        if(!TextUtils.isEmpty(UserInfoManager.getLoginModel()!!.getRoom_show_newshell())){
            EnvironmentConfig.isUseGiftShell = "1".equals(UserInfoManager.getLoginModel()!!.getRoom_show_newshell())
        }

        val broadcastItemFilter = IntentFilter()
        broadcastItemFilter.addAction("com.openlive")
        // The permission argument limits delivery to senders holding that permission; the
        // "com.openlive" action reaches openLiveRoomReceiver.
        registerReceiver(openLiveRoomReceiver, broadcastItemFilter, "com.garreto.live.permissions.viewroom", null)

        // The pager starts on page 0, so the bar is first painted in the home state.
        updateTabColors(0)
    }

    /**
     * Shows the privacy dialog when required and requests configuration. It builds the three pages
     * and wires the pager and tab clicks. Last it runs checkStartupDialogs for the current login.
     */
    override fun initView(contentView: View?) {

        super.initView(contentView)
        GameImManager.init()
        StatusBarUtil.transparentStatusBar(this)
        if (OsInfoUtil.hasNavigationBar()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        if (EnvironmentConfig.privacyDialogShow) {
            ProtocolTipDialog.TipBuild().setListener(object : BaseDialogFragment.BaseDialogListener{
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    //点击同意
                    SpUtil.getInstance(SPConstant.Protocol.spName).putString(SPConstant.Protocol.KEY_PROTOCAL, EnvironmentConfig.privacysc_update_time)
                    EnvironmentConfig.privacyDialogShow = false
                    EnvironmentConfig.privacysc_update_time = "0"
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                    //点击不同意
                    ProtocolAgainTipDialog.TipBuild().setListener(object : BaseDialogFragment.BaseDialogListener{
                        override fun onDialogPositiveClick(fragment: DialogFragment, `object`: Any) {
                            // dialog here is the first privacy dialog captured from the outer
                            // callback, so confirming the second dialog closes both.
                            dialog.dismiss()
                        }
                    }).build().show(supportFM)
                }

            }).build().show(supportFM)

        }

        viewModel.requestUserConfig()
        viewModel.requestGiftConfig()
        viewModel.getResources()
        viewModel.requestLiveConfig()
        window.setBackgroundDrawable(null)
        GameImManager.init()
        val loginModel = UserInfoManager.getLoginModel()!!

        val uid = loginModel.uid
        // These labels are later overwritten on the home tab with fixed texts whenever the refresh
        // state changes.
        tvHome.text = RandomMemu.getLive()
        tvMe.text = RandomMemu.getMy()

        var homeFragment = HomeFragment()
        // State changes are ignored unless page 0 is showing and the value differs from
        // refreshing. true swaps in the refresh icon and label; false restores the live icon and
        // stops any spin.
        homeFragment.setRefreshListener(object :HomeFragment.RefreshListener{
            /**
             * 刷新监听
             * @newStatus true 刷新更新 false 正常
             */
            override fun onRefreshStatusChanged(newStatus: Boolean) {
                if(mainPager.currentItem!=0 )return
                if(refreshing == newStatus)return

                refreshing = newStatus
                if(newStatus){
                    ivHome.setImageResource(R.drawable.botmenu_btn_refresh_s)
                    tvHome.text ="刷新"
                    homeFragment.showRefreshState()
                }else{
                    ivHome.setImageResource(R.drawable.botmenu_btn_live_s)
                    tvHome.text ="直播"
                    homeFragment.hideRefreshState()
                    rotateAnimator?.cancel()
                }
            }

        })
        fragments.add(homeFragment)
        fragments.add(momentFragment)
        fragments.add(MeFragment())

        // A limit equal to the page count (3) keeps every page alive when it is off screen.
        mainPager.offscreenPageLimit = fragments.size
        pageAdapter = CommonPagerAdapter(fragments, supportFM)
        mainPager.adapter = pageAdapter
        viewModel.requestLiveModels()

        // Handles page selection: it hides the trace view on home, applies the first-charge rule,
        // logs a moments view, and reports moments visibility.
        mainPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                if (position == 0){
                    tranceAddiction.visibility = View.GONE
                }else{
                    tranceAddiction.visibility = View.VISIBLE
                }
                // While canShowFirstCharge is set and isRecharge is false, page 0 cannot stay
                // selected. The user is sent to page 1 and shown the first-charge dialog.
                if (ConstantCacha.canShowFirstCharge && !ConstantCacha.isRecharge && position == 0) {
                    // 未充值时首页先弹首充框并切到动态页
                    if (!firstChargeDialog.isAdded) {
                        firstChargeDialog.show(supportFragmentManager)
                    }
                    // Changing the page from inside onPageSelected makes ViewPager call this
                    // listener again with position 1, which then takes the else branch and logs
                    // the moments view.
                    mainPager.currentItem = 1
                    updateTabColors(1)
                } else {
                    updateTabColors(position)
                    mainPager.currentItem = position
                }
                if (position == 1) {
                    // Only errors are handled, by printing them; the result is ignored.
                    ReposityManager.getInstance().getRepository(UserReposity::class.java)
                        .liveListStatistics(UserInfoManager.getUserId(), "1", "moment").subscribe({}, { it.printStackTrace() })//动态页面展示统计
                }

                // Reads currentItem rather than position, so a redirect from 0 to 1 still counts
                // as moments visible.
                mDynamicPageVm.onVisibilityChanged(mainPager.currentItem == 1)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        })


        // Selects page 0 and pops the tab. When a refresh is pending, it reloads the home data and
        // spins the icon.
        llHome.setOnClickListener {
            mainPager.setCurrentItem(0)
            animateTabSelect(llHome)
            if(refreshing) {
                BaseHomeSubPage.showLoading(true)
                (fragments[0] as HomeFragment).refreshData()
                // A spin still running from an earlier tap stops before the new one starts.
                rotateAnimator?.cancel()
                // 0 to 359 degrees in 500 ms, repeated 6 more times, is 7 turns over 3.5 s. The
                // listener resets rotation to 0 on end or cancel so the icon never stays tilted.
                rotateAnimator = ObjectAnimator.ofFloat(ivHome, "rotation", 0f, 359f)
                rotateAnimator?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        ivHome.rotation = 0f
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        ivHome.rotation = 0f
                    }
                })
                rotateAnimator?.duration = 500
                rotateAnimator?.interpolator = LinearInterpolator()
                rotateAnimator?.repeatCount = 6
                rotateAnimator?.repeatMode = ValueAnimator.RESTART
                rotateAnimator?.start()
            }
        }

        // Leaving home also stops the refresh spin.
        llMe.setOnClickListener {
            mainPager.setCurrentItem(2)
            animateTabSelect(llMe)
            rotateAnimator?.cancel()
        }

        // The middle button is the only way shown here to reach page 1 by tap.
        middleWebView.setOnClickListener {
            mainPager.setCurrentItem(1)
        }
        flMessage.setOnClickListener { PRouter.openPath(this, "/message/conversationList") }

        // When the login model marks a lucky draw, a web dialog opens with LUCKY_TOAST passed
        // under "fragmentData".
        val luckyLoginModel =  UserInfoManager.getLoginModel()
        if (luckyLoginModel!= null){
            if(luckyLoginModel.isIsluckydraw()){
                val dialog = WebViewDailog()
                val bundle = Bundle()
                bundle.putString("fragmentData",WebUrlConfig.LUCKY_TOAST)
                dialog.arguments = bundle
                dialog.show(supportFM, "WebViewDailog")
            }
        }

        middleWebView.loadRes(R.drawable.botmenu_btn_start_live_n1_ispt)
        middleWebView.setAutoPlay(true)

        checkStartupDialogs()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.debug("生命周期 onStart")
    }

    /**
     * Re-requests unread count, recharge state, user info and several statuses on each resume;
     * onPause cancels whatever is still in flight.
     */
    override fun onResume() {
        super.onResume()

        viewModel.requestUnreadCount()
        viewModel.requestIsRecharge()
        viewModel.requestUserInfo()
        viewModel.requestRoomStatus()
        viewModel.requestProhibitStatus()
        viewModel.requestAnchorStatus()
        viewModel.requestNoticeStatus()
        viewModel.requestTaskStatus()

        if (ConstantCacha.flagI && !ConstantCacha.isRecharge) {
            viewModel.requestIsRecharge()
        }
        // While the adolescent flag is on, every resume opens the youth mode screen. A login model
        // is required because of !!.
        if(UserInfoManager.getLoginModel()!!.isOpenAdolescent()){
            PRouter.openPath(this, "/Youth/YouthModeActivity")
        }
        LogUtil.debug("生命周期 onResume")
    }

    override fun onPause() {
        super.onPause()
        viewModel.cancelRequests()
        LogUtil.debug("生命周期 onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.debug("生命周期 onStop")

    }

    /**
     * Removes the user status listener, IM login callback and EventBus subscription made at
     * start-up. The broadcast receiver is removed after super.onDestroy.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(openLiveRoomReceiver)

        UserStatusMonitor.register(userSTatusMonitor, false)
        IMManager.getInstance().registerLoginCallback(imLoginCallback, false)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        GameImManager.release()
        unregisterReceiver(openLiveRoomReceiver)
        LogUtil.debug("生命周期 onDestroy")
        // Drops pending live card runnables so they never touch this activity's views after
        // destroy.
        showHandler.removeCallbacks(showRunnable)
        hideHandler.removeCallbacks(hideRunnable)
    }

    /**
     * A fullscreen list player is exited first. Otherwise the task moves to the back instead of
     * finishing, so this activity stays alive.
     */
    override fun onBackPressed() {
        val player = ListEngineManager.getCurrentPlayer()
        if (player != null && player.isFullScreen()) {
            player.exitFullScreen()
        } else {
            moveTaskToBack(true)
        }
    }

    /**
     * Reloads the home page each time the activity comes back from stopped.
     */
    override fun onRestart() {
        super.onRestart()
        (fragments[0] as HomeFragment).refreshData()
        LogUtil.debug("生命周期 onRestart")
    }

    /**
     * Runs on the main thread; any message other than "stopRotation" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopRotaon(messageEvent: MessageEvent) {
        if(messageEvent.message == "stopRotation"){
            LogUtil.debug("停止旋转")
            rotateAnimator?.cancel()
        }
    }

    /**
     * Opens a web dialog on FLOWER_DRAW and logs the entry with "2" and "mrhl". When the dialog
     * closes, AnchorProposeDialog follows unless the login model reports isNewAnchorTJ.
     */
    private fun showFlowerDrawDialog(){
        val transportData = WebTransportModel().apply {
            url = WebUrlConfig.FLOWER_DRAW
        }
        val flowerDrawDialog =  WebDialogFragment.newInstance().apply {
            setWebTransportModel(transportData)
            setDefaultListener(object :BaseDialogFragment.BaseDialogListener{
                override fun onDialogPositiveClick(fragment: DialogFragment, `object`: Any) {
                    super.onDialogPositiveClick(fragment, `object`)

                }

                override fun onDismiss(fragment: DialogFragment, t: Any) {
                    if(!UserInfoManager.getLoginModel()!!.isNewAnchorTJ()){
                        AnchorProposeDialog.newInstance().show(supportFM)
                    }
                }

                override fun onDialogNegativeClick(fragment: DialogFragment, `object`: Any) {
                    super.onDialogNegativeClick(fragment, `object`)
                }


            })
        }
        // 记录花瓣入口的统计
        ReposityManager.getInstance().getRepository(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.getUserId(), "2", "mrhl").subscribe({}, { it.printStackTrace() })
        flowerDrawDialog.show(supportFM)
    }

    /**
     * Does nothing without user info. Otherwise it passes id, name and avatar, a "官方客服" label, the
     * phone brand with build version, and the platform and channel ids.
     */
    private fun openCustomerService() {
        if (UserInfoManager.getUserInfo() != null) {
            CustomerserviceManager.getInstance().openCustomerService(AppCache.getContext(), UserInfoManager.getUserId().toString(),
                UserInfoManager.getUserName(), UserInfoManager.getUserInfo()?.avatar, "","官方客服",
                "${Utility.getPhoneBrand()}${Utility.getBuildVersion()}","平台 ${BaseApplication.appId}渠道 ${BaseApplication.chanic}")
        }
    }

    /**
     * Scales the tab from 0.8 to 1 on both axes together over 500 ms.
     */
    private fun animateTabSelect(view: View) {
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f)
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.play(scaleX).with(scaleY)
        //设置动画时间
        animatorSet.duration = 500
        animatorSet.start()
    }

    /**
     * 更新tab状态
     */
    private fun updateTabColors(selectIndex: Int) {
        // Only indexes 0 and 2 are handled; for 1 nothing changes. The home icon uses its refresh
        // variant while refreshing, with "_s" when selected and "_n" otherwise.
        when (selectIndex) {
            0 -> {
                if(refreshing){
                    ivHome.setImageResource(R.drawable.botmenu_btn_refresh_s)
                }else{
                    ivHome.setImageResource(R.drawable.botmenu_btn_live_s)
                }
                ivMe.setImageResource(R.drawable.botmenu_btn_me_n)
                tvHome.setTextColor(resources.getColor(R.color.color_ff4444))
                tvMe.setTextColor(resources.getColor(R.color.color_bcbcbc))
            }
            2 -> {
                if(refreshing){
                    ivHome.setImageResource(R.drawable.botmenu_btn_refresh_n)
                }else{
                    ivHome.setImageResource(R.drawable.botmenu_btn_live_n)
                }
                ivMe.setImageResource(R.drawable.botmenu_btn_me_s)
                tvHome.setTextColor(resources.getColor(R.color.color_bcbcbc))
                tvMe.setTextColor(resources.getColor(R.color.color_ff4444))
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_main
    }

    /** The login whose start-up dialogs were checked, so that a later call for it shows none again. */
    private var checkedLogin: LoginModel? = null

    /**
     * 弹框处理，每次切换账号在这里处理后续逻辑
     */
    private fun checkStartupDialogs() {
        // The check uses identity (===), so it runs again only for a different LoginModel object,
        // such as after an account switch. A first call with no login returns at once, because
        // checkedLogin starts as null.
        val loginModel: LoginModel? = UserInfoManager.getLoginModel()
        if (loginModel === checkedLogin) return
        checkedLogin = loginModel
        // The invite dialog needs an auid that is non-empty and not "0", plus is_jylive == 1. When
        // shown, it ends the check after clearing the saved room.
        if (loginModel?.getJyInviteInfo() != null) {
            if (!TextUtils.isEmpty(
                    UserInfoManager.getLoginModel()?.getJyInviteInfo()?.auid
                ) && !UserInfoManager.getLoginModel()?.getJyInviteInfo()?.auid.equals("0")
            ) {
                // 弹框提示邀请关系
                if (UserInfoManager.getLoginModel() != null && UserInfoManager.getLoginModel()
                        ?.getJyInviteInfo() != null && UserInfoManager.getLoginModel()
                        ?.getJyInviteInfo()!!.is_jylive == 1
                ) {
                    InviteRoomDialog().show(supportFM)
                    SpUtil.getInstance("lastliveRoome").putString("room", "")
                    return
                }
            }
        }

        // The default applies only when no open date has been stored in "youth" yet.
        val lastTime: String = SpUtil.getInstance("youth").getStringDefault("openTime", "2019-11-28")
        val date = Date()
        val todayTime = SimpleDateFormat("yyyy-MM-dd").format(date)
        LogUtil.debug("lastOpen " + lastTime + "  todayTime " + todayTime)
        // Today's date is saved before the comparison is used, so a second check on the same day
        // finds lastTime equal to todayTime.
        SpUtil.getInstance("youth").putString("openTime", todayTime)
        // Every path past the identity check leaves "room" in "lastliveRoome" set to the empty
        // string.
        if (UserInfoManager.getLoginModel()?.isNewX() == false) {
            if (lastTime != todayTime) {
                SpUtil.getInstance("lastliveRoome").putString("room", "")
                return
            }
        }
        SpUtil.getInstance("lastliveRoome").putString("room", "")
    }

    /**
     * Subscribes this activity to each view-model result; every observer runs on the main thread
     * while the activity is started.
     */
    override fun observeLiveData() {
        viewModel.updateData.observe(this@MainActivity, Observer<UpDataModel> {
            //app版本信息
            if (it != null) {
                // The FileProvider authority is built as the package name plus ".fileProvider".
                UpdateHelper.with(this, packageName + ".fileProvider").checkUpdate(it, false)
            }
        })
        // A secret room asks for input first. Only a String payload from the positive click is
        // passed on to enterRoom; other payloads do nothing.
        viewModel.secretRoomData.observe(this@MainActivity, Observer<LiveModel> { liveModel ->
            val secretDialog = SecretDialog()
            secretDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    if (any is String) {
                        viewModel.enterRoom(liveModel,
                            LifeCircleCall<HomeSubPageViewModel.EnterRoomWrap>(this@MainActivity) {
                                PRouter.navigation(this@MainActivity,
                                    ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                                        .withParcelable("liveModel", it.liveModel)
                                        .withSerializable("entenModel", it.entenModel)
                                        .withSerializable("ROOM_LIST", ArrayList<LiveModel>()), null)
                            }, any)
                    }
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                }
            })
            secretDialog.show(supportFragmentManager)
        })
        viewModel.prohibitData.observe(this@MainActivity, Observer<Any> {
            // 禁止进入的提示
            CommonTipDialog.TipBuild()
                .setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build()
                .show(supportFragmentManager)
        })
        // Stores flagK and countL and re-runs checkStartupDialogs, which returns early unless the
        // login changed. With flagK true, it looks for the current user id in the stored account
        // JSON; a missing or empty list counts as not shown. If not shown and countL is 0, the
        // guide appears after 4 * 10 * 100 = 4000 ms; lifecycleScope cancels the wait if the
        // activity is destroyed.
        viewModel.maoTaiGuideData.observe(this@MainActivity, Observer<MaoTaiGuideBean> { mao ->
            //茅台新手引导
            if (mao != null) {
                ConstantCacha.flagK = mao.isMaotaiTune()
                ConstantCacha.countL = mao.isBuy()
                checkStartupDialogs()
                if (ConstantCacha.flagK == true) {
                    var inLocalAccountBean = JSONArray.parseArray(SpUtil.getInstance(SPConstant.MaoTai.spName)
                        .getString(SPConstant.MaoTai.KEY_HAS_SHOW), InLocalAccountBean::class.java)
                    var hasShow = false
                    inLocalAccountBean?.let {
                        for (account in it) {
                            if (account.account == UserInfoManager.getUserId().toString()) {
                                hasShow = true
                                break
                            }
                        }
                    }
                    if (!hasShow && ConstantCacha.countL == 0) {
                        lifecycleScope.launch {
                            delay(4 * 10 * 100)
                            GuideMaotaiDialog().show(supportFragmentManager,"guideMaotaiDialog")
                        }
                    }
                }
            } else {
                checkStartupDialogs()
            }
        })
        viewModel.rechargeData.observe(this@MainActivity, Observer<IsRechargeModel> { isRecharge ->
            // 充值状态
            if (isRecharge != null) {
                // This value gates the first-charge redirect in the page listener.
                ConstantCacha.isRecharge = isRecharge.isRecharge
            }
        })
        viewModel.signData.observe(this@MainActivity, Observer<SignList> { list ->
            // 签到弹框
            if (list != null) {
                val dialog = SignDialog.newInstance(list)
                dialog.show(supportFM)
            }
        })
        viewModel.activeData.observe(this@MainActivity, Observer<ActiveModel> { model ->
            if (model != null) {
                val dialog = ActiveDialog.newInstance(model)
                dialog.show(supportFM)
            }
        })
        viewModel.unreadCountData.observe(this@MainActivity, Observer<Int> { count ->
            // 红点
            vUnReadMsg.visibility = if (count!! > 0) View.VISIBLE else View.GONE
        })
        viewModel.middleButtonData.observe(this@MainActivity, Observer<MiddleButtonConfigBean> {
            if (it != null) {
                if (it.image != null && it.image.length != 0) {
                    it.image.endsWith("webp")
                }
            }
        })
        viewModel.socketSwitchData.observe(this@MainActivity, Observer<Int> {
            LogUtil.debug("ws socket是否需要使用：" + it)
            // Every value is stored, but only 1 or 2 open the socket, and only when it is not
            // already authorised, using the user id as text and the token.
            ConstantCacha.flagY = it!!
            if (it == 1 || it == 2) {
                if (!SocketIOUtilsNew.getInstance().getAuthed()) {
                    SocketIOUtilsNew.getInstance().onCreateSocket("" + UserInfoManager.getUserId(), UserInfoManager.getUserToken())
                }
            }
        })
        viewModel.emulatorCheckData.observe(this@MainActivity, Observer<Boolean> {
            // 模拟器检测的弹框
            if (!it && EmulatorDetectUtil.isEmulator(this)) {
                CommonTipDialog.newInstance("提示","检测到您正在使用模拟器，请用手机登录",false,"确定")
                    .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            PRouter.openPath(ActivityManager.getInstance().getCurrentActivity(),"/login/login")
                            EnvironmentConfig.onLogout(1)
                            finish()
                        }

                        override fun onDialogNegativeClick(fragment: DialogFragment, obj: Any) {
                            super.onDialogNegativeClick(fragment, obj)
                        }

                        override fun onDismiss(fragment: DialogFragment, obj: Any) {
                            super.onDismiss(fragment, obj)
                        }
                    }).show(supportFM)
            }
        })
        // With flagC set, is_transition "1" and a non-empty list, it shows home and marks moments
        // hidden; any other result shows page 1. Changing currentItem also runs the page listener.
        viewModel.avatarLiveData.observe(this@MainActivity, Observer<AvatarLiveList> {
            // 处理从活动webview调到首页
            if (ConstantCacha.flagC && it.is_transition == "1" && it.list.size > 0) {
                tranceAddiction.visibility = View.GONE
                mainPager.currentItem = 0
                updateTabColors(0)
                mDynamicPageVm.onVisibilityChanged(false)
            } else {
                mainPager.currentItem = 1
                updateTabColors(1)
            }
        })

    }

    /**
     * On success it closes the login dialog, joins the big group and compares the app's uid text
     * with the IM login user. For example, app uid 100 against IM user "200" resets the logout
     * counters, releases MaotaiHelper, opens login with a tip and logs out with code 1. On error
     * it shows the message with its code, opens login and finishes.
     */
    private var imLoginCallback = object: IMTIMCallBack {
        override fun onSuccess() {
            //隐藏进度条
            loadDialog!!.dismiss()
            IMManager.joinBigGroup(EnvironmentConfig.IMSDK_BIGGROUDID)
            // With no login model this becomes the text "null", which then never equals a real IM
            // user.
            val myId = UserInfoManager.getLoginModel()?.uid?.toString().toString()
            val cacheId = IMManagerUser.instance.getMessageOperator()?.getLoginUser()
            LogUtil.debug("im---success login 账号对比--> ${myId}---${cacheId}")
            if(myId != cacheId){
                //执行退出操作
                MaotaiHelper.release()
                ConstantCacha.logoutCount = 0
                ConstantCacha.logoutIndex = -1
                ConstantCacha.logoutFlag = false
                ConstantCacha.logoutPage = 1
                val postcard = ARouter.getInstance().build("/login/login")
                    .withString("tip","IM登录异常，请重新登录")
                PRouter.navigation(this@MainActivity, postcard)
                EnvironmentConfig.onLogout(1)

            }

        }

        override fun onError(code: Int, msg: String) {
            LogUtil.debug("im--- login onError--> ${code}---${msg}")
            loadDialog!!.dismiss()
            ToastUtil.show(AppCache.getContext(), msg + "\n错误码： " + code)
            PRouter.openPath(this@MainActivity,"/login/login")
            finish()
        }
    }

    /**
     * Created once, the first time the page list is built.
     */
    val momentFragment: MomentFragment by lazy {
        MomentFragment()
    }

    /**
     * Logout closes this screen and a switch re-runs checkStartupDialogs for the new login; a
     * plain login does nothing here.
     */
    private val userSTatusMonitor = object : UserStatusMonitor.UserStatusListener {
        override fun onLoginOut() {
            finish()
        }

        override fun onSwitch(loginData: LoginModel) {
            checkStartupDialogs()
        }

        override fun onLogin(loginModel: LoginModel) {
        }
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * 直播卡片：showRunnable 显示卡片，一分钟后由 hideRunnable 隐藏
     */
    var hideHandler = Handler()
    /**
     * Both Handlers are made during construction on the main thread, so their runnables run on the
     * main looper.
     */
    var showHandler = Handler()
    var hideRunnable = Runnable { conLive.visibility = View.GONE }
    /**
     * Does nothing unless flagC, flagD and flagF are all set. It fills the card from the first
     * cached live model, shows it, logs the event, and queues a hide 60 s later. Posted one minute
     * after setViewData, the card shows from one to two minutes unless closed.
     */
    var showRunnable = Runnable {
        if (ConstantCacha.flagC && ConstantCacha.flagD && ConstantCacha.flagF) {
            val liveModel = ConstantCacha.liveModelList[0]
            if (liveModel != null) {
                ImageLoader.with(this).load(liveModel.host.avatar)
                    .placeholder(R.drawable.default_circle_small)
                    .error(R.drawable.default_circle_small)
                    .into(ivHead)
                tvNickNames.text = liveModel.host.username
            }
            conLive.visibility = View.VISIBLE
            //埋点
            BuryPointHelper.buryStatistic(BuryTypeConstant.MENU_TOP_DIALOG)

            hideHandler.postDelayed(hideRunnable, 60 * 1000L)
        }
    }

    /**
     * Starts the card's looping animation from the "intilive" asset folder. Closing hides the card
     * and cancels its pending hide. A tap logs the event, enters the first cached room with
     * liveModelCache as ROOM_LIST, and hides the card.
     */
    fun setLiveDialog() {
        swvLiving.setImageAssetsFolder("intilive")
        swvLiving.setAnimation("live_nito_live.json")
        swvLiving.loop(true)

        swvLiving.playAnimation()
        ivClose.setOnClickListener {
            conLive.visibility = View.GONE
            hideHandler.removeCallbacks(hideRunnable)
        }
        conLive.setOnClickListener {
            BuryPointHelper.buryStatistic(BuryTypeConstant.MENU_TOP_DIALOG_BTN)
            viewModel.enterRoom(ConstantCacha.liveModelList[0],
                LifeCircleCall<HomeSubPageViewModel.EnterRoomWrap>(this) {
                    PRouter.navigation(this@MainActivity,
                        ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                            .withParcelable("liveModel", it.liveModel)
                            .withSerializable("entenModel", it.entenModel)
                            .withSerializable("ROOM_LIST", ConstantCacha.liveModelCache), null)
                }
            )

            conLive.visibility = View.GONE
        }
    }

    /**
     * The license file is used only when it exists and is longer than 16 bytes; otherwise the path
     * is set empty. Preview and push resolutions are fixed.
     */
    fun initBeautyConfig() {
        val licensePath = application.cacheDir.absolutePath + File.separator + "sensearlic" + File.separator +
                "SenseAR_Android.lic"
        val licenseFile = File(licensePath)
        val config = BeautyConfig()
        LogUtil.debug("path--> " + licensePath)
        if (licenseFile.exists() && licenseFile.length() > 16L) {
            config.setLicensePath(licensePath)
        } else {
            config.setLicensePath("")
        }
        config.setPreviewResolution("640x480")
        config.setPushResolution("1280x720")
    }

    /**
     * 账号异常相关的推送处理
     */
    fun initAbnormalListener() {
        // Each push is JSON and acts only when its uid matches the current user; optString gives
        // "" for missing keys. A ban needs a known uid (not -1) and type "0", and shows contents
        // or a default tip before logging out with code 4. A COS update refreshes the key. A web
        // login shows showMsg, and confirming logs out. A reward plays the money animation over
        // the current activity.
        AbnirmityListenerImp.setListener(object : AbnormityListener {
            override fun onAccountBan(content: String) {
                val jsonObject = JSONObject(content)
                val uid = jsonObject.optString("uid")
                val type = jsonObject.optString("type")
                val contents = jsonObject.optString("contents")
                if (UserInfoBean.getUid() == -1) {
                    return
                }
                if (uid == UserInfoBean.getUid().toString() && type == "0") {
                    val tip = if (contents.isEmpty()) {
                        AppCache.getContext().getString(R.string.yout_account_prohibited_use)
                    } else {
                        contents
                    }
                    val postcard = ARouter.getInstance().build("/login/login").withString("tip", tip)
                    PRouter.navigation(ActivityManager.getInstance().getCurrentActivity(), postcard)
                    EnvironmentConfig.onLogout(4)
                }
            }

            override fun onCosUpdate(content: String) {
                val uid = JSONObject(content).optString("uid")
                if (UserInfoBean.getLoginModel() != null) {
                    if (uid == "" + UserInfoBean.getLoginModel()!!.uid) {
                        KdingCosManager.refreshKey(AppCache.getContext(), UserInfoManager.getUserInfo()?.uid, true)
                    }
                }
            }

            override fun normalWaplogin(content: String) {
                val jsonObject = JSONObject(content)
                val uid = jsonObject.optString("uid")
                val showMsg = jsonObject.optString("showMsg")
                if (uid == UserInfoManager.getUserId().toString()) {
                    val exitTipDialog = CommonTipDialog.TipBuild()
                        .setContent(showMsg)
                        .isNeedCancelBtn(false)
                        .setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                PRouter.openPath(ActivityManager.getInstance().getCurrentActivity(), "/login/login")
                                EnvironmentConfig.onLogout(1)
                            }
                        })
                        .build()
                    val activity = ActivityManager.getInstance().getCurrentActivity() as FinalVMActivity<MainViewModel>
                    exitTipDialog.show(activity.supportFragmentManager)
                }
            }

            override fun onMoneyReward(content: String) {
                val jsonObject = JSONObject(content)
                val uid = jsonObject.optString("uid")
                val contents = jsonObject.optString("contents")
                if (UserInfoBean.getUid().toString() == uid && ActivityManager.getInstance().getCurrentActivity() != null) {
                    MoneyAnimationDialog(ActivityManager.getInstance().getCurrentActivity(), false, contents).show()
                }
            }
        })
    }
}
