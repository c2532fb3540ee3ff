/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): see V2TIMManager.
 */
package com.tencent.imsdk.v2;

/** Told of each new message. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
