/*
 * Shows a user's profile at the /userCenter/userHome route and lets the viewer follow the user,
 * chat with them, or open their avatar full size. The uid comes from route extras, and the page is
 * requested from UserHomeViewModel. The answer returns through userHomePageLiveData to
 * handleUserModel, which either binds the page here or hands off to a live room or another profile
 * route. Follow results come back through followStateLiveData and update both the button and the
 * held model. Avatar and follow clicks do nothing until a model has been bound.
 */
package com.galmeto.moudule.user

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.basebean.bean.ImgWatchWrap
import com.example.basebean.bean.UserHomePageModel
import com.example.basebean.bean.event.EventCloseWatchLive
import com.example.basebean.bean.im.IMConversationType
import com.gyf.barlibrary.ImmersionBar
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.ext.birthDayAgeFormat
import com.galmeto.moudule.user.userhome.SocialFragment

import org.greenrobot.eventbus.EventBus

@Route(path = "/userCenter/userHome")
class UserDetailActivity : BaseActivity<UserHomeViewModel>() {

    /**
     * These are public fields so the injector can assign them from extras; they keep their
     * defaults until inject runs.
     */
    @JvmField
    var uid: Int = 0
    @JvmField
    var canEdit:Boolean=false
    private var userHomePageModel: UserHomePageModel? = null

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_detail
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Must run before loadUserDetail, which reads uid.
        ARouter.getInstance().inject(this)
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).keyboardEnable(false).init()
        bindClickListeners()
        // Stays disabled until bindUserInfo has a model, so no follow request goes out before the
        // current state is known.
        findViewById<TextView>(R.id.tvUserDetailFollow).isEnabled = false
        loadUserDetail()
    }

    fun loadUserDetail() {
        viewModel.loadUserHomePage(uid)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.ivUserDetailHeader).setOnClickListener(::onHeaderClick)
        findViewById<ImageView>(R.id.ivUserDetailBack).setOnClickListener(::onBackClick)
        findViewById<TextView>(R.id.tvUserDetailFollow).setOnClickListener(::onFollowClick)
        findViewById<LinearLayout>(R.id.llUserDetailTalk).setOnClickListener(::onTalkClick)
    }

    private fun onHeaderClick(view: View) {
        userHomePageModel?.let {
            val wrap = ImgWatchWrap()
            wrap.thumbnail = it.avatar
            val images = ArrayList<ImgWatchWrap>(1)
            images.add(wrap)
            // The avatar is wrapped as a one-image list for the photo viewer.
            val postcard = ARouter.getInstance().build("/ImgList/photoList").withSerializable("img_lists", images)
            PRouter.navigation(this, postcard)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onFollowClick(view: View) {
        userHomePageModel?.let {
            // Passes the inverse of the button's selected flag, which updateFollowState and
            // bindUserInfo keep equal to the followed state.
            viewModel.followUser(
                    !findViewById<TextView>(R.id.tvUserDetailFollow).isSelected,
                    it.uid
            )
        }
    }

    private fun onTalkClick(view: View) {
        // Uses the route uid rather than the model, so chat opens even before the profile has
        // loaded.
        val postcard = ARouter.getInstance().build("/message/private_chat").withSerializable("conv_type", IMConversationType.C2C)
                .withString("conv_peer", uid.toString())
        PRouter.navigation(this, postcard)
    }

    override fun observeLiveData() {
        viewModel.userHomePageLiveData.observe(this) { handleUserModel(it) }
        viewModel.enterRoomLiveData.observe(this) { handleEnterRoom(it) }
        viewModel.followStateLiveData.observe(this) { updateFollowState(it) }
    }

    // Own profile is shown here; another user opens their live room or their home page.
    private fun handleUserModel(model: UserHomePageModel?) = model?.let {
        if (it.uid == uid) {
            this.bindUserInfo(it)
        } else if (it.isIsLive) {
            // The room data comes back through enterRoomLiveData into handleEnterRoom.
            viewModel.enterLiveRoom(it.onLiving)
        } else {
            val postcard = ARouter.getInstance().build("/userCenter/userOthersDetailHome").withInt("uid", it.uid)
            PRouter.navigation(this, postcard)
        }
    }

    private fun handleEnterRoom(wrap: UserHomeViewModel.EnterRoomWrap?) {
        wrap?.let {
            // Tells any open watch screen to close before the viewer room opens; the room list
            // sent along is empty.
            EventBus.getDefault().post(EventCloseWatchLive(true))
            val roomList = arrayListOf<Any>()

            val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity").withParcelable("liveModel", it.liveModel)
                .withSerializable("entenModel", it.enterModel).withSerializable("ROOM_LIST", roomList)
            PRouter.navigation(this, postcard, null)
        }
    }

    private fun updateFollowState(followed: Boolean) {
        userHomePageModel?.let {
            // Keeps the held model in step with the button; when no model is bound, only the
            // button changes.
            it.isMyconcern = followed
        }

        this.findViewById<TextView>(R.id.tvUserDetailFollow).text = if (followed) "已关注" else "关注"
        Log.d("TAG-follow1","1: "+this.findViewById<TextView>(R.id.tvUserDetailFollow).text+followed)
        if(followed) this.findViewById<TextView>(R.id.tvUserDetailFollow).visibility= View.VISIBLE else this.findViewById<TextView>(R.id.tvUserDetailFollow).visibility= View.VISIBLE

        // Selected must match followed, because onFollowClick reads this flag to choose the next
        // request.
        this.findViewById<TextView>(R.id.tvUserDetailFollow).isSelected = followed


    }

    private fun bindUserInfo(model: UserHomePageModel) {
        // Storing the model is what turns on the avatar and follow clicks.
        userHomePageModel = model
        Glide.with(this).load(model.avatar)
                .apply(RequestOptions().transform(CircleCrop()).placeholder(R.drawable.default_square_small)
                        .error(R.drawable.default_square_small))
                .into(findViewById<ImageView>(R.id.ivUserDetailHeader))
        findViewById<View>(R.id.incl_name).findViewById<TextView>(R.id.tvLeft).setText("昵称: ")
        findViewById<View>(R.id.incl_name).findViewById<TextView>(R.id.tvRight).setText(model.nickname)
        this.findViewById<TextView>(R.id.tvUserDetailFollow).text = if (model.isMyconcern) "已关注" else "关注"
        Log.d("TAG-follow2","2: "+this.findViewById<TextView>(R.id.tvUserDetailFollow).text+model.isMyconcern)
        this.findViewById<TextView>(R.id.tvUserDetailFollow).isSelected = model.isMyconcern
        findViewById<TextView>(R.id.tvUserDetailFollow).isEnabled = true
        findViewById<View>(R.id.incl_age).findViewById<TextView>(R.id.tvLeft).setText("年龄: ")
        // An empty age leaves whatever the age field already shows.
        if (!TextUtils.isEmpty(model.age))
            findViewById<View>(R.id.incl_age).findViewById<TextView>(R.id.tvRight).text = model.age?.birthDayAgeFormat().toString()
        findViewById<View>(R.id.incl_id).findViewById<TextView>(R.id.tvLeft).setText("ID: ")
        findViewById<View>(R.id.incl_id).findViewById<TextView>(R.id.tvRight).text = "${model.uid}"
        findViewById<View>(R.id.incl_sex).findViewById<TextView>(R.id.tvLeft).setText("性别: ")
        findViewById<View>(R.id.incl_sex).findViewById<TextView>(R.id.tvRight).text = "${model.sex}"
        (supportFragmentManager.findFragmentById(R.id.fragmentSocial) as SocialFragment).setUserInfoAndRefresh(model)
    }

    /**
     * No toolbar is used; the layout has its own back button.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }


}
