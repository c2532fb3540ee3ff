/*
 * Shows a paged, vertically played list of moment videos with ads, and starts or pauses playback
 * as its host page is shown or left. Pages come from MomentVideoVm via getData and arrive on
 * listLiveData, which feeds the refresh helper, reloads ads and scrolls back to the top after a
 * refresh. An activity-scoped DynamicPageVm is shared with the host: its pageLiveData drives the
 * player, and this fragment sets its indicator colour once videos exist. Tapping the avatar of a
 * live user asks EnterRoomVm to enter the room, and its result opens the live room screen; tapping
 * any other user's avatar opens their home page.
 */
package com.quararen.moment.dynamic.page

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.MomentVideo
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicPageVm
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.MomentVideoAd
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.videolsit.CommonVideoAdapter
import androidx.fragment.app.DialogFragment

class MomentVideoFragment : BaseAdMomentVideoFragment() {

    override var adPosition: String = EnvironmentConfig.AD_MESSAGE_VIDEO

    override val mCommonVideoAdapter: CommonVideoAdapter<MomentVideo>
        get() = videoAdapter

    private val giftAniHelper by lazy {
        OutGiftAniHelper(recyContent)
    }
    /**
     * Scoped to this fragment, so its page data lasts only as long as the fragment.
     */
    private val momentVideoVm by lazy {
        ViewModelProviders.of(this).get(MomentVideoVm::class.java)
    }
    /**
     * Scoped to the activity so the host page and this fragment share the same LiveData; it stays
     * null if the first access happens while no activity is attached.
     */
    private val dynamicPageVm by lazy {
        activity?.let { ViewModelProviders.of(it).get(DynamicPageVm::class.java) }
    }

    override fun observeLiveData() {
        // Assigns the lateinit enterRoomVm, so this must run before any avatar tap reaches
        // startEnterRoom.
        enterRoomVm = ViewModelProviders.of(this).get(EnterRoomVm::class.java)
            .also {
                it.supportFM = supportFM
                it.entenModelLiveData.observe(this, Observer { enterRoomWrap: EnterRoomVm.EnterRoomWrap? ->
                    enterRoomWrap?.let { room ->
                        val list = ArrayList<Any>()

                        // The live room screen gets an empty ROOM_LIST alongside the room's live
                        // and entry models.
                        ARouter.getInstance()
                            .build("/liveroom/ViewerLiveRoomActivity")
                            .withParcelable("liveModel", room.liveModel)
                            .withSerializable("entenModel", room.entenModel)
                            .withSerializable("ROOM_LIST", list)
                            .let { card ->
                                PRouter.navigation(context, card, null)
                            }
                    }

                })
            }
        momentVideoVm.listLiveData.observe(this, Observer<LastIdModel?> { model ->
            if (model == null) {
                // A null model marks a failed load.
                smartRefreshHelper?.onFetchDataError()
            } else {
                // Read before onFetchDataFinish is called, so the flag reflects the request that
                // produced this result.
                val firstPage = smartRefreshHelper?.isRefreshing == true
                reloadAds()
                // More pages are reported as available unless last_id is "-1".
                smartRefreshHelper?.onFetchDataFinish(model.list, model.last_id != "-1")
                // Only a first page goes back to the top; a further page keeps the user's place.
                if (firstPage) scrollToTop()
                if (model.list != null) {
                    // The indicator colour is changed only while the host page is current and the
                    // page carried a list.
                    if (dynamicPageVm?.pageLiveData?.value == true) {
                        dynamicPageVm?.changeIndicationColorLiveData?.value = 1
                    }
                }
            }
        })
        dynamicPageVm?.pageLiveData?.observe(this, Observer<Boolean?> { value ->
            if (value == true) {
                if (!mVideoPlayer.isPlaying()) {
                    mVideoPlayer.start()
                }
                if (videoAdapter.data.isNotEmpty()) {
                    // This observer is registered only when dynamicPageVm was non-null, so the
                    // assertion holds here.
                    dynamicPageVm!!.changeIndicationColorLiveData.value = 1
                }

            } else {
                mVideoPlayer.pause()
            }
        })
    }

    var visible = false
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onSelectsStartPlay() {
        Log.d("TAG-value", "value" + dynamicPageVm?.pageLiveData?.value)
        // Playback starts only while the host page is current; otherwise the pageLiveData observer
        // starts it later.
        if (dynamicPageVm?.pageLiveData?.value == true) {
            mVideoPlayer.start()
        }
    }

    fun pauseVideo() {
        mVideoPlayer.pause()
    }

    override fun initData(argments: Bundle?) {
        // First access here builds giftAniHelper from recyContent and ties it to this fragment's
        // lifecycle.
        lifecycle.addObserver(giftAniHelper)
    }

    override fun getData(page: Int) {
        momentVideoVm.loadPage(page)
    }

    /**
     * Built lazily around mVideoPlayer and exposed to the base class through mCommonVideoAdapter.
     */
    val videoAdapter: VideoAndAdAdapter by lazy {
        VideoAndAdAdapter(mVideoPlayer).apply {
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.ivOwerAvatar -> {
                        val item = data[position]
                        // Live users go through enterRoomVm, whose result reaches
                        // entenModelLiveData and opens the live room; others open the user home by
                        // uid.
                        if (item.isOn_live) {
                            enterRoomVm.startEnterRoom(item.uid.toInt())
                        } else {
                            ARouter.getInstance().build("/userCenter/userHome").withInt("uid", item.uid.toInt())
                                .let { PRouter.navigation(this@MomentVideoFragment.mContext, it) }
                        }
                    }
                }
            }
            // Follow and gift taps are passed straight to MomentVideoVm.
            setOnFollowClickListener(momentVideoVm::followClick)
            setOnGiftClickListener(momentVideoVm::momentVideoClick)
            setOnShareClickListener { _, _ ->
            }

            setOnPlayClickListener { _, _ ->
            }
            setOnLikeClickListener { _, _ ->

            }
            setOnMoreClickListener { m: MomentVideo ->
                ItemListDialog.newInstance(ConstantCacha.chatList).also {
                    it.show(childFragmentManager)
                    it.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            "举报成功".asToast()
                        }

                        override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                        }

                        override fun onDismiss(dialog: DialogFragment, any: Any) {
                        }

                    })
                }
            }
        }
    }

    private lateinit var enterRoomVm: EnterRoomVm

    override fun initAdapter() {
    }

    // Inserts an ad item at every position where index % 6 == 1, starting after the ads already placed
    private fun showInsertAds(view: View) {
        // Starting index: for example, 0 ads and 10 videos start at 0, and 2 ads and 10 videos
        // start at 2; once ads reach or pass the video count, the scan restarts at 0.
        var state: Int = if (adsList.size >= videoAdapter.data.size) 0 else adsList.size
        Log.e(
            "showInertRv",
            "state: " + state + ",adsList.size: " + adsList.size + ",mCommonVideoAdapter.data.size: " + videoAdapter.data.size
        )
        // The range is fixed before inserting: with 10 items from 0, ads go in at 1 and then 7,
        // and the second insert lands after the item shifted by the first.
        for (i in state..videoAdapter.data.size) {
            if (i % 6 == 1) {
                Log.e("showInertRv", "i: " + i)
                videoAdapter.addData(
                    i, MomentVideoAd(view)
                )
            }
        }

    }

    /**
     * Playback and scrolling begin at the first item.
     */
    override val startPosition: Int
        get() = 0

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
