/*
 * Lets the user write a moment post from text plus either up to nine images or a single video,
 * then hands it to UploadMomentHelper.publish. Picked media collect in picBeans, which the lazily
 * built picAdapter shows in rvPhoto; the image picker appends to that list, the video picker
 * replaces it, and each switches the grid between three and two columns. The photo dialog checks
 * the list's current contents before opening a picker, so images and a video are not mixed.
 * Publishing joins the paths with commas, derives a media type, clears the user's stored draft and
 * closes the screen.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.ComPlayAble
import com.example.basebean.bean.ImgWatchWrap
import com.example.basebean.bean.PublishPicBean
import com.hapi.mediapicker.PickCallback
import com.hapi.player.utils.LogUtil
import com.quararen.matisse.KdMatisse
import com.quararen.matisse.MimeType
import com.quararen.moment.R
import com.quararen.moment.dynamic.publish.PublishPicAdapter
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import java.io.File
import java.util.EnumSet

@Route(path = "/Moment/PublishUpdataActivity")
class PublishDynamicActivity : SimpleBaseActivity() {
    /**
     * Backing list shared with picAdapter; each add or remove is followed by notifyDataSetChanged.
     * It holds either images only or one video, and element 0 tells which.
     */
    val picBeans = ArrayList<PublishPicBean>()

    /**
     * Three columns for images, two for video; the pickers assign one of these to rvPhoto after
     * each pick.
     */
    val imageLayoutManager = GridLayoutManager(this, 3)
    val videoLayoutManager = GridLayoutManager(this, 2)

    override fun requestLayoutId(): Int {
        return R.layout.activity_publish_dynamic
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        // Reading picAdapter here builds it lazily, bound to picBeans.
        findViewById<RecyclerView>(R.id.rvPhoto).adapter = picAdapter
        // A photo dialog restored after the screen was rebuilt answers to this screen again.
        supportFragmentManager.fragments.filterIsInstance<MomentPhotoDialog>().forEach { it.mCallback = photoDialog.mCallback }
        initListeners()
        hideToolbar()
    }

    /**
     * 隐藏toolbar
     */
    private fun hideToolbar() {
        toolbar.visibility = View.GONE
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * 监听器
     */
    private fun initListeners() {
        findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = findViewById<EditText>(R.id.etContent).text
                // The button look depends on text alone; attached media without text still shows
                // the unusable background.
                if (text.isNotEmpty()) {
                    findViewById<TextView>(R.id.tvPublic)
                        .setBackgroundResource(R.drawable.shape_moment_public_submit_useful)
                } else {
                    findViewById<TextView>(R.id.tvPublic).setBackgroundResource(R.drawable.shape_moment_public_submit_unuseful)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        findViewById<RelativeLayout>(R.id.llPublishAdd).setOnClickListener {
            // The isAdded check keeps a quick second tap from showing the already added dialog
            // fragment again.
            if (!photoDialog.isAdded) {
                photoDialog.show(supportFragmentManager)
            }
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvPublic).setOnClickListener {
            val text = findViewById<EditText>(R.id.etContent).text
            // Text is required even when media is attached.
            if (text.isEmpty()) {
                ToastUtil.show(this@PublishDynamicActivity, "请输入您要发送的动态")
                return@setOnClickListener
            }
            // Paths are joined without a trailing comma, e.g. ["a","b","c"] gives "a,b,c"; an
            // empty list gives "".
            val sb = StringBuilder()
            for (i in picBeans.indices) {
                if (i != picBeans.size - 1) {
                    sb.append(picBeans[i].picPath + ",")
                } else {
                    sb.append(picBeans[i].picPath)
                }
            }
            // Type is 0 with no media, 1 for images and 2 for a video, decided from element 0
            // only.
            var type = 1
            if (picBeans.isNotEmpty()) {
                if (picBeans[0].isVideo) {
                    val fileSize = File(picBeans[0].picPath).length()
                    LogUtil.log("文件大小：$fileSize")
                    // The limit is 50 * 1024 * 1024 = 52,428,800 bytes; a larger video stops the
                    // publish before anything is handed off.
                    if (fileSize > 50 * 1024 * 1024) {
                        ToastUtil.show(this@PublishDynamicActivity, "上传视频请小于50M")

                        return@setOnClickListener
                    }
                    type = 2
                }
            } else {
                type = 0
            }
            UploadMomentHelper.publish(
                findViewById<EditText>(R.id.etContent).text.toString(), sb.toString(), type
            )
            // Once handed off, the draft stored under the current user's uid is overwritten with
            // an empty string; the !! throws if no user info is present.
            SpUtil.getInstance(SPConstant.User.MOMENT_DRAFT)
                .put(UserInfoManager.getUserInfo()!!.uid.toString(), "")
            finish()
        }
    }

    /**
     * Built on first use; its callback applies the media rules before any picker opens.
     */
    val photoDialog: MomentPhotoDialog by lazy {
        MomentPhotoDialog.newInstance(object : MomentPhotoDialog.Callback {
            override fun onPhoto() {
                if (picBeans.isEmpty()) {
                    pickImages(9)
                } else {
                    // Remaining slots are passed on, e.g. with 4 images pickImages(5) allows 5
                    // more; at 9 a toast is shown instead.
                    if (picBeans.size >= 9) {
                        ToastUtil.show(this@PublishDynamicActivity, "您最多可选择9张图片")
                    } else {
                        // Checking element 0 is enough because pickVideo clears the list first, so
                        // a video is always alone.
                        if (picBeans[0].isVideo) {
                            ToastUtil.show(this@PublishDynamicActivity, "视频不可与图片同时选择")
                        } else {
                            pickImages(9 - picBeans.size)
                        }

                    }
                }
            }

            override fun onVideo() {
                if (picBeans.isEmpty()) {
                    pickVideo()
                } else {
                    // Picking again while a video is listed replaces it rather than adding a
                    // second.
                    if (picBeans[0].isVideo) {
                        pickVideo()
                    } else {
                        ToastUtil.show(this@PublishDynamicActivity, "视频不可与图片同时选择")
                    }

                }
            }
        })
    }

    override fun observeLiveData() {
    }

    /**
     * 选择图片的适配器
     */
    val picAdapter: PublishPicAdapter by lazy {
        val adapter = PublishPicAdapter(R.layout.item_publish_pic, picBeans)
        // The close icon removes that item, and a full refresh keeps the adapter positions aligned
        // with picBeans.
        adapter.setOnItemChildClickListener { baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            if (view.id == R.id.ivClose) {
                picBeans.removeAt(i)
                adapter.notifyDataSetChanged()
            }
        }
        adapter.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            if (picBeans[i].isVideo) {
                val list = arrayListOf(
                    ComPlayAble().apply {
                        cover = ""
                        path = picBeans[0].picPath
                    }
                )
                val postcard = ARouter.getInstance().build("/VideoWatch/VideoList")
                    .withSerializable("video_lists", list)
                PRouter.navigation(this@PublishDynamicActivity, postcard)
            } else {
                val list = ArrayList<ImgWatchWrap>()
                for (picBean in picBeans) {
                    list.add(ImgWatchWrap().apply {
                        thumbnail = picBean.picPath
                        needShowButton = false
                    })
                }

                val postcard = ARouter
                    .getInstance()
                    .build("/ImgList/photoList")
                    .withSerializable("img_lists", list)
                PRouter.navigation(this@PublishDynamicActivity, postcard)
            }

        }
        adapter
    }

    /**
     * maxNum is the slot count left from onPhoto; the chosen uris are appended after the existing
     * images.
     */
    private fun pickImages(maxNum: Int) {
        KdMatisse(this@PublishDynamicActivity).from(
            EnumSet.of(
                MimeType.JPEG,
                MimeType.PNG,
                MimeType.GIF,
                MimeType.BMP
            ), true
        )
            .theme(R.style.Matisse_Zhihu)
            .maxSelectable(maxNum)
            .showSingleMediaType(true)
            .thumbnailScale(0.85f)
            .forResult(object : PickCallback {
                override fun onPicked(uris: List<String>) {
                    findViewById<RecyclerView>(R.id.rvPhoto).layoutManager = imageLayoutManager
                    for (uri in uris) {
                        picBeans.add(PublishPicBean().apply {
                            picPath = uri

                            isVideo = false
                        })
                    }
                    picAdapter.notifyDataSetChanged()
                }

                // Errors and cancellation leave picBeans and the grid unchanged.
                override fun onError(errorMsg: String) {

                }

                override fun onCancel() {

                }
            })
    }

    private fun pickVideo() {
        KdMatisse(this@PublishDynamicActivity).from(
            EnumSet.of(
                MimeType.MP4
            ), true
        )
            .theme(R.style.Matisse_Zhihu)
            .thumbnailScale(0.85f)
            .maxSelectable(1)
            .showSingleMediaType(true)
            .forResult(object : PickCallback {
                override fun onPicked(uris: List<String>) {
                    findViewById<RecyclerView>(R.id.rvPhoto).layoutManager = videoLayoutManager
                    // Clearing first keeps at most one entry and drops whatever was listed before.
                    picBeans.clear();
                    for (uri in uris) {
                        picBeans.add(PublishPicBean().apply {

                            isVideo = true
                            picPath = uri
                        })
                    }
                    picAdapter.notifyDataSetChanged()
                }

                override fun onError(errorMsg: String) {

                }

                override fun onCancel() {

                }
            })
    }
}
