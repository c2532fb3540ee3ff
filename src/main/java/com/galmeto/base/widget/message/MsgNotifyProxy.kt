/*
 * Passes new IM messages from the SDK to a single receiver while one activity is alive.
 * Construction through init keeps the activity, adds this object as a lifecycle observer and
 * attaches the advanced message listener; ON_DESTROY detaches both. Each incoming message is
 * filtered by user id and group id, and what is left goes to the NewMessageLiveData set by
 * setNewMessageData.
 */
package com.galmeto.base.widget.message

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.quararen.frame.FinalActivity
import com.quararen.logger.LogUtil
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import java.lang.ref.WeakReference

/**
 *消息通知
 */
class MsgNotifyProxy private constructor(weakAtv: WeakReference<FinalActivity>) :
    LifecycleObserver {

    /**
     * The weak reference is read only once, in init; from then on this field holds the activity
     * directly.
     */
    var activity: FinalActivity? = null
    private var newMessageLiveData: NewMessageLiveData? = null

    /**
     * 初始化
     */
    companion object {
        fun init(activity: FinalActivity): MsgNotifyProxy {
            return MsgNotifyProxy(WeakReference<FinalActivity>(activity))
        }
    }

    // Declared before init so the listener exists when it is registered there
    private val v2TIMAdvancedMsgListener: V2TIMAdvancedMsgListener =
        object : V2TIMAdvancedMsgListener() {
            override fun onRecvNewMessage(msg: V2TIMMessage?) {
                // Fan group messages pass even without a user id
                if (msg?.groupID?.let { it.contains("_fans") } != true && msg?.userID == null) {
                    return
                }
                // To get here msg must be non-null, because a null msg fails both tests above and
                // returns; senders whose user id contains "admin", such as "admin_01", are
                // dropped.
                if (msg.userID != null && msg.userID.contains("admin")) {
                    return
                }
                // If setNewMessageData has not been called yet, the message is dropped.
                newMessageLiveData?.msg(msg)
            }
        }

    init {
        this.activity = weakAtv.get()
        this.activity?.lifecycle?.addObserver(this)
        setConversationListener()
        LogUtil.e("testDialog: init")
    }


    fun setNewMessageData(newMessageLiveData: NewMessageLiveData) {
        this.newMessageLiveData = newMessageLiveData
    }

    fun setConversationListener() {
        // Removing the listener before adding it means repeated calls leave only one registration.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        // Both the observer and the SDK listener are removed here, so no message reaches the
        // receiver after the activity is destroyed.
        activity?.lifecycle?.removeObserver(this)
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener)
        LogUtil.e("testDialog: onDestory")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    interface NewMessageLiveData {
        fun msg(data: V2TIMMessage)
    }
}
