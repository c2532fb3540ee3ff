/*
 * Drives the launch screen. It gets privacy-protocol consent first, and only then initialises the
 * app's libraries and ads and asks the view model to initialise. A successful init triggers the
 * config load and the login check. Boot image data, requested early, sets the privacy-update flag
 * and an optional clickable cover. Moving on to the main or login page needs two things: the login
 * answer, and, when splash ads are enabled, the ad stage calling navigateNext. isNextPending lets
 * whichever of the two arrives second do the navigation.
 */
package com.talbevia.live.activity.splash

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.talbevia.live.R
import com.talbevia.live.widght.CountDownNumberView
import com.example.basebean.bean.BootImg
import com.example.basebean.bean.WebTransportModel
import com.facebook.drawee.backends.pipeline.Fresco
import com.future.network.NetworkManager
import com.gyf.barlibrary.ImmersionBar
import com.kding.deviceunique.OAIDHelper
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.GlobalConfig
import com.quararen.lib_log.LogLoginManager
import com.quararen.lib_log.LogManager
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareConfiguration
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SpUtil
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.BaseApplication
import com.galmeto.base.config.SavaLogConfig
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.CrashHandler
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.biz.login.ProtocolTipDialog
import com.galmeto.module.chat.SessionHelper
import web.WebActivity

class SplashActivity : BaseAdSplashActivity<SplashViewModel>() {
    private var bootImg: BootImg? = null
    private var initData = false
    fun setInitData(initData: Boolean) {
        this.initData = initData
    }

    fun getInitData(): Boolean {
        return initData
    }

    /**
     * Wires the three view-model results that move the screen along: init success, boot image data
     * and the login answer.
     */
    override fun observeLiveData() {
        viewModel.initResult.observe(
            this
        ) { initialized ->
            if (initialized!!) {
                viewModel.loadConfig()
                viewModel.checkLogin()
                initData = true
            }
        }
        viewModel.bootImgData.observe(
            this
        ) { bootImg ->
            isBootImgLoaded = true
            if (bootImg != null) {
                if (!TextUtils.isEmpty(bootImg.privacysc_update_time)) {
                    // The default "0" marks a first run. In that case the server time is stored
                    // and no privacy-update dialog is flagged.
                    val savedTime = SpUtil.getInstance(SPConstant.Protocol.spName)
                        .get(SPConstant.Protocol.KEY_PROTOCAL, "0")
                    if (savedTime == "0") {
                        EnvironmentConfig.privacyDialogShow = false
                        SpUtil.getInstance(SPConstant.Protocol.spName)
                            .put(SPConstant.Protocol.KEY_PROTOCAL, bootImg.privacysc_update_time)
                    } else {
                        // Both times are parsed as Long, so a non-numeric value throws. For
                        // example, a saved 100 and a server 200 flag the dialog and keep 200 in
                        // EnvironmentConfig. This block does not update the stored value.
                        if (savedTime.toLong() < bootImg.privacysc_update_time.toLong()) {
                            EnvironmentConfig.privacyDialogShow = true
                            EnvironmentConfig.privacysc_update_time = bootImg.privacysc_update_time
                        }
                    }
                } else {
                    EnvironmentConfig.privacyDialogShow = false
                }


                // A non-empty image URL is needed to keep bootImg and show the cover. A
                // click-through to WebActivity is added only when href is also non-empty.
                if (bootImg.image.isNotEmpty()) {
                    if (!TextUtils.isEmpty(bootImg.last_referer)) {
                        UserInfoManager.setLastReferer(bootImg.last_referer)
                    }
                    this@SplashActivity.bootImg = bootImg
                    findViewById<ImageView>(R.id.ivCover).visibility = View.VISIBLE
                    ImageLoader.with(this).load(bootImg.image).into(findViewById<ImageView>(R.id.ivCover))
                    if (bootImg.href.isNotEmpty()) {
                        findViewById<ImageView>(R.id.ivCover).setOnClickListener {
                            val transportModel = WebTransportModel()
                            transportModel.url = bootImg.href
                            transportModel.title = bootImg.title
                            WebActivity.start(this, transportModel)
                        }
                    }
                }
            }
        }
        // A null value still counts as answered, but it leaves isGoLogin unchanged, which is false
        // unless set earlier.
        viewModel.loginState.observe(this) {
            isGoVisitor = true
            if (it != null) {
                isGoLogin = it
            }
            // With splash ads enabled and no pending request, moving on is left to the ad stage's
            // later navigateNext call. If the ad stage already asked, or ads are disabled,
            // navigation follows after one second.
            if (getLocalShowTotal() && !isNextPending) return@observe
            MainThreadHelper.postDelayed({
                navigateNext()
            }, 1000L)
        }
    }

    /**
     * isGoVisitor means the login check has answered. isGoLogin chooses the main page over the
     * login page. isBootImgLoaded records that boot image data has arrived.
     */
    private var isGoVisitor = false
    private var isBootImgLoaded = false
    private var isGoLogin = false
    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        // A launcher MAIN intent on an activity that is not the task root means a task for the app
        // already exists, so this extra splash finishes instead of running the launch flow again.
        if (!isTaskRoot && getIntent() != null) {
            val action = getIntent().action
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN == action
            ) {
                finish()
            }
        }
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView(view: View?) {
        super.initView(view)
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).keyboardEnable(false).init()
        // The boot image is requested here, before consent, while the init request waits for
        // proceed.
        viewModel.loadBootImg()
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        super.setViewData(savedInstanceState)

        val appKey: String = BaseApplication.appId.toString()
        // The device id is derived from the channel, the version code and the app id joined into
        // one key, and it is stored under the UUID preference key.
        val uuid: String = OAIDHelper.getDeviceId(
            applicationContext,
            ChannelUtil.getChannel(AppCache.getContext()) + AppUtil
                .getVersionCode(AppCache.getContext()) + appKey
        )


        SpUtil.getInstance(SPConstant.Config.spName).put(SPConstant.Config.UUID, uuid)

        SessionHelper.init()
        val hasReadProtocol = SpUtil.getInstance("protocolConfig").get("isReadProtocol", false)
        // proceed runs only after consent, either at once when already recorded or from a dialog
        // button.
        if (hasReadProtocol) {
            proceed()
        } else {
            showProtocolDialog(object : BaseDialogFragment.BaseDialogListener {

                override fun onDismiss(fragment: DialogFragment?, data: Any?) {
                    super.onDismiss(fragment, data)
                }

                override fun onDialogPositiveClick(dialog: DialogFragment, data: Any) {
                    proceed()
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, data: Any) {
                    // Declining opens a second prompt. Accepting that prompt closes the first
                    // dialog and carries on. Declining it again closes the first dialog and
                    // finishes the activity.
                    val dialog2 = ProtocolAgainTipDialog.TipBuild()
                        .setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDismiss(fragment: DialogFragment?, data: Any?) {
                                super.onDismiss(fragment, data)
                            }

                            override fun onDialogPositiveClick(dialog2: DialogFragment, data: Any) {
                                dialog.dismiss()
                                proceed()
                            }

                            override fun onDialogNegativeClick(dialog2: DialogFragment, data: Any) {
                                super.onDialogNegativeClick(dialog, data)
                                dialog.dismiss()
                                // Refused twice: nothing starts, and the app closes.
                                finish()
                            }
                        }).build()
                    dialog2.show(supportFM)
                }

            })
        }

    }

    private fun proceed() {
        UserInfoManager.init()
        val configuration = IcedShareConfiguration.builder()
            .platformKeys("", "").appKeys("", "")
            .build()
        IcedShare.init(application, configuration)
        ImageLoader.init(
            AppCache.getContext(), GlobalConfig.Builder()
                .loader(ImageLoader.DEFAULT_LOADER).maxSize(300).cacheSize(1024L)
        )
        // Ads are set up here, after consent. When the stored splash flag is true, the ad stage
        // rather than the login observer decides when to move on.
        initAds()//加载广告
        LogManager.init(application)
        LogLoginManager.init(application)
        Fresco.initialize(application)
        FileConstants.init(AppCache.getContext())
        CrashHandler.getInstance().init(application)
        LogUtil.init(SavaLogConfig())
        EnvironmentConfig.init(AppCache.getContext())
        NetworkManager.getInstance().init(application)
        // Issued last; its success triggers loadConfig and checkLogin in observeLiveData.
        viewModel.requestInit()

    }


    fun showProtocolDialog(builListener: BaseDialogFragment.BaseDialogListener) {
        val dialog = ProtocolTipDialog.TipBuild()
            .setListener(builListener)
            .build()
        dialog.show(supportFM)
    }

    /** Set when the ad's flow went on before the login check answered; the answer goes on then. */
    private var isNextPending = false

    /**
     * Reached from the ad stage, from the countdown and from the login observer. Before the login
     * check answers, it only records the request, and the login observer then posts it again after
     * one second.
     */
    override fun navigateNext() {
        if (!isGoVisitor) {
            isNextPending = true
            return
        }
        if (isGoLogin) {
            goToMain()
        } else {
            goToLogin()
        }
    }

    /**
     * Shows the countdown only once both boot image data and the login answer have arrived.
     * Without a cover image it moves on after one second instead.
     */
    private fun showCountDown() {
        if (isBootImgLoaded && isGoVisitor) {
            if (bootImg != null) {
                findViewById<CountDownNumberView>(R.id.cdvTime).visibility = View.VISIBLE
                findViewById<CountDownNumberView>(R.id.cdvTime).startCountDown()
            } else {
                MainThreadHelper.postDelayed({
                    navigateNext()
                }, 1000L)
            }
        }
    }

    private fun goToLogin() {
        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        PRouter.openPath(this, "/login/login")
        finish()
    }

    private fun goToMain() {
        PRouter.openPath(this, "/main/main")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).destroy()
    }
}
