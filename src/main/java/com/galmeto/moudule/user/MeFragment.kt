/*
 * Builds the signed-in user's profile page. Click handlers set up in initView open profile, follow
 * and fan lists, VIP, wallet, level, achievement, settings, customer-service and web pages, and
 * several of them first fire a statistics call tagged with a short code. Data comes from the view
 * model's user-info and wallet LiveData and from the cached user in UserInfoManager. A non-null
 * user-info value, setViewData and becoming visible all call refreshUi, which redraws the header,
 * growth-fund row, coin icon, fan-rank strip and phone-binding prompt, then asks for the wallet.
 * onResume requests user info again, so each resume can start another refresh.
 */
package com.galmeto.moudule.user

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.WebTransportModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.ut.SpUtil
import com.galmeto.base.BaseAdFragment
import com.galmeto.base.BaseApplication
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.RandomMemu
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.moudule.user.fansrank.MyFansRankActivity

import kotlinx.android.synthetic.main.fragment_me.*

import web.WebActivity

class MeFragment : BaseAdFragment<MeViewModel>() {
    /**
     * Created in initView and used by refreshUi. If refreshUi reaches setNewData with a non-null
     * investor list before initView has run, this lateinit access throws.
     */
    private lateinit var rankTopAdapter: MyRankTopAdapter
    /**
     * Returned from getAppKey so the base ad fragment knows which banner slot to use.
     */
    private val adBannerKey = EnvironmentConfig.AD_BANNER_MINE
    /**
     * Starts empty. refreshUi overwrites it whenever the growth-fund row is shown, and
     * setGroupFundUrl can also replace it. The growth-fund click reads it only when tapped.
     */
    private var groupFundUrl = ""
    override fun getAppKey(): String {
        return adBannerKey
    }


    override fun requestLayoutId(): Int {
        return R.layout.fragment_me
    }

    override fun initData(argments: Bundle?) {
    }

    /**
     * Both observers are tied to the fragment's lifecycle, and null emissions are ignored rather
     * than clearing the UI.
     */
    override fun observeLiveData() {
        viewModel.getUserInfoLiveData().observe(this) { userInfoModel ->
            if (userInfoModel != null) {
                refreshUi()
            }
        }
        viewModel.getWalletLiveData().observe(this) { walletModel ->
            if (walletModel != null) {
                // coin_remain is followed directly by the coin suffix, so 120 renders as "120"
                // plus that suffix with no space.
                tvMyBalance.text = "${walletModel.coin_remain}金币"
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        refreshUi()
    }

    override fun initView(rootView: View?) {
        // The view must be registered as a lifecycle observer before it receives the user id (as a
        // string) and the fragment manager.
        lifecycle.addObserver(addictionView)
        addictionView.setTranceData(UserInfoManager.getUserId().toString(), supportFM)

        rlGrowthFund.setOnClickListener {
            val transportModel = WebTransportModel()
            transportModel.url = groupFundUrl
            transportModel.title = "成长基金"
            WebActivity.start(context, transportModel)
        }

        // The avatar, edit icon, name and signature all open the same user-home route with the
        // current uid.
        ivUserAvatar.setOnClickListener {
            PRouter.navigation(context, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId()))
        }

        ivEditUserInfo.setOnClickListener {
            PRouter.navigation(context, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId()))
        }

        tvUserName.setOnClickListener {
            PRouter.navigation(context, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId()))
        }
        tvUserSign.setOnClickListener {
            PRouter.navigation(context, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId()))
        }
        // The label and the number of each counter share one target, so follow and fan lists each
        // have two tap areas.
        tvFollow.setOnClickListener {
            openFansFollow(1)
        }
        tvFollowNumber.setOnClickListener {
            openFansFollow(1)
        }
        tvFans.setOnClickListener {
            openFansFollow(0)
        }
        tvFansNumber.setOnClickListener {
            openFansFollow(0)
        }
        clFansRank.setOnClickListener {
            // The statistics call is fire-and-forget. Its result is not handled, a failure is only
            // printed, and navigation does not wait for it. The last argument tags the tapped entry.
            ReposityManager.getInstance().getRepository(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "3", "fsphb").subscribe({}, { it.printStackTrace() })
            val intent = Intent()
            // The target class is set only when the fragment still has an activity.
            activity?.also { it ->
                intent.setClass(it, MyFansRankActivity::class.java)
            }
            startActivity(intent)
        }
        clAristocratic.setOnClickListener {
            // This mirrors refreshUi's coin-icon rule: the icon is shown only for members or users
            // with a non-zero VIP level, so those users land on page level 1 and others on 0.
            // isShown also needs every ancestor to be visible.
            if (ivGetCoin.isShown()) {
                openNobleVip(true)
            } else {
                openNobleVip(false)
            }
        }

        ivGetCoin.setOnClickListener {
            openNobleVip(true)
        }
        clMyWallet.setOnClickListener {
            ReposityManager.getInstance().getRepository(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "3", "wdqb").subscribe({}, { it.printStackTrace() })
            PRouter.openPath(context, "/userCenter/myWallet")
        }
        clMyLevel.setOnClickListener {
            ReposityManager.getInstance().getRepository(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "3", "wddj").subscribe({}, { it.printStackTrace() })
            PRouter.openPath(context, "/userCenter/userLevel")
        }
        clAchievement.setOnClickListener {
            ReposityManager.getInstance().getRepository(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "3", "wdcj").subscribe({}, { it.printStackTrace() })
            PRouter.openPath(context, "/userCenter/myAchievement")
        }
        clAccount.setOnClickListener {
            PRouter.openPath(context, "/userCenter/AccountSafeActivity")
        }
        clCustomer.setOnClickListener {
            ReposityManager.getInstance().getRepository(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "3", "lxkf").subscribe({}, { it.printStackTrace() })
            val user = UserInfoManager.getUserInfo()
            // uid, nickname and avatar are null if no user is cached. Brand and build version are
            // joined with no separator, and the last argument combines app id and channel.
            CustomerserviceManager.getInstance().openCustomerService(context?.applicationContext, user?.uid, user?.nickname, user?.avatar, "", "官方客服", Utility.getPhoneBrand() + Utility.getBuildVersion(), "平台 " + BaseApplication.appId + "渠道 " + BaseApplication.chanic)
        }
        clSetting.setOnClickListener {
            ReposityManager.getInstance().getRepository(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "3", "sz").subscribe({}, { it.printStackTrace() })
            PRouter.openPath(context, "/userCenter/setting")
        }
        ivInvite.setOnClickListener {
            val transportModel = WebTransportModel()
            transportModel.url = WebUrlConfig.newUserShare
            transportModel.title = "邀请好友"
            WebActivity.start(context, transportModel)
        }
        // Only the positive button stores hasTipBind=true and hides the prompt. refreshUi checks
        // that flag, so the prompt stays hidden on later refreshes. Cancelling changes nothing.
        ivBIndClose.setOnClickListener {
            val tipBuild = CommonTipDialog.TipBuild()
            val tipDialog = tipBuild.isNeedCancelBtn(true)
                .setTittle("提示").setContent("不显示此消息")
                .setListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        SpUtil.getInstance(SPConstant.AppConfig.spName).putBoolean("hasTipBind", true)
                        clTipBind.visibility = View.GONE
                    }
                }).build()
            tipDialog.show(supportFM)
        }
        clTipBind.setOnClickListener {
            PRouter.openPath(activity, "/userCenter/bindPhoneNew")
        }
        // A horizontal strip for the top fan-rank entries that refreshUi pushes into
        // rankTopAdapter.
        rcyFansRank.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rankTopAdapter = MyRankTopAdapter()
        rcyFansRank.adapter = rankTopAdapter
        // These labels are filled once when the view is created, not on each refresh.
        bindStatsLabels()
    }




    private fun bindStatsLabels() {
        textView7.text = RandomMemu.getFans()
        tvVip.text = RandomMemu.getVip()
        tvWallet.text = RandomMemu.getWallet()
        tvLevel.text = RandomMemu.getLevel()
        tvAchievement.text = RandomMemu.getAchievement()
        tvService.text = RandomMemu.getService()
    }

    /**
     * Both routes share the path and type 5 and differ only in pageVipLevel, 1 versus 0.
     */
    private fun openNobleVip(isVip: Boolean) {
        PRouter.navigation(
            context, if (isVip) {
                ARouter.getInstance().build("/userCenter/VipNobleActivity").withInt("type", 5).withInt("pageVipLevel", 1)
            } else {
                ARouter.getInstance().build("/userCenter/VipNobleActivity").withInt("type", 5).withInt("pageVipLevel", 0)
            }
        )
    }

    private fun openGetCoinPage() {
        val transportModel = WebTransportModel()
        transportModel.url = WebUrlConfig.GET_COIN
        transportModel.title = "领取金币"
        WebActivity.start(activity, transportModel)
    }

    private fun openFansFollow(fansOrFlow: Int) {//0：粉丝 1：关注
        PRouter.navigation(context, ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", fansOrFlow))
    }

    /**
     * A public trigger for the same reload onResume performs. The result comes back through the
     * user-info observer.
     */
    fun refreshData() {
        viewModel.loadUserInfo()
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadUserInfo()
    }


    /**
     * The stored value lasts only until the next refreshUi that shows the growth-fund row.
     */
    fun setGroupFundUrl(url: String) {
        groupFundUrl = url
    }


    fun getGroupFundUrl(): String {
        return groupFundUrl
    }

    /**
     * Touches views, so it must run on the main thread. It reads the cached user several times,
     * and each section is skipped when the user or its view is null.
     */
    fun refreshUi() {
        val userInfo = UserInfoManager.getUserInfo()

        viewModel?.loadWallet()
        kotlin.run {
            // The row is shown only when getShowGrowfund is non-null and non-empty. The null
            // checks skip the section when the synthetic lookup finds no view.
            if (userInfo?.getShowGrowfund()?.isNotEmpty() == true) {
                if (rlGrowthFund != null) {
                    rlGrowthFund?.visibility = View.VISIBLE
                    // A null fund URL is stored as "". The click handler at rlGrowthFund opens
                    // whatever was stored.
                    groupFundUrl = userInfo.getGroupFundUrl() ?: ""
                    // The red dot follows isCompleteGrowfund: true shows it, false removes it from
                    // layout.
                    if (userInfo.isCompleteGrowfund()) {
                        ivRed.visibility = View.VISIBLE
                    } else {
                        ivRed.visibility = View.GONE
                    }
                }
            } else {
                if (rlGrowthFund != null) {
                    rlGrowthFund?.visibility = View.GONE
                }
            }
        }
        if (UserInfoManager.getUserInfo() != null) {
            val isMember = UserInfoManager.getUserInfo()!!.isMember
            val level = UserInfoManager.getUserInfo()!!.vip?.level
            // Reset to INVISIBLE and then always overwritten below by GONE or VISIBLE.
            ivGetCoin?.visibility = View.INVISIBLE
            LogUtil.debug("isMember-->$isMember -- level--->$level")
            // `or` evaluates both sides. For a non-member, level null, "" or "0…" hides the icon.
            // A non-member at level "3", or "10", shows it. A member shows it for any level.
            if (!isMember && TextUtils.isEmpty(level).or(level?.startsWith("0") == true)) {
                ivGetCoin.visibility = View.GONE
            } else {
                ivGetCoin.visibility = View.VISIBLE
                // The coin red dot changes only when isGetHonorCoin is non-null; otherwise it
                // keeps its previous state.
                userInfo?.isGetHonorCoin()?.also { isGetHonorCoin ->
                    ivCoinRed?.visibility = if (isGetHonorCoin) View.VISIBLE else View.INVISIBLE
                }
            }
        }
        if (userInfo != null) {
            // Loaded from assets on every refresh that has a user. createFromAsset throws if the
            // font file is missing.
            val typeface = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
            tvFollowNumber.typeface = typeface
            tvFansNumber.typeface = typeface
            tvUserName.text = userInfo.getNickname()
            tvFollowNumber.text = userInfo.getConcern()
            tvFansNumber.text = userInfo.getFans()
            // The rank strip gets a fresh copy of the investor list. A null list leaves the
            // previous entries on screen.
            userInfo.getInvester().let {
                if (it != null) {
                    rankTopAdapter.setNewData(ArrayList(it))
                }

            }
            ImageLoader.with(context).load(userInfo.getAvatar()).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).into(ivUserAvatar)
            // TextUtils.isEmpty treats a null img like an empty one, so either hides the mask. A
            // non-empty URL is loaded and auto-played.
            val medalsUrl: String = userInfo.getMedals().img
            if (TextUtils.isEmpty(medalsUrl)) {
                ivAvatarMask.visibility = View.GONE
            } else {
                ivAvatarMask.visibility = View.VISIBLE
                ivAvatarMask.loadNet(medalsUrl)
                ivAvatarMask.setAutoPlay(true)
            }
        }

        //显示绑定手机入口
        if (!SpUtil.getInstance(SPConstant.AppConfig.spName).getBoolean("hasTipBind", false) && clTipBind != null) {
            // Shown when the phone is null or shorter than 11 characters, e.g. "" or "1380013". An
            // 11-character number hides it. Once hasTipBind is true, this block no longer touches
            // the prompt's visibility.
            val phone = UserInfoManager.getUserInfo()?.cellphone
            if (phone == null || phone.length < 11) {
                clTipBind.visibility = View.VISIBLE
            } else {
                clTipBind.visibility = View.GONE
            }
        }
    }

    /**
     * The fragment is refreshed each time it becomes the visible page once its view exists, besides
     * the refresh on data arrival.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
           refreshUi()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
