/*
 * Shows one incoming IM message as a full-width banner that slides in from the top and closes
 * itself after five seconds. The caller sets the message with setMsgInfo before the dialog's init
 * runs, or replaces it with updateMsgInfo while it is showing. Both paths reach getData, which
 * restarts the timer, fills the avatar, name and preview text, and records the conversation peer
 * and type in conversationBean. Tapping the banner uses that bean to open the private chat route
 * and then closes the dialog. Any pending close is removed in onDestroy.
 */
package com.galmeto.base.widget.message

import android.os.Handler
import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.example.basebean.bean.im.msg.IMMessage
import com.example.libv2im.MessageReceiver
import com.galmeto.emoji.EmotionHelper
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.R
import com.tencent.imsdk.v2.V2TIMMessage

class TestDialog :BaseTouchOutSizeDialogFragment(){
    /**
     * This must be set before getData runs, because every read uses !! and throws if it is null.
     */
    var message:V2TIMMessage?=null
    val conversationBean = IMConversationItem()
    private val handler = Handler()
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // Allowing state loss lets the timed close run even after the host has saved its
            // state.
            dismissAllowingStateLoss()
            handler.removeCallbacks(this)
        }
    }

    /**
     * The dialog is full width, not full height, centered only on the first axis, and can be
     * dismissed by sliding left, right or up but not down.
     */
    override fun setupDialogFragment(proxy: DialogProxyIce) {
        proxy.setWindowXYRatio(1f,0.1f)
        proxy.setWidthIsMatchParent(true)
        proxy.setHeightIsMatchParent(false)
        proxy.setCanRightSlideDismiss(true)
        proxy.setCanLeftSlideDismiss(true)
        proxy.setCanBottomSlideDismiss(false)
        proxy.setCanTopSlideDismiss(true)
        proxy.setAnimate(R.style.dialog_animTopIn)
        proxy.setDismissMaxGap2Dialog(0.1f,0.5f)
        proxy.setIsCenter(true,false)
    }

    override fun onRootViewOnClick() {
        // The peer and type sent here are the ones getData wrote into conversationBean.
        val postcard: Postcard = ARouter.getInstance().build("/message/private_chat")
            .withSerializable("conv_type", conversationBean.imConversationType)
            .withString("conv_peer", conversationBean.peer)
        PRouter.navigation(this.activity, postcard)
        dismiss()
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_common_tip_test
    }

    override fun init() {
        getData()
    }

    fun getData(){
        // Removing the callback first restarts the 5000 ms window on each update, so an update at
        // 3 s moves the close to 8 s.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable,5000)
        ImageLoader.with(context).load(message!!.faceUrl)
            .transform(CircleCrop()).into(requireView().findViewById<ImageView>(R.id.ivHead))
        requireView().findViewById<TextView>(R.id.tvName).setText(message!!.nickName)
        // For group messages the peer is the group id, otherwise the sender.
        conversationBean.peer = message!!.groupID ?: message!!.sender
        if (message!!.getGroupID() != null) {
            conversationBean.imConversationType = IMConversationType.Group
        } else {
            conversationBean.imConversationType = IMConversationType.C2C
        }
        when (message!!.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                conversationBean.message = message!!.textElem.text
                // The draft text is used only when hasDraft is true and draftStr is not empty;
                // otherwise the message text is shown.
                val content: SpannableStringBuilder = if (conversationBean.hasDraft && conversationBean.draftStr.length != 0) {
                    SpannableStringBuilder(conversationBean.draftStr)
                } else {
                    SpannableStringBuilder(conversationBean.message)
                }
                val contentSpan: SpannableStringBuilder = EmotionHelper.parseEmojiText(this.context, content)

                requireView().findViewById<TextView>(R.id.tvMsg).text = contentSpan
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                // If parsing returns null, tvMsg keeps whatever text it had before.
                val imMessage: IMMessage<*>? = MessageReceiver.parse(message)
                if (imMessage != null) {
                    requireView().findViewById<TextView>(R.id.tvMsg).text =
                        imMessage.convShowContent
                }
            }
            // Element types not listed in this when leave tvMsg unchanged.
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                requireView().findViewById<TextView>(R.id.tvMsg).text = "[图片]"
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> {
                requireView().findViewById<TextView>(R.id.tvMsg).text = "[语音]"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops the delayed close from firing after the fragment is destroyed.
        handler.removeCallbacks(runnable)
    }

    fun setMsgInfo(message: V2TIMMessage){
        this.message = message

    }

    fun updateMsgInfo(message: V2TIMMessage){
        this.message = message
        // This needs the view to exist already, since getData calls requireView.
        getData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
