/*
 * Provides a layout with a pulsing image that is shown only when a server request for a transition
 * anchor list says so; tapping the image opens a charge dialog. The host passes the uid and
 * FragmentManager to setTranceData. On ON_RESUME, checkTranceFore fetches the list, stores it in
 * the companion's avatarLiveList and in ConstantCacha flags, and the view then shows and animates
 * or hides the image. setTranceData uses the last stored list right away and starts a new request
 * if a resume has already happened. A charge reported by the dialog is passed on to the host's
 * TranceCallback, and after ON_DESTROY late responses are ignored.
 */
package com.galmeto.base.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.AvatarLiveList
import com.hapi.addiction.Model
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.ResultCallback
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.R
import com.galmeto.base.constants.BuryTypeConstant
import kotlinx.android.synthetic.main.trance_addiction_view.view.*

/**
 * 反沉迷
 */
class TranceAddictionView : FrameLayout, LifecycleObserver, TranceChargeDialog.ChargeCallback {

    // One dialog is reused for every tap. The isAdded check keeps it from being shown twice.
    lateinit var tranceChargeDialog: TranceChargeDialog
    // Must be set through setTranceData before the image can be tapped.
    var supportFM: FragmentManager? = null
    // Stays empty until setTranceData is called, and onResume sends no request while it is empty.
    private var uid = ""
    // Drives both scale animators. It is paused when the image is hidden and cancelled on destroy.
    var animatorSetsuofang= AnimatorSet()
    // When a resume has already happened, setTranceData sends the request itself instead of
    // waiting for the next resume.
    private var hasResume=false
    // Keeps responses that arrive after destroy from touching the views.
    private var isDestroy=false


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViewView(attrs)
    }

    private fun initViewView(attrs: AttributeSet?) {
        // Inflated without attaching and then added, so the synthetic ivTranceImg lookups find it
        // among this view's children.
        val view = LayoutInflater.from(context).inflate(R.layout.trance_addiction_view, this, false)
        addView(view)
        tranceChargeDialog = TranceChargeDialog()
        ivTranceImg.setOnClickListener {
            BuryPointHelper.buryStatistic(BuryTypeConstant.MENU_TRANCE_BTN)
            if (!tranceChargeDialog.isAdded) {
                tranceChargeDialog.show(supportFM!!)
                tranceChargeDialog.setCallback(this)

            }
        }

    }

    @SuppressLint("CheckResult")
    fun setTranceData(uid: String, supportFM: FragmentManager) {
        this.uid = uid
        this.supportFM = supportFM
        if(hasResume){
            onResume()
        }

        // Shows the state of the last response, from any instance, at once: the image is visible
        // only when is_transition is "1", the list is non-empty and the global switch is on.
        val lastList = avatarLiveList
        if (lastList != null && lastList.is_transition == "1" && lastList.list.size > 0&&ConstantCacha.transitionSwitch) {
            amiRecharge()
            ivTranceImg.visibility = View.VISIBLE
        } else {
            animatorSetsuofang.pause()
            ivTranceImg.visibility = View.GONE

        }

    }

    @SuppressLint("CheckResult")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
       hasResume=true
        if (TextUtils.isEmpty(uid)) {
            return
        }else{
            // Runs on every resume, so the image follows the newest server answer.
            checkTranceFore(uid){
                if(isDestroy){
                    return@checkTranceFore
                }
                if (it) {
                    amiRecharge()
                    ivTranceImg.visibility = View.VISIBLE
                } else {
                    animatorSetsuofang.pause()
                    ivTranceImg.visibility = View.GONE

                }
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        animatorSetsuofang.cancel()
        isDestroy=true
    }

    private fun amiRecharge() {

        // Each axis scales 0.8 to 1.0 and back to 0.8 over 2000 ms and repeats without end, so the
        // image pulses.
        val scaleXAnimator = ObjectAnimator.ofFloat(ivTranceImg, "scaleX", 0.8f, 1.0f, 0.8f)
        val scaleYAnimator = ObjectAnimator.ofFloat(ivTranceImg, "scaleY", 0.8f, 1.0f, 0.8f)
        scaleXAnimator.repeatCount = ObjectAnimator.INFINITE
        scaleYAnimator.repeatCount = ObjectAnimator.INFINITE
        animatorSetsuofang.duration = 2000
        animatorSetsuofang.play(scaleXAnimator).with(scaleYAnimator)
        animatorSetsuofang.start()
    }

    // Passes the charge dialog's callback on to the host. It does nothing when no TranceCallback
    // is set.
    override fun hasCharge() {
        callback?.hasRecharge()
    }

    private var callback: TranceCallback? = null
    fun setTranceCallback(callback: TranceCallback?) {
        this.callback = callback
    }

    interface TranceCallback {
        fun hasRecharge()
    }

    companion object {
        /**
         * Shared by all instances and replaced on each successful response.
         */
        var avatarLiveList: AvatarLiveList? = null
        private fun checkTranceFore(uid: String, call: (Boolean) -> Unit) {
            Renovace.getInstance().request<Model<AvatarLiveList>>("/SmallPackage/controlTransitionAnchorList")
                .addParam("uid", uid).addParam("app","240")
                .enqueue(object : ResultCallback<Model<AvatarLiveList>>() {
                    override fun onSuccess(avatarLiveListModel: Model<AvatarLiveList>?) {
                        val data = avatarLiveListModel?.data!!
                        // is_first_room 1 sets isFirstRoom to true, and the response is cached
                        // whether or not it leads to showing the image.
                        ConstantCacha.isFirstRoom = data.is_first_room == 1
                        avatarLiveList = data
                        // For example, is_transition "1" with two anchors and the switch on stores
                        // the list, sets showTransition and reports true. If any condition fails,
                        // it reports false.
                        if (data.is_transition == "1" && data.list.size > 0&&ConstantCacha.transitionSwitch) {
                            ConstantCacha.liveModelList = data.list
                            ConstantCacha.showTransition = true
                            call.invoke(true)
                        } else {
                            ConstantCacha.showTransition = false
                            call.invoke(false)
                        }
                    }
                })

        }


    }
}
