/*
 * Shows a user's photo, video and moment counts and horizontal photo and video lists from the
 * UserHomePageModel kept in info. The host hands data in through setUserInfoValue, which only
 * stores it for initView's final refresh, or through setUserInfoAndRefresh, which also redraws at
 * once. initView builds the adapters, wires item and header clicks to router navigation, then
 * calls refreshViews, which switches between an empty state and the content and feeds both
 * adapters. Every handler reads info at the time of the click, so later setter calls change where
 * taps lead.
 */
package com.galmeto.moudule.user.userhome

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.PhotoOrVideoBeen
import com.example.basebean.bean.UserHomePageModel
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseFragment
import com.galmeto.moudule.user.MeViewModel
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.adapter.PhotoAdapter
import com.galmeto.moudule.user.adapter.VideoAdapter

class SocialFragment : BaseFragment<MeViewModel>() {
    /**
     * Null until a setter runs; every click handler checks it and either does nothing or shows a
     * wait toast when it is still null.
     */
    var info: UserHomePageModel? = null
    private lateinit var photoAdapter:PhotoAdapter
    private lateinit var videoAdapter:VideoAdapter

    override fun requestLayoutId(): Int {
        return R.layout.fragment_social
    }
    /**
     * Opens the moment details route with the user's uid and nickname; silently does nothing when
     * info is null.
     */
    fun openMomentDetails(){
        info?.run {
            PRouter.navigation(mContext, ARouter.getInstance().build("/Moment/MomentDetailsActivity").withString("uid",uid.toString()).withString("name",nickname))
        }
    }
    override fun initView(rootView: View) {
        photoAdapter = PhotoAdapter()
        videoAdapter = VideoAdapter()
        // Items with status "1" only show a pending-review toast; otherwise the list is rebuilt
        // without status "1" items and the position is looked up in that filtered list. Example:
        // statuses 0,1,0 and a tap on index 2 give a list of two photos and position 1.
        photoAdapter.setOnItemClickListener { _, _, i ->
            if (info != null) {
                if (info!!.photo[i].status == "1") {
                    ToastUtil.show(AppCache.getContext(), "相片审核中")
                }else{
                    var imageList=ArrayList<PhotoOrVideoBeen>()
                    for (photo in info!!.photo){
                       if (photo.status!="1"){
                           imageList.add(photo)
                       }
                    }
                    PRouter.navigation(context, ARouter.getInstance().build("/ImgList/albumPhotoList")
                            .withSerializable("img_lists",imageList)
                            .withInt("position", imageList.indexOf(info!!.photo[i])))
                }
            }
        }
        // Same filtering as for photos, applied to the video list and the video route.
        videoAdapter.setOnItemClickListener { _, _, i ->
            if (info != null) {
                    if (info!!.video[i].status == "1") {
                        ToastUtil.show(AppCache.getContext(), "视频审核中")
                    } else {
                        var videoList = ArrayList<PhotoOrVideoBeen>()
                        for (video in info!!.video){
                            if (video.status!="1"){
                                videoList.add(video)
                            }
                        }
                        PRouter.navigation(context, ARouter.getInstance().build("/VideoWatch/SmallVideoList")
                                .withSerializable("video_lists",videoList)
                            .withInt("position", videoList.indexOf(info!!.video[i])))
                }
            }
        }
        // Each of the three lists scrolls horizontally.
        val photoManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (requireView().findViewById<RecyclerView>(R.id.rcvPhoto)).layoutManager = photoManager
       (requireView().findViewById<RecyclerView>(R.id.rcvPhoto)).adapter = photoAdapter
        val videoManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (requireView().findViewById<RecyclerView>(R.id.icvVideo)).layoutManager = videoManager
        (requireView().findViewById<RecyclerView>(R.id.icvVideo)).adapter = videoAdapter
        val releaseManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (requireView().findViewById<RecyclerView>(R.id.rcvRelease)).layoutManager = releaseManager
        (requireView().findViewById<RelativeLayout>(R.id.rlPhoto)!!).setOnClickListener {
            if (info != null) {
                PRouter.navigation(context, ARouter.getInstance().build("/ImgList/albumActivity")
                        .withString("albumType","photo")
                        .withString("uid", info!!.uid.toString()))
            }else{
                ToastUtil.show(context,"正在获取数据")
            }
        }
        (requireView().findViewById<RelativeLayout>(R.id.rlVideo)!!).setOnClickListener {
            if (info != null){
                PRouter.navigation(context, ARouter.getInstance().build("/ImgList/albumActivity")
                        .withString("albumType","video")
                        .withString("uid", info!!.uid.toString()))
            }else{
                ToastUtil.show(context,"正在获取数据")
            }
        }
        (requireView().findViewById<RelativeLayout>(R.id.rlRelease)!!).setOnClickListener {
            if (info != null){
                openMomentDetails()
            }else{
                ToastUtil.show(context,"正在获取数据")
            }
        }
        // Applies any info set through setUserInfoValue before the view existed.
        refreshViews()
    }

    /**
     * 界面上赋初值时
     */
    fun setUserInfoValue(uInfo: UserHomePageModel) {
        info = uInfo
    }

    /**
     * Use this once the view exists; before that refreshViews finds no view and only info is
     * stored.
     */
    fun setUserInfoAndRefresh(uInfo: UserHomePageModel) {
        info = uInfo
        refreshViews()
    }

    /**
     * Does nothing until both info and the inflated layout are present, which is what the
     * tvReleaseNum lookup tests.
     */
    private fun refreshViews() {
        if (info != null && view?.findViewById<TextView>(R.id.tvReleaseNum) != null) {
                // The empty state needs both counts at zero and a non-null moment with count zero;
                // if moment is null the else branch runs and the release count shows the text
                // "null".
                if (info?.photo_num == 0 && info?.video_num == 0 && info?.moment != null && info!!.moment.count == 0) {
                    (requireView().findViewById<LinearLayout>(R.id.llBack)!!).visibility = View.VISIBLE
                    (requireView().findViewById<LinearLayout>(R.id.llContent)!!).visibility = View.INVISIBLE
                } else {
                    (requireView().findViewById<TextView>(R.id.tvReleaseNum)!!).text = info?.moment?.count.toString()
                    (requireView().findViewById<TextView>(R.id.tvPhotoNum)!!).text =info?.photo_num.toString()
                    (requireView().findViewById<TextView>(R.id.tvVideoNum)!!).text = info?.video_num.toString()
                    (requireView().findViewById<LinearLayout>(R.id.llBack)!!).visibility = View.GONE
                    (requireView().findViewById<LinearLayout>(R.id.llContent)!!).visibility = View.VISIBLE
                    // A zero count hides that section's header and list.
                    if (info!!.photo_num!=0){

                    }else{
                        (requireView().findViewById<RelativeLayout>(R.id.rlPhoto)).visibility = View.GONE
                        (requireView().findViewById<RecyclerView>(R.id.rcvPhoto)).visibility = View.GONE
                    }
                    if (info!!.video_num!=0){

                    }else{
                        (requireView().findViewById<RelativeLayout>(R.id.rlVideo)).visibility = View.GONE
                        (requireView().findViewById<RecyclerView>(R.id.icvVideo)).visibility = View.GONE
                    }
                    if (info?.moment?.count != 0){

                    }else{
                        (requireView().findViewById<RelativeLayout>(R.id.rlRelease)).visibility = View.GONE
                        (requireView().findViewById<RecyclerView>(R.id.rcvRelease)).visibility = View.GONE
                    }
                }
            // Adapters receive the lists in both branches, including the empty state.
            if (info?.photo != null) {
                photoAdapter.setNewData(info?.photo)
            }
            if (info?.video != null) {
                videoAdapter.setNewData(info?.video)
            }
        }

    }

    /**
     * No arguments are read; data arrives only through the two setters.
     */
    override fun initData(argments: Bundle?) {
    }

    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
