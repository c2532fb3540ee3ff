/*
 * Builds the two moment feed adapters and wires all of their click handling. The plain adapter's
 * rows are MomentModel; the other adapter's rows go through getDataFromMultiple to reach one. Each
 * factory sets cover and topic listeners, then one child-click lambda that routes by view id to
 * navigation, DynamicVm calls or dialogs. Dialog and share callbacks run later: they change counts
 * on the captured MomentModel, then write them into the clicked TextView and a sibling tvHotValue,
 * so the numbers change without a rebind. The two click handlers have the same branches and differ
 * only in how they read the row from adapter.data.
 */
package com.quararen.moment.dynamic

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.MomentShare
import com.example.basebean.bean.OutGiftWrap
import com.example.basebean.bean.TopicBean
import com.example.basebean.bean.WebTransportModel
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.getDataFromMultiple
import com.galmeto.base.constants.BuryTypeConstant
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import web.WebDialogFragment

/**
 * Returns a configured NewDynamicAdapter. type and cancelTop go only to the child-click handler:
 * type picks which stat event a gift tap records ("hot" or "new"; any other value records none),
 * and cancelTop is handed to updateState from the more dialog.
 */
fun createAdapter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    enterRoomCall: (MomentModel) -> Unit,
    viewModel: DynamicVm,
    layoutManager: LinearLayoutManager,
    childFragmentManager: FragmentManager,
    outGiftAniHelper: OutGiftAniHelper,
    autoPlay: Boolean,
    type: String = "",
    cancelTop: () -> Unit = {}
): NewDynamicAdapter {
    return NewDynamicAdapter(lifecycleOwner).apply {
        // createMultipleAdapter does not make this call, so only this adapter gets the autoPlay
        // flag.
        setAutoPlay(autoPlay)
        // A cover tap opens the album list with the moment's images and the tapped index as
        // "position", unless mine_type is "2", in which case the tap does nothing.
        setOnCoverClickListener { dynamic, index ->
            if (dynamic.mine_type != "2") {
                val postcard = ARouter.getInstance().build("/ImgList/albumPhotoList")
                    .withSerializable("img_lists", dynamic.toImgWatchAble()).withInt("position", index)
                PRouter.navigation(context, postcard)
            }
        }
        // A topic tap wraps the topic text and id in a new TopicBean and opens its detail screen.
        setOnTopicClickListener { topic, topicId ->
            val topicBean = TopicBean().also {
                it.content = topic
                it.id = topicId
            }
            TopicDetailsActivity.start(context, topicBean)

        }

        // The handler captures this adapter and reads adapter.data at click time, so it sees the
        // adapter's current list, not a copy made here.
        setOnItemChildClickListener(
            onItemChildClick(
                this, enterRoomCall, context, viewModel, childFragmentManager,
                type, cancelTop, lifecycleOwner, outGiftAniHelper
            )
        )
    }
}

/**
 * The returned lambda ignores its own adapter argument and indexes the captured adapter by
 * position, so position must be a valid data index. The row is read once per click into
 * dynamicItem, and every later dialog or share callback changes that same object.
 */
@Suppress("UNCHECKED_CAST")
private fun onItemChildClick(
    adapter: NewDynamicAdapter,
    enterRoomCall: (MomentModel) -> Unit,
    context: Context,
    viewModel: DynamicVm,
    childFragmentManager: FragmentManager,
    type: String,
    cancelTop: () -> Unit,
    lifecycleOwner: LifecycleOwner,
    outGiftAniHelper: OutGiftAniHelper
):
        (BaseQuickAdapter<*, *>, View, Int) -> Unit {
    // The label lets the like and gift branches leave early with return@itemChildClick.
    return itemChildClick@{ _, view, position ->
        val dynamicItem = adapter.data[position]
        when (view.id) {
            // When ConstantCacha.flagR is true an avatar tap does nothing. Otherwise a live author
            // goes to enterRoomCall and anyone else opens the user home page.
            R.id.ivAvatar -> {
                if (!ConstantCacha.flagR) {
                    if (dynamicItem.isOn_live) {
                        enterRoomCall(dynamicItem)
                    } else {
                        val postcard = ARouter.getInstance().build("/userCenter/userOthersDetailHome")
                        val uid = adapter.data[position].uid
                        // uid is a string turned into an Int here, so a uid that is not a plain
                        // integer throws NumberFormatException.
                        PRouter.navigation(context, postcard.withInt("uid", uid.toInt()))
                    }
                }
            }

            // The live badge only acts while isOn_live is true; otherwise the tap is ignored.
            R.id.llLiving -> {
                if (dynamicItem.isOn_live) {
                    enterRoomCall(dynamicItem)
                }
            }
            R.id.tvLike -> {
                // A like already given is not counted again.
                if (view.isSelected) return@itemChildClick
                // Selecting first makes any second tap take the early return above.
                view.isSelected = true
                (view as TextView).let {
                    // Only the shown count changes: the text is parsed and raised by one, so "5"
                    // becomes "6". Text that is not an integer, such as an empty string, throws
                    // NumberFormatException.
                    it.text = (Integer.parseInt(it.text.toString()) + 1).toString()
                }

            }
            R.id.follow_webp -> {
                // true, the author's uid as an Int and the row position are passed to the view
                // model.
                viewModel.follow(true, dynamicItem.uid.toInt(), position)
            }
            // The more dialog gets the row's model. Delete calls viewModel.delete with the item,
            // and a state change passes the item's authid, the chosen state and cancelTop to
            // updateState.
            R.id.flMore -> {
                MyDynamicMoreDialog.newInstance(adapter.data[position]).apply {
                    setOnDeleteListener {
                        viewModel.delete(dynamicItem)
                    }
                    setOnStateListener {
                        viewModel.updateState(dynamicItem.authid, it, cancelTop)
                    }
                    show(childFragmentManager)
                }
            }
            R.id.tvComment -> {
                val authid = adapter.data[position].authid
                // The comment dialog opens for this authid with the fixed argument "1". Its
                // listener reports the heat to add and the new comment total.
                DynamicCommentDialog.newInstance(authid, "1").apply {
                    setOnCommentListener { addHeat, comment ->
                        dynamicItem.comment_num = comment
                        // comment is taken as the new total and replaces comment_num. addHeat is
                        // added to the stored heat, so heat "20" with addHeat 2 gives "22". A null
                        // stored heat counts as "0".
                        dynamicItem.heat_num =
                            (Integer.parseInt(dynamicItem.heat_num ?: "0") + addHeat).toString()
                        (view as TextView).text =
                            dynamicItem.comment_num.toString()
                        // tvHotValue is searched for under the clicked view's parent. A null
                        // parent skips the update, a parent that is not a ViewGroup makes the cast
                        // throw, and a missing tvHotValue leaves hotValue null so nothing is
                        // written.
                        view.let {
                            (it.parent as ViewGroup?)?.apply {
                                val hotValue = findViewById<TextView>(R.id.tvHotValue)
                                hotValue?.text = dynamicItem.heat_num
                            }
                        }
                    }
                    show(childFragmentManager)
                }
            }
            // Opens a web dialog on the contribution list for this moment: authid 42 gives
            // DEVOTE_LIST + "?authid=42".
            R.id.tvHotValue -> {
                WebTransportModel().apply {
                    url =
                        WebUrlConfig.DEVOTE_LIST + "?" + "authid=" + adapter.data[position].authid
                    val fragment = WebDialogFragment.newInstance()
                    fragment.setWebTransportModel(this)
                    fragment.show(childFragmentManager)
                }
            }
            R.id.tvShare -> {
                // Only a moment whose status is 2 can be shared; any other status only shows a
                // toast.
                if (dynamicItem.status != 2) {
                    ToastUtil.show(context, "未审核通过的动态不能进行分享")
                } else {
                    // Flow: the share dialog reports a platform; share then gets a MomentShare for
                    // the item; IcedShare posts it; on success the count is raised and
                    // confirmShare is sent. A positive click whose value is not a PlatformType
                    // does nothing past the super call.
                    CommonShareDialog().apply {
                        setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(
                                fragment: DialogFragment,
                                any: Any
                            ) {
                                super.onDialogPositiveClick(fragment, any)
                                if (any is PlatformType) {
                                    viewModel.share(dynamicItem,
                                        LifeCircleCall<MomentShare>(lifecycleOwner) {
                                            val shareEntity =
                                                IcedShareEntity(any).apply {
                                                    setTitle(it.title)
                                                    setDescription(it.desc)
                                                    setImageUrl(it.avatar)
                                                    // The link is HOST_WEB_URL +
                                                    // "/shareDynamics?singleid=<authid>&anchorName=<nickname>",
                                                    // the nickname encoded for the query.
                                                    // For example, authid 42 gives
                                                    // ".../shareDynamics?singleid=42&anchorName=...".
                                                    setUrl(EnvironmentConfig.HOST_WEB_URL + "/shareDynamics?singleid=${dynamicItem.authid}&anchorName=${Uri.encode(dynamicItem.nickname)}")
                                                }
                                            // context must be an Activity here; any other Context
                                            // makes this cast throw ClassCastException.
                                            IcedShare.share(
                                                context as Activity,
                                                shareEntity,
                                                object : ShareListener() {
                                                    override fun onSuccess() {
                                                        super.onSuccess()
                                                        // share_num goes up locally before the confirm call
                                                        // is made. heat_num is not changed in this path, so
                                                        // tvHotValue just shows the current heat again.
                                                        dynamicItem.share_num += 1
                                                        shareConfirm(it)
                                                        (view as TextView).text =
                                                            dynamicItem.share_num.toString()
                                                        view.let {
                                                            (it.parent as ViewGroup?)?.apply {
                                                                val hotValue =
                                                                    findViewById<TextView>(R.id.tvHotValue)
                                                                hotValue?.text =
                                                                    dynamicItem.heat_num.toString()
                                                            }
                                                        }
                                                    }
                                                })
                                        })
                                }
                            }

                            // Sends the item and the authRandStr from the share response to
                            // confirmShare. Its result callback has an empty body, so nothing on
                            // screen reacts to the reply.
                            fun shareConfirm(it: MomentShare) {
                                viewModel.confirmShare(dynamicItem,
                                    it.authRandStr,
                                    LifeCircleCall<MomentModel>(lifecycleOwner) {

                                    })
                            }
                        })
                        show(childFragmentManager)
                    }
                }
            }
            // The stat event is recorded before the self-gift check, so a tap on one's own moment
            // is still counted.
            R.id.tvGift -> {
                if (type.equals("hot")) {
                    BuryPointHelper.buryStatistic(BuryTypeConstant.DYNAMIC_HOT_GIFT)
                }
                if (type.equals("new")) {
                    BuryPointHelper.buryStatistic(BuryTypeConstant.DYNAMIC_NEW_GIFT)
                }
                // The author uid string is compared with the current userId turned into a string.
                // On a match a toast is shown and no gift dialog opens.
                if (dynamicItem.uid == UserInfoManager.userId.toString()){
                    "不能给自己赠送礼物".asToast()
                    return@itemChildClick
                }
                (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider).newOutGiftDialog(
                    dynamicItem.uid,
                    "2",
                    dynamicItem.authid
                )
                    .setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap> {
                        // Runs when a gift is sent: gift_num goes up by one and the result's
                        // addHeat is added to the stored heat. For example, addHeat "10" on heat
                        // "22" gives "32", and a null heat counts as "0". Either value not being
                        // an integer throws NumberFormatException.
                        override fun onDialogPositiveClick(fragment: DialogFragment, any: OutGiftWrap) {
                            dynamicItem.gift_num += 1
                            dynamicItem.heat_num =
                                (Integer.parseInt(any.result.addHeat) +
                                        Integer.parseInt(dynamicItem.heat_num ?: "0")).toString()
                            (view as TextView).let {
                                (it.parent as ViewGroup?)?.apply {
                                    val hotValue = findViewById<TextView>(R.id.tvHotValue)
                                    hotValue?.text = dynamicItem.heat_num.toString()
                                }
                            }
                            // The clicked view is known to be a TextView from the cast above, so
                            // its text can be set to the new gift count directly.
                            view.text =
                                dynamicItem.gift_num.toString()
                            // The gift bean from the result is handed to the shared animation
                            // helper so it plays over the feed.
                            outGiftAniHelper
                                .onNewAnima(any.bean)
                        }
                    }).show(childFragmentManager)
            }
        }
    }
}

/**
 * Same wiring as createAdapter, but for NewAdDynamicAdapter, whose rows wrap a moment. Unlike
 * createAdapter it does not call setAutoPlay.
 */
fun createMultipleAdapter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    enterRoomCall: (MomentModel) -> Unit,
    viewModel: DynamicVm,
    layoutManager: LinearLayoutManager,
    childFragmentManager: FragmentManager,
    outGiftAniHelper: OutGiftAniHelper,
    autoPlay: Boolean,
    type: String = "",
    cancelTop: () -> Unit = {}
): NewAdDynamicAdapter {
    return NewAdDynamicAdapter(lifecycleOwner).apply {
        // Covers with mine_type "2" are not opened. Any other cover opens the album list at the
        // tapped index.
        setOnCoverClickListener { dynamic, index ->
            if (dynamic.mine_type != "2") {
                val postcard = ARouter.getInstance().build("/ImgList/albumPhotoList")
                    .withSerializable("img_lists", dynamic.toImgWatchAble()).withInt("position", index)
                PRouter.navigation(context, postcard)
            }
        }
        // A topic tap opens TopicDetailsActivity with a TopicBean built from the text and id.
        setOnTopicClickListener { topic, topicId ->
            val topicBean = TopicBean().also {
                it.content = topic
                it.id = topicId
            }
            TopicDetailsActivity.start(context, topicBean)
        }
        // As in the plain adapter, the handler reads this adapter's data at click time.
        setOnItemChildClickListener(
            onMultipleItemChildClick(
                this, enterRoomCall, context, viewModel, childFragmentManager,
                type, cancelTop, lifecycleOwner, outGiftAniHelper
            )
        )
    }
}

/**
 * Same branches as onItemChildClick. Each row is unwrapped with getDataFromMultiple()!! before the
 * when, so a row without a moment throws NullPointerException on any child tap.
 */
@Suppress("UNCHECKED_CAST")
private fun onMultipleItemChildClick(
    adapter: NewAdDynamicAdapter,
    enterRoomCall: (MomentModel) -> Unit,
    context: Context,
    viewModel: DynamicVm,
    childFragmentManager: FragmentManager,
    type: String,
    cancelTop: () -> Unit,
    lifecycleOwner: LifecycleOwner,
    outGiftAniHelper: OutGiftAniHelper
):
        (BaseQuickAdapter<*, *>, View, Int) -> Unit {
    // The label serves the early returns in the like and gift branches.
    return multipleItemChildClick@{ _, view, position ->
        val dynamicItem = adapter.data[position].getDataFromMultiple()!!
        when (view.id) {
            // The flagR guard and the live-or-profile choice match the plain handler. The uid is
            // unwrapped again and turned into an Int, which throws on a non-integer uid.
            R.id.ivAvatar -> {
                if (!ConstantCacha.flagR) {
                    if (dynamicItem.isOn_live) {
                        enterRoomCall(dynamicItem)
                    } else {
                        val postcard = ARouter.getInstance().build("/userCenter/userOthersDetailHome")
                        PRouter.navigation(
                            context, postcard.withInt(
                                "uid",
                                adapter.data[position].getDataFromMultiple()!!.uid.toInt()
                            )
                        )
                    }
                }
            }

            // A live-badge tap enters the room only while isOn_live is true.
            R.id.llLiving -> {
                if (dynamicItem.isOn_live) {
                    enterRoomCall(dynamicItem)
                }
            }
            R.id.tvLike -> {
                // A like already given is not counted again.
                if (view.isSelected) return@multipleItemChildClick
                // The mark comes before the text change, so a repeat tap stops at the early
                // return.
                view.isSelected = true
                (view as TextView).let {
                    // "5" becomes "6"; text that is not an integer throws NumberFormatException.
                    it.text = (Integer.parseInt(it.text.toString()) + 1).toString()
                }

            }
            R.id.follow_webp -> {
                // The view model gets true, the uid as an Int and the row position.
                viewModel.follow(true, dynamicItem.uid.toInt(), position)
            }
            R.id.flMore -> {
                // The dialog receives the unwrapped moment. Delete and state change go to the view
                // model with dynamicItem, its authid and cancelTop.
                MyDynamicMoreDialog.newInstance(adapter.data[position].getDataFromMultiple()!!)
                    .apply {
                        setOnDeleteListener {
                            viewModel.delete(dynamicItem)
                        }
                        setOnStateListener {
                            viewModel.updateState(dynamicItem.authid, it, cancelTop)
                        }
                        show(childFragmentManager)
                    }
            }
            R.id.tvComment -> {
                val authid = adapter.data[position].getDataFromMultiple()!!.authid
                // The comment dialog opens for the moment's authid with "1". Its listener gives
                // the heat to add and the new comment total.
                DynamicCommentDialog.newInstance(authid, "1").apply {
                    setOnCommentListener { addHeat, comment ->
                        dynamicItem.comment_num = comment
                        // comment replaces the stored total, and addHeat is added to the heat, so
                        // "20" with 2 gives "22". A null stored heat counts as "0".
                        dynamicItem.heat_num =
                            (Integer.parseInt(dynamicItem.heat_num ?: "0") + addHeat).toString()
                        (view as TextView).text =
                            dynamicItem.comment_num.toString()
                        // The parent is cast to ViewGroup?: null skips the update, and any other
                        // non-ViewGroup type throws. A missing tvHotValue means nothing is
                        // written.
                        view.let {
                            (it.parent as ViewGroup?)?.apply {
                                val hotValue = findViewById<TextView>(R.id.tvHotValue)
                                hotValue?.text = dynamicItem.heat_num
                            }
                        }
                    }
                    show(childFragmentManager)
                }
            }
            // The web dialog URL is DEVOTE_LIST + "?authid=" + the moment's authid, so authid 7
            // gives DEVOTE_LIST + "?authid=7".
            R.id.tvHotValue -> {
                WebTransportModel().apply {
                    url =
                        WebUrlConfig.DEVOTE_LIST + "?" + "authid=" +
                                adapter.data[position].getDataFromMultiple()!!.authid
                    val fragment = WebDialogFragment.newInstance()
                    fragment.setWebTransportModel(this)
                    fragment.show(childFragmentManager)
                }
            }
            R.id.tvShare -> {
                // Any status other than 2 shows the toast and no share dialog.
                if (dynamicItem.status != 2) {
                    ToastUtil.show(
                        context,
                        "未审核通过的动态不能进行分享"
                    )
                } else {
                    // Same chain as the plain handler: chosen platform, then share, then
                    // IcedShare, then on success a local count change and confirmShare.
                    CommonShareDialog().apply {
                        setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(
                                fragment: DialogFragment,
                                any: Any
                            ) {
                                super.onDialogPositiveClick(fragment, any)
                                if (any is PlatformType) {
                                    viewModel.share(dynamicItem,
                                        LifeCircleCall<MomentShare>(lifecycleOwner) {
                                            val shareEntity =
                                                IcedShareEntity(any).apply {
                                                    setTitle(it.title)
                                                    setDescription(it.desc)
                                                    setImageUrl(it.avatar)
                                                    // Link: HOST_WEB_URL +
                                                    // "/shareDynamics?singleid=<authid>&anchorName=<nickname>",
                                                    // with the nickname encoded by Uri.encode.
                                                    setUrl(EnvironmentConfig.HOST_WEB_URL + "/shareDynamics?singleid=${dynamicItem.authid}&anchorName=${Uri.encode(dynamicItem.nickname)}")
                                                }
                                            // The cast needs context to be an Activity, or it
                                            // throws ClassCastException.
                                            IcedShare.share(
                                                context as Activity,
                                                shareEntity,
                                                object : ShareListener() {
                                                    override fun onSuccess() {
                                                        super.onSuccess()
                                                        // Only share_num changes; tvHotValue is refreshed
                                                        // with the unchanged heat_num.
                                                        dynamicItem.share_num += 1
                                                        shareConfirm(it)
                                                        (view as TextView).text =
                                                            dynamicItem.share_num.toString()
                                                        view.let {
                                                            (it.parent as ViewGroup?)?.apply {
                                                                val hotValue =
                                                                    findViewById<TextView>(R.id.tvHotValue)
                                                                hotValue?.text =
                                                                    dynamicItem.heat_num.toString()
                                                            }
                                                        }
                                                    }
                                                })
                                        })
                                }
                            }

                            // Passes the share response's authRandStr to confirmShare. The empty
                            // callback means the reply changes nothing on screen.
                            fun shareConfirm(it: MomentShare) {
                                viewModel.confirmShare(dynamicItem,
                                    it.authRandStr,
                                    LifeCircleCall<MomentModel>(lifecycleOwner) {

                                    })
                            }
                        })
                        show(childFragmentManager)
                    }
                }
            }
            R.id.tvGift -> {
                // The "hot" or "new" stat is recorded before the self-gift check, so every gift
                // tap in those feeds is counted.
                if (type.equals("hot")) {
                    BuryPointHelper.buryStatistic(BuryTypeConstant.DYNAMIC_HOT_GIFT)
                }
                if (type.equals("new")) {
                    BuryPointHelper.buryStatistic(BuryTypeConstant.DYNAMIC_NEW_GIFT)
                }
                // Gifts to one's own moment are refused with a toast before the gift dialog is
                // looked up.
                if (dynamicItem.uid == UserInfoManager.userId.toString()){
                    "不能给自己赠送礼物".asToast()
                    return@multipleItemChildClick
                }
                (PRouter.getService("/giftview/outRoomGiftDialog") as IOutGifProvider).newOutGiftDialog(
                    dynamicItem.uid,
                    "2",
                    dynamicItem.authid
                )
                    .setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap> {
                        // Sending a gift adds one to gift_num and adds the result's addHeat to
                        // heat_num, with null heat as "0". For example, "5" plus "40" gives "45".
                        // Either value not being an integer throws.
                        override fun onDialogPositiveClick(fragment: DialogFragment, any: OutGiftWrap) {
                            dynamicItem.gift_num += 1
                            dynamicItem.heat_num =
                                (Integer.parseInt(any.result.addHeat) +
                                        Integer.parseInt(dynamicItem.heat_num ?: "0")).toString()
                            (view as TextView).let {
                                (it.parent as ViewGroup?)?.apply {
                                    val hotValue = findViewById<TextView>(R.id.tvHotValue)
                                    hotValue?.text = dynamicItem.heat_num.toString()
                                }
                            }
                            // Both the hot value and the gift count come from the model fields
                            // just updated, so they match what a later rebind would show.
                            view.text =
                                dynamicItem.gift_num.toString()
                            // The gift animation uses the bean from the dialog result.
                            outGiftAniHelper
                                .onNewAnima(any.bean)
                        }
                    }).show(childFragmentManager)
            }
        }
    }
}
